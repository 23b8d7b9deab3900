/*
 * Click listener that builds and shows a help dialog from the freetypeinfo string resource and
 * stores it in the activity's dialog field; its OK button has no listener, so it only closes the
 * dialog.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zenvero.zqr.R;

final class HelpClickListener implements View.OnClickListener {
	final FreeActivity activity;

	HelpClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.dialog = new AlertDialog.Builder(activity).setTitle("帮助")
				.setMessage(R.string.freetypeinfo).setPositiveButton("确定", null)
				.show();
	}
}
