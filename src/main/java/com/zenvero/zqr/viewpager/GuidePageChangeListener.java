package com.zenvero.zqr.viewpager;

import android.support.v4.view.ac;

/**
 * Guide page-change callbacks; all three do nothing.
 */
final class GuidePageChangeListener implements ac {

	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int arg0) {
	}
	
	@Override
	public final void a(int arg0, float arg1) {
	}
	
	@Override
	public final void b(int arg0) {
	}
}
