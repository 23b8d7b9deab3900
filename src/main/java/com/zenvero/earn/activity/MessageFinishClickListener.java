/*
 * Click handler that closes the MessageView activity by calling finish on it for any clicked view.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class MessageFinishClickListener implements android.view.View.OnClickListener {
	final MessageView messageView;

	MessageFinishClickListener(MessageView messageview) {
      messageView=messageview;
	}

	public final void onClick(View view) {
		messageView.finish();
	}

}
