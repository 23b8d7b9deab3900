/*
 * Runnable that shows the send_sucess string as a long toast on AuthorizeActivity; Toast needs a
 * looper thread, so post it to the UI thread.
 */
package com.zenvero.earn.activity;

import android.widget.Toast;

import com.zenvero.zqr.R;

final class SendSuccessToastRunnable implements Runnable {
	final AuthorizeActivity authorizeActivity;

	SendSuccessToastRunnable(AuthorizeActivity authorizeactivity) {
		authorizeActivity=authorizeactivity;
	}

	public final void run() {
		Toast.makeText(authorizeActivity, R.string.send_sucess, Toast.LENGTH_LONG).show();
	}

}
