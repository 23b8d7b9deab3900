/*
 * Positive button of the update dialog: it starts an ApkDownloadTask bound to More, passing the
 * update URL captured when UpdateCheckHandler built the dialog as its only argument.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

import com.zenvero.zqr.backend.ApkDownloadTask;

final class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {
	final UpdateCheckHandler handler;
	private final String updateUrl;

	UpdateConfirmListener(UpdateCheckHandler updatecheckhandler, String url) {
		handler=updatecheckhandler;
		updateUrl = url;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		(new ApkDownloadTask(handler.moreActivity)).execute(new String[] { updateUrl });
	}

}
