/*
 * Dialog button listener that dismisses the clicked dialog for any button; the BaseActivity
 * reference is only stored.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	
	DismissDialogListener(BaseActivity _activity) {
		activity = _activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
