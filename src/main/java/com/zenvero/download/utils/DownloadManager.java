/*
 * Downloads APKs on a background thread through ApkManager and reports to a Handler with the URL
 * in obj and a code in arg1. init or setContext must run before a download, because each thread
 * captures the context and handler current at its start. Both the WebView callback and
 * startDownload go through download. It wraps the handler so it can tell whether ApkManager
 * already sent -1, and so avoid sending a second one.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.DownloadListener;

import com.zenvero.zqr.api.LogManager;

/**
 * 下载任务应用：在新线程中用ApkManager.downloadApk下载到ApkManager.appDir/<pgmd5>.apk。
 * The handler given to init gets downloadApk's messages: obj = url, arg1 = percent, 100 when
 * done, -1 when failed. Without a handler (setContext) the APK goes to the installer when done.
 */
public final class DownloadManager implements DownloadListener {
	private Context context;
	private Handler handler;

	public final void init(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The app's own callers pass "1" as mimetype for a first download, which is recorded as a task
	 * log (stage 1), or "0" for a repeated one, which is not. A WebView passes the real MIME type
	 * and nothing is recorded.
	 */
	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		download(url, "1".equals(mimetype), 100);
	}

	/**
	 * For the reward dialog: progress in arg1, then -2 when done or -1 when failed.
	 */
	public final void startDownload(String url, Handler handler) {
		// Replaces the stored handler for all later downloads too, WebView ones included.
		this.handler = handler;
		download(url, false, -2);
	}

	private void download(final String url, final boolean saveLog,
			final int doneCode) {
		// Copied into finals, so a later init or startDownload does not redirect a download
		// already running.
		final Context ctx = context;
		final Handler h = handler;
		// Passes downloadApk's messages on and notes whether it reported the failure itself.
		final boolean[] failed = new boolean[1];
		// The relay uses the same looper and forwards every message unchanged. Overriding
		// sendMessageAtTime is enough because the usual Handler send methods all end there.
		final Handler relay = h == null ? null : new Handler(h.getLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				failed[0] |= msg.arg1 == -1;
				return h.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (saveLog) {
					new LogManager(ctx).saveLog(url);
				}
				// An APK already downloaded is returned at once without progress messages.
				boolean downloaded = ApkManager.isApkDownloaded(url);
				ApkManager apkManager = ApkManager.getInstanceWithHandler(ctx, relay);
				String apkName = apkManager.downloadApk(url);
				if (apkName.length() == 0) {
					// downloadApk reports a checksum mismatch, but not a failed connection.
					if (!failed[0]) {
						sendResult(h, url, -1);
					}
				} else if (h == null) {
					apkManager.installFromSdcard(apkName);
				} else if (downloaded || doneCode != 100) {
					// downloadApk has already sent 100 after a fresh download.
					sendResult(h, url, doneCode);
				}
			}
		}.start();
	}

	private static void sendResult(Handler h, String url, int code) {
		if (h != null) {
			Message msg = new Message();
			msg.arg1 = code;
			msg.obj = url;
			h.sendMessage(msg);
		}
	}
}
