package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.view.View;

final class MoreUpdateCheckClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreUpdateCheckClickListener(More more) {
		moreActivity=more;
	}

	/**
	 * Shows a cancelable spinner, then checks in MoreUpdateTask. UpdateCheckHandler
	 * cancels the spinner when the what=1 reply arrives.
	 */
	public final void onClick(View view) {
		moreActivity.progressDialog = new ProgressDialog(moreActivity);
		moreActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		moreActivity.progressDialog.setTitle("更新检查");
		moreActivity.progressDialog.setMessage("更新检查中...");
		moreActivity.progressDialog.setIndeterminate(false);
		moreActivity.progressDialog.setCancelable(true);
		moreActivity.progressDialog.show();
		new MoreUpdateTask(moreActivity,moreActivity).execute(new String[0]);
	}

}
