/*
 * Click listener that closes the About activity it was built with by calling finish on it.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
	final About activity;

	AboutCloseListener(About about) {
		this.activity = about;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
