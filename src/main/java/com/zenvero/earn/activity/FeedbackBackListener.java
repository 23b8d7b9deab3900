/*
 * Finishes the feedback activity when the view this listener is attached to is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class FeedbackBackListener implements View.OnClickListener{

	FeedbackBackListener(Feedback feedback) {
	    activity = feedback;
	  }

	  @Override
	  public final void onClick(View view) {
	    activity.finish();
	  }

	  private final Feedback activity;
}
