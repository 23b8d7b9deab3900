/*
 * Dialog button handler that dismisses More's managed dialog 1 by its id, not the dialog interface
 * passed to onClick.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class MoreDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final More moreActivity;

	MoreDialogCancelListener(More more) {
        moreActivity=more;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		moreActivity.dismissDialog(1);
	}

}
