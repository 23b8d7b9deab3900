/*
 * Dialog button listener that opens the ResetOrSetPassword screen from UserInfoActivity for any
 * button; it does not close the dialog itself.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenResetPasswordListener implements DialogInterface.OnClickListener {
	
	final UserInfoActivity activity;
	
	OpenResetPasswordListener(UserInfoActivity _activity) {
		activity = _activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	Intent intent = new Intent(activity, ResetOrSetPassword.class);
        activity.startActivity(intent);
    }
}
