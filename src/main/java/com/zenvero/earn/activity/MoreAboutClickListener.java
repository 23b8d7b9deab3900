/*
 * Click handler on the More screen that opens the About activity with an explicit intent; More is
 * not finished and stays beneath it.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreAboutClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreAboutClickListener(More more) {
		moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, com.zenvero.earn.activity.About.class);
		moreActivity.startActivity(intent);
	}

}
