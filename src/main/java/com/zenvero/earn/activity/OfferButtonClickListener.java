/*
 * Handles the action button of one offer row, choosing a branch by the label getView set on it.
 * "体验不够" launches the app and starts a process check on its download URL. "打开" launches the app if
 * it is installed, and otherwise asks before reinstalling. Any other label logs stage 2 and
 * installs the APK.
 */
package com.zenvero.earn.activity;

import android.view.View;
import android.widget.Button;

import com.zenvero.zqr.api.CategoryInfo;

final class OfferButtonClickListener implements android.view.View.OnClickListener {
	final OfferListAdapter adapter;
	private final CategoryInfo offer;

	OfferButtonClickListener(OfferListAdapter offerlistadapter, CategoryInfo categoryinfo) {
		adapter=offerlistadapter;
		offer = categoryinfo;
	}

	public final void onClick(View view) {
		Button button = (Button) view;
		// Matching on label text ties these branches to the exact strings getView writes; if one
		// side changes, the click falls through to the install branch.
		if (button.getText().equals("体验不够")) {
			adapter.makeMoney.appSettings.launchApp(offer.getCatePkgName());
			adapter.makeMoney.appSettings.startProcessCheck(offer.getCateDownUrl(),
					adapter.context);
		} else if (button.getText().equals("打开")) {
			boolean installed = adapter.makeMoney.appSettings.isPackageInstalled(offer.getCatePkgName());
			if (installed)
				adapter.makeMoney.appSettings.launchApp(offer.getCatePkgName());
			else {
				// The row says open but the package is missing; the prompt warns that a reinstall
				// earns no reward and leaves the choice to the user.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(adapter.context);
				builder.setTitle("提示")
						.setMessage("您手机以前安装过此软件，重复安装将不再给予奖励，是否继续？")
						.setPositiveButton("确定", new InstallConfirmListener(this, offer))
						.setNegativeButton("取消", new InstallCancelListener(this))
						.create();
				builder.show();
			}
		} else {
			// The file path is apkDirPath + "/" + cateApkName, so the APK must already be at that
			// path before the button reads "安装".
			adapter.makeMoney.apkDao.saveLogStage2(offer.getCateDownUrl());
			java.io.File file = new java.io.File(adapter.makeMoney.apkDirPath + "/"
					+ offer.getCateApkName());
			adapter.makeMoney.appSettings.installApk(file);
		}
	}

}
