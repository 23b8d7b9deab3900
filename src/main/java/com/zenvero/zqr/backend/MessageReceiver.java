/*
 * On USER_PRESENT, and only while the stored receive-message flag is "0", asks UserStore to fetch
 * the balance and posts a UserPresentTask 10 seconds later on a Handler bound to the receiving
 * thread's looper.
 */
package com.zenvero.zqr.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenvero.zqr.api.UserStore;

public class MessageReceiver extends BroadcastReceiver {
	Context context;

	public MessageReceiver() {
	}

	public void onReceive(Context context2, Intent intent) {
		String action = intent.getAction();
		context = context2;
		UserStore userstore = new UserStore(context);
		if (action.equals("android.intent.action.USER_PRESENT")
				&& userstore.getReceiveMsg().equals("0")) {
			userstore.fetchBalance();
			Handler handler = new Handler();

			Runnable run = new UserPresentTask(this);
			
			handler.postDelayed(run, 10000L);
		}

	}

}
