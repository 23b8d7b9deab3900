/*
 * Handles a row's open action. If the offer's package is installed, it launches the app; otherwise
 * it asks whether to reinstall and hands that confirmation to OpenDialogClickListener.
 */
package com.zenvero.reward.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ApkManager;

final class OpenClickListener implements View.OnClickListener {
    final SignInAdapter owner;
    private final CategoryInfo offer;

    OpenClickListener(SignInAdapter adapter, CategoryInfo offerInfo) {
        owner = adapter;
        offer = offerInfo;
    }

    @Override
    public final void onClick(View view) {
        ApkManager apkManager = ApkManager.getInstance(SignInAdapter.context);
        if (apkManager.isPackageInstalled(offer.getCatePkgName())) {
            apkManager.launchApp(offer.getCatePkgName());
            // Returning here means the reinstall dialog is only built for a package that is
            // missing.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(SignInAdapter.context);
        builder.setTitle("打开应用").setMessage("抱歉，您已经卸载了该应用，如需打开，需要重新安装该应用").setPositiveButton("立即安装", new OpenDialogClickListener(this, offer)).setNegativeButton("取消", new OpenCancelClickListener(this)).create();
        builder.show();
    }

}
