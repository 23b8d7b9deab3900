/*
 * Dialog button listener that cancels the clicked dialog, whatever button index it is given; the
 * activity reference is only stored.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;

	CancelDialogListener(UserInfoActivity _activity) {
		activity = _activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
