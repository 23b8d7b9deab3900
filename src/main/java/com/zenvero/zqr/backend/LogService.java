/*
 * Background service that starts a LogWorkerThread with itself on creation and registers a
 * MessageReceiver for connectivity changes and user-present events on its base context. onDestroy
 * clears running and unregisters that same receiver instance from the same context it was
 * registered on.
 */
package com.zenvero.zqr.backend;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class LogService extends Service {
	boolean running = false;
	String intervalSeconds = "60";
	MessageReceiver receiver;

	public LogService() {

	}

	public IBinder onBind(Intent intent) {
		Log.i("LogService", "onBind.");
		return null;
	}

	public void onCreate() {
		super.onCreate();
		(new LogWorkerThread(this)).start();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentfilter.addAction("android.intent.action.USER_PRESENT");
		getBaseContext().registerReceiver(receiver = new MessageReceiver(), intentfilter);
		Log.i("LogService", "service created.");
	}

	public void onDestroy() {
		running = false;
		getBaseContext().unregisterReceiver(receiver);
		Log.i("MainService", "onDestroy...");
	}

	public void onStart(Intent intent, int i) {
		Log.i("LogService", "onStart...");
	}
}
