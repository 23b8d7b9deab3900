/*
 * Runnable that FloatWindowTask posts to the service handler, so FloatWindowManager.hide runs on
 * that handler's thread with the application context.
 */
package com.zenvero.earn.activity;

final class HideFloatWindowTask implements Runnable {
	final FloatWindowTask task;

	HideFloatWindowTask(FloatWindowTask floatWindowTask) {
		this.task = floatWindowTask;
	}

	public final void run() {
		FloatWindowManager.hide(this.task.service.getApplicationContext());
	}
}
