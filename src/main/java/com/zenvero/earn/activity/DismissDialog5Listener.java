/*
 * Dialog button listener that dismisses InitApp's managed dialog 5 whichever button is pressed, so
 * a later showDialog(5) reuses it.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class DismissDialog5Listener implements DialogInterface.OnClickListener {
	final InitApp app;
	
	DismissDialog5Listener(InitApp app) {
		super();
		this.app = app;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		this.app.dismissDialog(5);
	}
}
