/*
 * Dialog button listener for UserInfoActivity. Whichever button it is set on opens Profile, and
 * the dialog is not dismissed here.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenProfileListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;

	OpenProfileListener(UserInfoActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens Profile, where the phone is bound.
		activity.startActivity(new Intent(activity, Profile.class));
	}
}
