/*
 * Click listener for the More screen that launches DailyQuiz with an explicit Intent carrying no
 * extras, using the More activity as the Context.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreGuessingClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreGuessingClickListener(More more) {
		moreActivity=more;
	}

	/**
	 * Opens DailyQuiz, the screen of the more_guessing layout.
	 */
	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, com.zenvero.earn.activity.DailyQuiz.class);
		moreActivity.startActivity(intent);
	}

}
