/*
 * On boot completion, registers a MessageReceiver for USER_PRESENT on the application context, so
 * screen unlocks reach it while that process lives; other actions are ignored.
 */
package com.zenvero.zqr.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BootCompletedReceiver extends BroadcastReceiver {

	public BootCompletedReceiver() {
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("android.intent.action.USER_PRESENT");
			context.getApplicationContext().registerReceiver(
					new MessageReceiver(), intentfilter);
		}
	}
}
