/*
 * Click handler on the More screen that starts the Feedback activity with an explicit intent; More
 * stays open beneath it.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreFeedbackClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreFeedbackClickListener(More more) {
       moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, Feedback.class);
		moreActivity.startActivity(intent);
	}

}
