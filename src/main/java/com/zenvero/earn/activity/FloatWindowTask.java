package com.zenvero.earn.activity;

import java.util.TimerTask;

final class FloatWindowTask extends TimerTask {
	final FloatWindowService service;

	FloatWindowTask(FloatWindowService floatWindowService) {
		this.service = floatWindowService;
	}

	/**
	 * Runs on the Timer thread, so window changes are posted to the service handler. Nothing is
	 * posted when the shown state already matches isOutsideApp.
	 */
	public final void run() {
		boolean outsideApp = FloatWindowService.isOutsideApp(this.service);
		if ((outsideApp) && (!FloatWindowManager.isShowing()))
			this.service.handler.post(new ShowFloatWindowTask(this));
		else if ((!outsideApp) && (FloatWindowManager.isShowing())) {
			this.service.handler.post(new HideFloatWindowTask(this));
		}
	}
}
