/*
 * Click listener that finishes the FreeActivity passed to its constructor whenever the bound view
 * is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final FreeActivity activity;

	CloseClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
