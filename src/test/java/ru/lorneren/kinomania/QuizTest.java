/*
 * Robolectric tests that walk the quiz from the category list through the film grid to the
 * question pages. They cover answers, hints, sounds and the swipe lock. The helpers reach each
 * screen the way a user does: grid taps a category row and starts MainActivity2 from the intent
 * that the list launched, and film repeats this one level deeper. sql edits the shipped database
 * copy before any activity opens it. value reads back through MainActivity3.mydb, so the checks
 * see what the app wrote.
 */
package ru.lorneren.kinomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	@Before
	public void setUp() {
		// Background work of any AsyncTask runs at once on the caller instead of on a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Gives every media source a length of 500 ms so the sound page's player can be prepared
		// and started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// money is static and survives between tests; the coin checks below count from 50.
		MainActivity.money = 50;
	}

	// changes the shipped database before the app opens it
	static void sql(String... statements) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Ensures the copy exists; once it does, the app's own createDataBase leaves it as is, so
		// the edits below reach the app.
		new DataBaseHelper(c).createDataBase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath(DataBaseHelper.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (String s : statements)
			db.execSQL(s);
		db.close();
	}

	static String value(String query) {
		// Needs an activity that has set mydb; returns the first column of the first row as text.
		Cursor c = MainActivity3.mydb.rawQuery(query, null);
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		return s;
	}

	static void idle() {
		// Runs the work posted to the main thread, such as fragment transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View row(AdapterView<?> list, int position) {
		idle();
		// AdapterViews create child rows only during layout, so the list is measured and laid out
		// at 480x800 first. getChildAt counts laid-out children, so the wanted position must fit
		// on that screen.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	static void click(AdapterView<?> list, int position) {
		// Takes the same item-click path as a tap, with the row view, its position and its id.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	static int icon(TextView view, int side) {
		// side indexes getCompoundDrawables as 0 left, 1 top, 2 right, 3 bottom; the result is the
		// resource id the drawable was made from.
		return shadowOf(view.getCompoundDrawables()[side]).getCreatedFromResId();
	}

	MainActivity2 grid(int category) {
		MainActivity3 list = Robolectric.setupActivity(MainActivity3.class);
		click(list.lvData, category);
		// Builds the grid from the launched intent, so it sees the same extras and statics that a
		// real tap leaves.
		return Robolectric.buildActivity(MainActivity2.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	MyActivity4 film(int category, int film) {
		MainActivity2 grid = grid(category);
		click(grid.grid, film);
		MyActivity4 a = Robolectric.buildActivity(MyActivity4.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		// Lets the pager attach its fragments so page() can find them.
		idle();
		return a;
	}

	static View page(MyActivity4 a) {
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<item id>.
		// Item ids default to positions, so this finds the page on screen.
		return a.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + MyActivity4.pager.getCurrentItem()).getView();
	}

	static View dialog(MyActivity4 a, String tag) {
		idle();
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
				.findViewById(android.R.id.content);
	}

	static void answer(View page, String text) {
		((TextView) page.findViewById(R.id.edOTV)).setText(text);
		// Types the answer into the field, then presses the check button.
		page.findViewById(R.id.button3).performClick();
	}

	@Test
	public void categoryListShowsProgressAndOpensOnlyUnlockedRows() {
		MainActivity3 list = Robolectric.setupActivity(MainActivity3.class);
		View open = row(list.lvData, 0), locked = row(list.lvData, 1);
		assertEquals("Цитаты из фильмов", ((TextView) open.findViewById(R.id.tvText)).getText().toString());
		// An open category shows its progress as solved/total and an unlock icon at the right; a
		// locked category shows the locked text and a lock icon.
		assertEquals("0/20", ((TextView) open.findViewById(R.id.tv_progress_horizontal)).getText().toString());
		assertEquals(R.drawable.unlock, icon((TextView) open.findViewById(R.id.tvText), 2));
		assertEquals("Заблокировано", ((TextView) locked.findViewById(R.id.tv_progress_horizontal)).getText().toString());
		assertEquals(R.drawable.lock, icon((TextView) locked.findViewById(R.id.tvText), 2));

		click(list.lvData, 1);
		// Tapping a locked row starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
		click(list.lvData, 0);
		assertEquals(MainActivity2.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Row 0 stores category id 1 and type 0 for the screens that follow.
		assertEquals(1, MainActivity3.position);
		assertEquals(0, MainActivity3.type);
		list.findViewById(R.id.buttonEx1).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void filmGridOpensTheTappedFilmAndClearsHintsOnReturn() {
		MainActivity2 grid = grid(0);
		assertEquals(15, grid.grid.getCount());
		assertEquals(R.drawable.vopros, icon((TextView) row(grid.grid, 0), 0));
		// Fills the hint state as if a hint had been bought; the grid's onResume must clear it.
		CustomDialogFragment.h[0] = 1;
		CustomDialogFragment.str = "Год выпуска: 1973\n";
		grid.onResume();
		assertEquals(0, CustomDialogFragment.h[0]);
		assertEquals("", CustomDialogFragment.str);

		click(grid.grid, 2);
		assertEquals(MyActivity4.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		// The tapped cell index is kept, and MyActivity4 opens at that page.
		assertEquals(2, MainActivity2.positionGrid);
		grid.findViewById(R.id.buttonEx).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void pagesShowTextImageOrSound() throws Exception {
		MyActivity4 a = film(0, 2);
		assertEquals(2, MyActivity4.pager.getCurrentItem());
		assertEquals("Пасть порву, моргалы выколю!", ((TextView) page(a).findViewById(R.id.TxtVw2)).getText().toString());
		assertEquals("Монеты 50", a.getTitle().toString());

		// The second category starts locked; unlocking it in the database lets film(1, 0) open an
		// image page.
		sql("UPDATE myKino1 SET block = 1");
		assertNotNull(((ImageView) page(film(1, 0)).findViewById(R.id.imageView2)).getDrawable());

		// Film 1 of the third category is a sound page: TxtVw2 plays and TxtVw3 stops, and each
		// disables itself while the other is active.
		MyActivity4 film = film(2, 1);
		View sound = page(film);
		TextView play = (TextView) sound.findViewById(R.id.TxtVw2), stop = (TextView) sound.findViewById(R.id.TxtVw3);
		play.performClick();
		assertTrue(PageFragment.mediaPlayer.isPlaying());
		assertFalse(play.isEnabled());
		assertEquals(R.drawable.stop, icon(stop, 0));
		stop.performClick();
		assertFalse(PageFragment.mediaPlayer.isPlaying());
		assertTrue(play.isEnabled());
		assertFalse(stop.isEnabled());
		MediaPlayer first = PageFragment.mediaPlayer;
		play.performClick();
		// Pressing play again leaves the earlier player in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Recreating the activity must also leave the current static player in the END state.
		film.recreate();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(PageFragment.mediaPlayer).getState());
	}

	@Test
	public void rightAnswerSolvesTheFilmAndWrongOneChangesNothing() {
		MyActivity4 a = film(0, 0);
		// The padded, mixed-case answer still matches. It sets ind of row 1 to 1, raises the
		// category's number to 1, and adds 5 coins, so 50 becomes 55.
		answer(page(a), "  иВАН Васильевич меняет профессию ");
		assertEquals("1", value("SELECT ind FROM myTable0 WHERE _id = 1"));
		assertEquals("1", value("SELECT number FROM myKino1 WHERE _id = 1"));
		assertEquals(55, MainActivity.money);
		dialog(a, "dlg2").findViewById(R.id.btnNext).performClick();
		// The next button in the success dialog moves the static pager from page 0 to page 1.
		assertEquals(1, MyActivity4.pager.getCurrentItem());

		answer(page(a), "Терминатор");
		// A wrong answer leaves the row unsolved, the coins at 55 and countTable at 1.
		assertEquals("0", value("SELECT ind FROM myTable0 WHERE _id = 2"));
		assertEquals(55, MainActivity.money);
		assertEquals(1, MainActivity3.countTable);
		page(a).findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());

		// Reopening the solved film shows the stored answer in lower case with the check button
		// disabled, and its grid cell gets the yes icon.
		View solved = page(film(0, 0));
		assertEquals("иван васильевич меняет профессию", ((TextView) solved.findViewById(R.id.edOTV)).getText().toString());
		assertFalse(solved.findViewById(R.id.button3).isEnabled());
		assertEquals(R.drawable.yes, icon((TextView) row(grid(0).grid, 0), 0));
	}

	@Test
	public void fifteenthSolvedFilmUnlocksTheNextCategory() throws Exception {
		// Marks rows 1 to 14 of category 1 as solved and sets its counter to 14, so one more right
		// answer on grid index 14 brings the counter to 15.
		sql("UPDATE myTable0 SET ind = 1 WHERE kino_id = 1 AND _id < 15", "UPDATE myKino1 SET number = 14 WHERE _id = 1");
		answer(page(film(0, 14)), "Матрица");
		// Reaching 15 unlocks the second category row, which now shows 0/20 instead of the locked
		// text.
		View next = row(Robolectric.setupActivity(MainActivity3.class).lvData, 1);
		assertEquals("0/20", ((TextView) next.findViewById(R.id.tv_progress_horizontal)).getText().toString());
		assertEquals("15", value("SELECT number FROM myKino1 WHERE _id = 1"));
	}

	@Test
	public void swipingIsLockedOnlyOnUnsolvedPages() throws Exception {
		// Only row _id 2 is solved, so page 0 is unsolved and page 1 is solved.
		sql("UPDATE myTable0 SET ind = 1 WHERE _id = 2");
		// One down event is enough: with the flag false, the pager returns false before ViewPager
		// sees the event.
		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		film(0, 0);
		assertFalse(MyActivity4.pager.onTouchEvent(down));
		film(0, 1);
		assertTrue(MyActivity4.pager.onTouchEvent(down));
	}

	@Test
	public void hintShopSellsEachHintOnceAndNeedsCoins() {
		MyActivity4 a = film(0, 0);
		page(a).findViewById(R.id.btnPod).performClick();
		View shop = dialog(a, "dlg1");
		shop.findViewById(R.id.btn1).performClick();
		// The first hint costs 3 coins, so 50 becomes 47. The title shows the new total and the
		// shop shows the hint text.
		assertEquals(47, MainActivity.money);
		assertEquals("Монеты 47", a.getTitle().toString());
		assertEquals("Год выпуска: 1973\n", ((TextView) shop.findViewById(R.id.tView2)).getText().toString());
		shop.findViewById(R.id.btnCancel).performClick();

		page(a).findViewById(R.id.btnPod).performClick();
		shop = dialog(a, "dlg1");
		// Reopening the shop keeps the bought hint text and disables its button, so the hint
		// cannot be bought twice.
		assertFalse(shop.findViewById(R.id.btn1).isEnabled());
		assertEquals("Год выпуска: 1973\n", ((TextView) shop.findViewById(R.id.tView2)).getText().toString());
		// The second hint costs 5. With 4 coins nothing is charged, its button stays enabled, and
		// the not-enough-coins line is appended.
		MainActivity.money = 4;
		shop.findViewById(R.id.btn2).performClick();
		assertEquals(4, MainActivity.money);
		assertTrue(shop.findViewById(R.id.btn2).isEnabled());
		assertEquals("Год выпуска: 1973\nНе хватает монет", ((TextView) shop.findViewById(R.id.tView2)).getText().toString());
		// With exactly 5 coins the second hint is sold, and its line replaces the warning.
		MainActivity.money = 5;
		shop.findViewById(R.id.btn2).performClick();
		assertEquals("Год выпуска: 1973\nРежиссер: " + CustomDialogFragment.hint2 + "\n",
				((TextView) shop.findViewById(R.id.tView2)).getText().toString());
	}
}
