/*
 * Decides in the background whether the app may go to its main screen, and reports the outcome as
 * an "action" string in a Message to InitApp's loginHandler. With a SIM present, a stored user id
 * and server domain lead to a login, and otherwise to a registration. Each status code maps to one
 * action. Banners are loaded before a gotoMain result is sent, so Main starts only after they have
 * been fetched.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.zenvero.zqr.api.BannerLoader;
import com.zenvero.zqr.api.UserStore;

@SuppressWarnings("rawtypes")
final class LoginCheckTask extends AsyncTask {
	final InitApp app;
	
	LoginCheckTask(InitApp app) {
		super();
		this.app = app;
	}
	
	protected final Object doInBackground(Object[] params) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		this.app.telephonyManager = ((TelephonyManager) this.app.getSystemService(Context.TELEPHONY_SERVICE));
		// With no SIM card the login is skipped and
		// "neterror" is reported.
		if (this.app.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
			UserStore userStore = this.app.userStore;
			boolean hasAccount;
			// An account counts as stored only when both the user id and the server domain are
			// non-empty.
			if (!userStore.getUserId().equals("")) {
				if (userStore.getServerDomain().equals("")) {
					hasAccount = false;
				} else {
					hasAccount = true;
				}
			} else {
				hasAccount = false;
			}
			if (hasAccount) {
				this.app.errorMessage = this.app.userStore.login();
				// "200" goes to main, "0" to errorpassword, "402" and "403" to their own actions,
				// and any other code to errorShow.
				if (this.app.errorMessage.equals("200")) {
					bundle.putString("action", "gotoMain");
				} else if (this.app.errorMessage.equals("0")) {
					bundle.putString("action", "errorpassword");
				} else if (this.app.errorMessage.equals("402")) {
					bundle.putString("action", "error");
				} else if (this.app.errorMessage.equals("403")) {
					bundle.putString("action", "simulator");
				} else {
					bundle.putString("action", "errorShow");
				}
			} else {
				if (this.app.userStore.register()) {
					bundle.putString("action", "gotoMain");
				} else {
					if (this.app.userStore.getStatus().equals("401")) {
						// The first 401 shows dialog 1 and raises defaultDialogId from 1 to 2. A
						// later 401 removes dialog 1 and reports errorpassword instead.
						if (this.app.defaultDialogId == 1) {
							bundle.putString("action", "errorShow3");
							this.app.defaultDialogId = (this.app.defaultDialogId + 1);
						} else {
							this.app.removeDialog(1);
							bundle.putString("action", "errorpassword");
						}
					} else if (this.app.userStore.getStatus().equals("500")) {
						bundle.putString("action", "imei");
					} else {
						bundle.putString("action", "errorShow");
					}
				}
			}
		} else {
			bundle.putString("action", "neterror");
		}
		// The offers page's banners are loaded before Main builds its gallery.
		if ("gotoMain".equals(bundle.getString("action"))) {
			new BannerLoader(this.app).load();
		}
		message.setData(bundle);
		// The result goes through loginHandler so that dialogs and activity changes run on the
		// handler's thread, not on this background one.
		this.app.loginHandler.sendMessage(message);
		return "";
	}
	
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
