/*
 * Dialog button listener that asks the FreeActivity to dismiss its managed dialog with id 1, the
 * same id FreeActivityHandler shows after a successful extraction.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements
		DialogInterface.OnClickListener {
	final FreeActivity activity;

	DismissDialogClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.dismissDialog(1);
	}
}
