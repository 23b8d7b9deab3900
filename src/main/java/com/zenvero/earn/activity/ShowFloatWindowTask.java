/*
 * Runnable that FloatWindowTask posts to the service handler, so FloatWindowManager.show runs on
 * that handler's thread with the application context.
 */
package com.zenvero.earn.activity;

final class ShowFloatWindowTask implements Runnable {
	final FloatWindowTask task;

	ShowFloatWindowTask(FloatWindowTask floatWindowTask) {
		this.task = floatWindowTask;
	}

	public final void run() {
		FloatWindowManager.show(this.task.service.getApplicationContext());
	}
}
