/*
 * Click handler that closes the Profile activity by calling finish on it for any clicked view.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class ProfileFinishClickListener implements android.view.View.OnClickListener {
	final Profile profile;

	ProfileFinishClickListener(Profile profileActivity) {
         profile=profileActivity;
	}

	public final void onClick(View view) {
		profile.finish();
	}

}
