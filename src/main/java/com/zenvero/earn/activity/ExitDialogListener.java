/*
 * Dialog button listener that, for any button, dismisses the activity's managed dialog with id 1
 * through dismissDialog.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	
	ExitDialogListener(BaseActivity _activity) {
		activity = _activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	activity.dismissDialog(1);
    }
}
