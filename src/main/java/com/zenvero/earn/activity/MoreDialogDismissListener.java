/*
 * Dialog button handler that closes the dialog it is attached to by calling dismiss on the
 * interface passed to onClick.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class MoreDialogDismissListener implements android.content.DialogInterface.OnClickListener {
	final More moreActivity;

	MoreDialogDismissListener(More more) {
         moreActivity=more;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}

}
