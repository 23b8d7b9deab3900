/*
 * Closes the owning HeadATabNOne activity when the attached view is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
final HeadATabNOne activity;

BackClickListener(HeadATabNOne headATabNOne) {
	activity=headATabNOne;
}

@Override
public void onClick(View v) {
	   activity.finish();
	}
}
