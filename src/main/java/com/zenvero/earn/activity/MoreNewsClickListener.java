/*
 * Click handler on the More screen that opens the News activity with an explicit intent; More
 * stays open beneath it.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreNewsClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreNewsClickListener(More more) {
		moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, com.zenvero.earn.activity.News.class);
		moreActivity.startActivity(intent);
	}

}
