/*
 * Dialog button listener that dismisses the dialog that delivered the click, whatever button index
 * it reports.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class DialogDismissClickListener implements
		DialogInterface.OnClickListener {
	final FreeActivity activity;

	DialogDismissClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
