/*
 * Page-change listener for the guide pager that keeps its activity but ignores all page events, as
 * all three callbacks are empty.
 */
package com.zenvero.zqr.viewpager;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class GuidePageChangeListener implements OnPageChangeListener {

	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int arg0) {
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
}
