/*
 * Builds an explicit LogService intent from the receiver's context and starts it; the receiver's
 * context field is the only state it reads.
 */
package com.zenvero.zqr.backend;

import android.content.Intent;

/**
 * Runs on the main thread 10 s after the screen is unlocked: starts LogService (a no-op when it
 * already runs), so that pending logs are uploaded after a boot as well.
 */
final class UserPresentTask implements Runnable {
	final MessageReceiver receiver;

	UserPresentTask(MessageReceiver messageReceiver) {
		receiver = messageReceiver;
	}

	public final void run() {
		Intent intent = new Intent();
		intent.setClass(receiver.context, LogService.class);
		receiver.context.startService(intent);
	}
}
