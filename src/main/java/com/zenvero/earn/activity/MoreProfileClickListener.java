/*
 * Click handler on the More screen that opens Profile with startActivityForResult and request code
 * 1234, so its result is delivered to More.onActivityResult.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreProfileClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreProfileClickListener(More more) {
		moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, com.zenvero.earn.activity.Profile.class);
		moreActivity.startActivityForResult(intent, 1234);
	}

}
