/*
 * Runs ApkManager.downloadFile for the first URL on the background thread. Back on the main
 * thread, onPostExecute passes the saved file name to installFromSdcard or shows a failure toast.
 */
package com.zenvero.zqr.backend;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.download.utils.ApkManager;

import java.io.File;

/**
 * 下载新版本的安装包到ApkManager.appDir并交给安装程序
 */
public final class ApkDownloadTask extends AsyncTask<String, Integer, String> {
	private final Context context;

	public ApkDownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * Returns the saved file name, "" on failure.
	 */
	protected final String doInBackground(String... urls) {
		ApkManager.getInstance(context);
		// downloadFile keeps a file it finds, so an older package under the same name goes first.
		new File(ApkManager.appDir, urls[0].substring(urls[0].lastIndexOf("/") + 1)).delete();
		// Only urls[0] is used; for ".../files/app.apk" the file deleted above is appDir/app.apk.
		String fileName = ApkManager.downloadFile(urls[0]);
		return fileName == null ? "" : fileName;
	}

	/**
	 * An empty string is the failure signal from doInBackground, because a null from downloadFile
	 * is turned into "".
	 */
	protected final void onPostExecute(String fileName) {
		if (fileName.length() > 0) {
			ApkManager.getInstance(context).installFromSdcard(fileName);
		} else {
			Toast.makeText(context, "下载失败，请重新下载", Toast.LENGTH_LONG).show();
		}
	}
}
