/*
 * Pager adapter over a fixed list of prebuilt guide page views. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, so isViewFromObject can
 * compare by identity; destroyItem removes the view but leaves it in the list.
 */
package com.zenvero.zqr.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class GuidePagerAdapter extends PagerAdapter {

	final GuideActivity activity;
	private final ArrayList pages;
	
	GuidePagerAdapter(GuideActivity activity, ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
	}
	
	@Override
	public final int getCount() {
		return this.pages.size();
	}
	
	@Override
	public final Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) pages.get(arg1));
		return pages.get(arg1);
	}
	
	@Override
	public final void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) pages.get(arg1));
	}
	
	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
