/*
 * Click handler on the More screen that opens ResetOrSetPassword for a result with request code
 * 1234, the same code Profile uses, so the code alone cannot tell them apart.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreResetPasswordClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreResetPasswordClickListener(More more) {
	   moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity,
				com.zenvero.earn.activity.ResetOrSetPassword.class);
		moreActivity.startActivityForResult(intent, 1234);
	}

}
