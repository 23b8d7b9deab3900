/*
 * Runs once per task URL. All inputs are query parameters read at the start of run, before the
 * wait. The process list is sampled only once after the wait, so an app started later is not
 * counted.
 */
package com.zenvero.download.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import com.zenvero.zqr.api.Message2;
import com.zenvero.zqr.api.SignReporter;

/**
 * 签到检测线程：等待review_time秒后检查进程，找到则上报签到并广播signAction
 */
final class SignCheckThread extends Thread {
	private final String url;
	private final Context context;
	final ApkManager apkManager;

	SignCheckThread(final ApkManager apk, final String urlString,
			final Context context2) {
		apkManager = apk;
		url = urlString;
		context = context2;
	}

	/**
	 * Waits review_time seconds (30 when it is missing or not a number), then, if the app's process
	 * or package name is running, reports the sign-in (package, sort and adid from the URL) and
	 * broadcasts signAction with the URL.
	 */
	@Override
	public final void run() {
		Uri uri = Uri.parse(url);
		final String pgName = uri.getQueryParameter("pgname");
		final String processName = uri.getQueryParameter("process_name");
		long reviewTime = 30;
		try {
			// Long.parseLong also throws NumberFormatException on null, so a missing review_time
			// lands here too and keeps 30.
			reviewTime = Long.parseLong(uri.getQueryParameter("review_time"));
		} catch (NumberFormatException e) {
			// 没有签到时间，使用默认的30秒
		}
		try {
			// Converts seconds to milliseconds, so review_time=45 sleeps 45000 ms. An interrupt
			// just ends the wait early.
			sleep(reviewTime * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
				.getRunningAppProcesses();
		for (int i = 0; i < runningAppProcesses.size(); i++) {
			String name = runningAppProcesses.get(i).processName;
			if (name.equals(processName) || name.equals(pgName)) { // 找到进程名
				// The report goes out before the broadcast. The break stops at the first match, so
				// each run reports at most once.
				Message2 request = new Message2();
				request.setPkgName(pgName);
				request.setContent(uri.getQueryParameter("sort"));
				request.setExtraInfo(uri.getQueryParameter("adid"));
				new SignReporter(context).reportPackage(request);
				Intent intent = new Intent();
				intent.setAction(ApkManager.signAction);
				intent.putExtra("url", url);
				context.sendBroadcast(intent);
				break;
			}
		}
	}
}
