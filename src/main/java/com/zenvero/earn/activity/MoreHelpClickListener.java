/*
 * Click handler on the More screen that starts HelpListActivity with an explicit intent; More
 * stays open beneath it.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreHelpClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreHelpClickListener(More more) {
        moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, HelpListActivity.class);
		moreActivity.startActivity(intent);
	}

}
