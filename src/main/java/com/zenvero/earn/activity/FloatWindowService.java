/*
 * Runs FloatWindowTask every 500 ms on a Timer, from the first start command until the service is
 * destroyed. isOutsideApp reports whether the top running task belongs to a home launcher or to
 * any package other than this one.
 */
package com.zenvero.earn.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {
	private Timer timer;
	
	Handler handler = new Handler();

	// True when a home launcher or any app other than this one is in the foreground
	static boolean isOutsideApp(FloatWindowService service) {
		// getRunningTasks(1) asks only for the top task. Home packages are the packages of every
		// activity that answers ACTION_MAIN with CATEGORY_HOME.
		List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) service
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		List<String> homePackages = new ArrayList<String>();
		PackageManager packageManager = service.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY)) {
			homePackages.add(info.activityInfo.packageName);
		}
		// The home check only changes the result when this package is itself a launcher, because
		// any other home package already differs from getPackageName().
		return homePackages.contains(runningTasks.get(0).topActivity.getPackageName())
				|| !runningTasks.get(0).topActivity.getPackageName().equals(service.getPackageName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further FloatWindowTask runs, and nulling the field lets a later start
		// create a new timer.
		timer.cancel();
		timer = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands reuse the running timer, so only one schedule exists: the first
		// run is immediate, then one every 500 ms.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new FloatWindowTask(this), 0, 500);
		} 
		return super.onStartCommand(intent, flags, startId);
	}
}
