/*
 * Click listener that closes the guide activity it was built with, whatever view was clicked.
 */
package com.zenvero.zqr.viewpager;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final GuideActivity activity;
	
	FinishClickListener(GuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		this.activity.finish();
	}
}
