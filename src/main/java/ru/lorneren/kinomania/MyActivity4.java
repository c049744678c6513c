/*
 * Shows one swipeable page per film row of the chosen category, starting at the film tapped in the
 * grid. onCreate queries myTable0 with the category id in MainActivity3.position. The adapter
 * builds a PageFragment from each cursor row. After every pager update, the adapter sets the
 * static swipe flag from the page on screen.
 */
package ru.lorneren.kinomania;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

/**
 * Question pages of the category chosen in MainActivity3, one PageFragment per film, opened at
 * the film tapped in MainActivity2.
 */
public class MyActivity4 extends ActionBarActivity {

	/**
	 * Static so MyDialogFragment can move to the next page.
	 */
	static CustomViewPager pager;
	/**
	 * Stays open while the activity lives: getItem and getCount read it whenever the pager asks
	 * for a page.
	 */
	Cursor cursor;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main4);
		setTitle("Монеты " + MainActivity.money);
		// те же фильмы и в том же порядке, что и в сетке MainActivity2
		cursor = MainActivity3.mydb.query("myTable0", null, "kino_id = ?",
				new String[] { Integer.toString(MainActivity3.position) }, null, null, null);
		pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		// positionGrid is a grid cell index; it matches a page index only because both screens
		// list the same query rows in the same order.
		pager.setCurrentItem(MainActivity2.positionGrid);
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		PageFragment current;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The cursor is shared, so it is moved before newInstance gets it; position 2, for
			// example, hands over the third film row.
			cursor.moveToPosition(position);
			return PageFragment.newInstance(position, cursor);
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The page the pager reports as primary is kept so that finishUpdate can read its
			// check value.
			current = (PageFragment) object;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// соседние страницы тоже создают свой вид: листание задает показанная страница
			if (current != null)
				CustomViewPager.enabled = current.check == 1;
		}
	}
}
