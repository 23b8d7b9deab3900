/*
 * Negative button of the update dialog built in UpdateCheckHandler; it cancels the dialog and
 * starts no download.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {
	final UpdateCheckHandler handler;

	UpdateCancelListener(UpdateCheckHandler updatecheckhandler) {
	   handler=updatecheckhandler;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
	}

}
