/*
 * Dialog button listener that dismisses InitApp's managed dialog 2 whichever button is pressed, so
 * a later showDialog(2) reuses it.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class DismissDialog2Listener implements DialogInterface.OnClickListener {
	final InitApp app;
	
	DismissDialog2Listener(InitApp app) {
		super();
		this.app = app;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		this.app.dismissDialog(2);
	}
	
}
