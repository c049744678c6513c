/*
 * Robolectric tests of the start menu: first launch, coin saving with a once-per-day bonus, and
 * what each button and the options menu start. Each test builds MainActivity through Robolectric.
 * It then checks views, shadow dialogs, started intents and the preferences file named
 * MainActivity. MainActivity.money is static, so its value carries from one launch to the next
 * inside a test.
 */
package ru.lorneren.kinomania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// the about button pulses forever: frames run only when a test asks for them
	@Before
	public void pauseFrames() {
		// Runs before every test, so every test starts with frames held.
		ShadowChoreographer.setPaused(true);
	}

	SharedPreferences prefs() {
		// The same private preferences file the activity reads and writes, under the name
		// MainActivity.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	}

	@Test
	public void startShowsMenuWithFontAnimationsAndFirstDayBonus() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		TextView title = (TextView) a.findViewById(R.id.title_view);
		assertNotNull(MainActivity.CF);
		assertEquals(MainActivity.CF, title.getTypeface());
		assertNotNull(title.getAnimation());
		assertEquals(a.anim, a.startBtn.getAnimation());
		assertEquals(a.animationEnlarge, a.aboutBtn.getAnimation());
		// Frames are paused, so the enlarge animation never ends by itself. Ending it by hand must
		// swap in the shrink animation.
		a.animationEnlargeListener.onAnimationEnd(a.animationEnlarge);
		assertEquals(a.animationShrink, a.aboutBtn.getAnimation());
		// A first launch with no saved preferences ends at 50 coins and shows the dialog holding
		// view sps.
		assertEquals(50, MainActivity.money);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sps));
	}

	@Test
	public void coinsAreSavedOnPauseAndTheBonusComesOncePerDay() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.money = 70;
		// Pausing writes the current money and today's date to preferences.
		c.pause();
		Calendar today = Calendar.getInstance();
		assertEquals(70, prefs().getInt("saved_money", 0));
		assertEquals(today.get(Calendar.DAY_OF_MONTH), prefs().getInt("saved_day", 0));
		// Clears the recorded dialogs so the null check below sees only what the next launch
		// shows.
		ShadowDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(70, MainActivity.money);
		// Relaunching on the same day restores the 70 saved coins and shows no bonus dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// Moves the saved date back one day through Calendar.add, which also rolls month and year
		// at their edges, so the next launch counts as a new day.
		today.add(Calendar.DAY_OF_MONTH, -1);
		prefs().edit().putInt("saved_day", today.get(Calendar.DAY_OF_MONTH))
				.putInt("saved_month", today.get(Calendar.MONTH))
				.putInt("saved_year", today.get(Calendar.YEAR)).commit();
		Robolectric.setupActivity(MainActivity.class);
		// New day: the 70 saved coins grow to 80, and the bonus dialog appears again.
		assertEquals(80, MainActivity.money);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sps));
	}

	@Test
	public void buttonsAndMenuDoTheirJobs() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		a.helpBtn.performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertNotNull(help.findViewById(R.id.help1));
		// The help dialog closes on a touch outside it.
		assertTrue(shadowOf(help).isCancelableOnTouchOutside());
		a.aboutBtn.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ab2));

		a.startBtn.performClick();
		// The start button opens the category list.
		assertEquals(MainActivity3.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertNotNull(a.getActionBar());
		assertNotNull(menu.findItem(R.id.action_settings));
		// The settings item opens the store page for the app's own package as a VIEW intent.
		a.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=ru.lorneren.kinomania"), market.getData());

		a.exitBtn.performClick();
		// The exit button finishes the activity.
		assertTrue(a.isFinishing());
	}
}
