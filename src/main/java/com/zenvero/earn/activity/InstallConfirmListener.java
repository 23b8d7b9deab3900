package com.zenvero.earn.activity;

import android.content.DialogInterface;

import com.zenvero.zqr.api.CategoryInfo;

/**
 * Positive button of the reinstall prompt. Installs from apkDirPath + "/" + cateApkName. Unlike
 * the direct path, it makes no saveLogStage2 call.
 */
final class InstallConfirmListener implements android.content.DialogInterface.OnClickListener {
	final OfferButtonClickListener buttonListener;
	private final CategoryInfo offer;

	InstallConfirmListener(OfferButtonClickListener offerbuttonclicklistener,
			CategoryInfo categoryinfo) {
		buttonListener=offerbuttonclicklistener;
		offer = categoryinfo;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		java.io.File file = new java.io.File(buttonListener.adapter.makeMoney.apkDirPath + "/"
				+ offer.getCateApkName());
		buttonListener.adapter.makeMoney.appSettings.installApk(file);
	}

}
