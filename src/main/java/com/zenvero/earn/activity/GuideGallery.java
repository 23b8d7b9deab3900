/*
 * A Gallery for the guide pages. A fling becomes a single D-pad step, position 0 wraps to the
 * adapter's image count, and the parent is told not to intercept touches. setPagerActivity must be
 * called before the first scroll, because onScroll reaches into that activity's pollTask.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.zenvero.zqr.viewpager.ViewPagerActivity;

import java.util.Timer;

public class GuideGallery extends Gallery {

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Set only through setPagerActivity; onScroll dereferences it with no null check.
	 */
	ViewPagerActivity pagerActivity;
	public final void setPagerActivity(ViewPagerActivity pagerActivity) {
		this.pagerActivity = pagerActivity;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// Manual scrolling stops the automatic paging
		pagerActivity.pollTask.paused = false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final int keyCode;
		System.out.println(super.getSelectedItemPosition());
		// A fling moves exactly one item, like a D-pad key press
		if(e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT ;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		} 
		onKeyDown(keyCode, null) ;
		// Landing on 0 jumps to images.size(), e.g. with 3 images the selection moves to position
		// 3.
		if (super.getSelectedItemPosition() == 0) {
			super.setSelection(GalleryAdapter.images.size());
		}
		// Each fling schedules ResetFlagTask on its own new Timer after 300 ms; returning true
		// keeps Gallery's own fling handling from running.
		new Timer().schedule(new ResetFlagTask(this), 300);
		return true;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Asks the parent not to intercept this gesture, so parent containers don't take
		// horizontal drags away from the gallery.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
	
}
