/*
 * Dialog button listener that dismisses Main's managed dialog 1 whichever button is pressed, so a
 * later showDialog(1) reuses it.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class MainDismissDialog1Listener implements DialogInterface.OnClickListener {
	
	final Main main;
	
	MainDismissDialog1Listener(Main main) {
		super();
		this.main = main;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		this.main.dismissDialog(1);
	}
}
