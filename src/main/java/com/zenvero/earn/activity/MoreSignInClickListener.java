/*
 * Click handler on the More screen that opens SignedActivity with an explicit intent, the same
 * target as MoreSignedClickListener.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreSignInClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreSignInClickListener(More more) {
		moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity,
				com.zenvero.earn.activity.SignedActivity.class);
		moreActivity.startActivity(intent);
	}

}
