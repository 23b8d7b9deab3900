/*
 * Waits a delay taken from the task URL, then scans the running processes once. On the first match
 * it broadcasts ApkManager.checkAction with the full URL as the "url" extra. The query supplies
 * pgname, process_name and signtimes. Nothing is retried, so an app started after the wait is
 * missed.
 */
package com.zenvero.download.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * 新建一个线程进行进程轮询信息广播
 */
final class ProcessCheckThread extends Thread {
	private final String url;
	private final Context context;
	final ApkManager apkManager;

	ProcessCheckThread(final ApkManager apk, final String urlString,
			final Context context2) {
		apkManager = apk;
		url = urlString;
		context = context2;
	}

	/**
	 * 等待指定秒数后检查进程是否运行，找到则进行信息广播
	 */
	@Override
	public final void run() {
		Uri uri = Uri.parse(url);
		final String pgName = uri.getQueryParameter("pgname");
		final String processName = uri.getQueryParameter("process_name");
		final String signTimes = uri.getQueryParameter("signtimes");
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// signtimes is in seconds: a missing or empty value gives 30 s, and "5" gives 5000 ms.
			// A non-numeric value throws NumberFormatException, which is caught and skips the wait
			// entirely.
			if (signTimes == null || signTimes.equals("")) {
				sleep(30 * 1000);
			} else {
				sleep((Long.valueOf(signTimes)) * 1000);
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
				.getRunningAppProcesses();
		// A process matches on process_name or pgname. A second rule matches any process that
		// shares a fixed prefix with pgname.
		for (int i = 0; i < runningAppProcesses.size(); i++) {
			if (runningAppProcesses.get(i).processName.equals(processName)
					|| runningAppProcesses.get(i).processName
							.equals(pgName)) { // 找到进程名
				Intent intent = new Intent();
				intent.setAction(ApkManager.checkAction);
				intent.putExtra("url", url);
				context.sendBroadcast(intent); // 找到进程，开始走计算
				System.out.println("---------------给钱");
				break;
			}
			if (runningAppProcesses.get(i).processName
					.startsWith("com.boyaa.lordland")
					&& pgName.startsWith("com.boyaa.lordland")) {
				Intent intent = new Intent();
				intent.setAction(ApkManager.checkAction);
				intent.putExtra("url", url);
				context.sendBroadcast(intent); // 找到微游戏进程，开始走计算
				break;
			}
		}
	}
}
