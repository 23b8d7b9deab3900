/*
 * Dialog button listener that removes InitApp's dialog 6 entirely, so a later showDialog(6) builds
 * it again.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class RemoveDialog6Listener implements DialogInterface.OnClickListener {
	
	final InitApp app;
	
	RemoveDialog6Listener(InitApp app) {
		super();
		this.app = app;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		this.app.removeDialog(6);
	}
}
