package com.zenvero.earn.activity;

import android.widget.Toast;

import com.zenvero.zqr.R;

final class SendSuccessToastRunnable implements Runnable {
	final AuthorizeActivity authorizeActivity;

	SendSuccessToastRunnable(AuthorizeActivity authorizeactivity) {
		authorizeActivity=authorizeactivity;
	}

	public final void run() {
		// Shows the send-success toast with length 1, which is LENGTH_LONG.
		Toast.makeText(authorizeActivity, R.string.send_sucess, 1).show();
	}

}
