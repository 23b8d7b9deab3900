package com.zenvero.earn.activity;

import android.view.View;

import com.zenvero.zqr.R;

final class MoreClearCacheClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreClearCacheClickListener(More more) {
       moreActivity=more;
	}

	/**
	 * Shows dialog 1, then relabels the dialog's text and button for cache
	 * deletion each time.
	 */
	public final void onClick(View view) {
		moreActivity.showDialog(1);
		moreActivity.exitContentView.setText(moreActivity.getResources().getString(
				R.string.cache_dele));
		moreActivity.exitButton.setText(moreActivity.getResources().getString(R.string.dele_now));
	}

}
