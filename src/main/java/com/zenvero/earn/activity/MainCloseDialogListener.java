/*
 * Closes the dialog it is attached to by dismissing that dialog directly, rather than through one
 * of Main's dialog ids.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class MainCloseDialogListener implements DialogInterface.OnClickListener {

	final Main main;
	
	MainCloseDialogListener(Main main) {
		super();
		this.main = main;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
