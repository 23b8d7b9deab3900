/*
 * Dialog button listener built with an InitApp that it stores but never uses; onClick acts only on
 * the dialog passed in.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

/**
 * Dismisses only the dialog whose button was clicked.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
	final InitApp app;
	
	CloseDialogListener(InitApp app) {
		super();
		this.app = app;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
