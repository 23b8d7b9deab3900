/*
 * Negative button of the reinstall prompt built in OfferButtonClickListener; onClick does nothing,
 * so the dialog just closes and nothing is installed.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class InstallCancelListener implements android.content.DialogInterface.OnClickListener {
	final OfferButtonClickListener buttonListener;

	InstallCancelListener(OfferButtonClickListener offerbuttonclicklistener) {
		buttonListener=offerbuttonclicklistener;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

}
