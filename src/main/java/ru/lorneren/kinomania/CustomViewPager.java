/*
 * Turns swiping on and off through one static flag: both touch handlers hand the event to the
 * standard pager only while the flag is true, and otherwise report it as unhandled.
 */
package ru.lorneren.kinomania;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping is on only while enabled is true. MyActivity4 sets it from the shown
 * page: a solved film can be swiped away, an unsolved one can not.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Shared by every instance and written from outside, by MyActivity4's adapter. It starts
	 * false, so swipes are refused until a page sets it.
	 */
	static boolean enabled;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return enabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return enabled && super.onInterceptTouchEvent(event);
	}
}
