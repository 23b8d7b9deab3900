/*
 * Runs one tag lookup off the main thread. AdUrlFetcher returns the task URL, LogManager checks
 * and records it, receiver.tracker starts the process check, and exitHandler receives the URL in a
 * Message bundle under "url". Each step runs only if the one before it succeeded, and any
 * exception ends the thread after printing its trace.
 */
package com.zenvero.zqr.backend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.zenvero.zqr.api.AdUrlFetcher;
import com.zenvero.zqr.api.LogManager;

/**
 * For an installed APK carrying the user's tag but no task record: fetches the task URL for the
 * tag, records it as the install branch of InstallReceiver does, starts the process check and
 * hands the URL to ExitHandler for the "[app]体验N秒后获得奖励" hint.
 */
final class ApkTagThread extends Thread {
	final InstallReceiver receiver;
	private final Context context;
	private final String tag;
	private final ExitHandler exitHandler;

	ApkTagThread(InstallReceiver installreceiver, Context context, String tag,
			ExitHandler handler) {
		super();
		receiver = installreceiver;
		this.context = context;
		this.tag = tag;
		exitHandler = handler;
	}

	public final void run() {
		try {
			String url = new AdUrlFetcher(context).fetchAdUrl(tag);
			// "1" is the fetcher's answer when the server gives no URL.
			if (url == null || url.length() == 0 || url.equals("1")) {
				return;
			}
			// The package name comes from the URL's pgname parameter, so
			// "...?pgname=com.example.app" gives "com.example.app"; an absent parameter gives
			// null.
			String pkgName = Uri.parse(url).getQueryParameter("pgname");
			LogManager logmanager = new LogManager(context);
			// A task already rewarded (status "2") is not recorded again.
			if (logmanager.hasPkgWithStatus(pkgName, "2")) {
				return;
			}
			logmanager.saveLog(url);
			// Only a true result from markStage3Done starts the check and sends the message;
			// otherwise the log stays saved and nothing else happens.
			if (logmanager.markStage3Done(pkgName)) {
				receiver.tracker.startProcessCheck(url, context);
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("url", url);
				message.setData(data);
				exitHandler.sendMessage(message);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
