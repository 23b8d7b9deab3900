/*
 * Turns the action string from LoginCheckTask into the next screen. gotoMain starts Main and
 * finishes InitApp, and every other action shows one of InitApp's managed dialogs.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoginResultHandler extends Handler {
	final InitApp app;
	
	LoginResultHandler(InitApp app) {
		super();
		this.app = app;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// A message without an "action" string would throw on the comparisons below.
		String action = message.getData().getString("action");
		if (action.equals("gotoMain")) {
			Intent intent = new Intent(this.app, Main.class);
			this.app.startActivity(intent);
			this.app.finish();
		} else if (action.equals("neterror")) {
			this.app.showDialog(3);
		} else if (action.equals("error")) {
			// Both "error" and "imei" show dialog 4.
			this.app.showDialog(4);
		} else if (action.equals("errorShow3")) {
			this.app.showDialog(1);
		} else if (action.equals("errorpassword")) {
			this.app.showDialog(5);
		} else if (action.equals("imei")) {
			this.app.showDialog(4);
		} else if (action.equals("simulator")) {
			this.app.showDialog(7);
		} else {
			// Actions not matched above, errorShow among them, show dialog 6.
			this.app.showDialog(6);
		}
	}
}
