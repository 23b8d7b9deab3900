package com.zenvero.reward.adapter;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;

import java.io.File;

final class InstallDialogClickListener implements DialogInterface.OnClickListener {
    final SignInClickListener owner;
    private final Button button;
    private final CategoryInfo offer;

    InstallDialogClickListener(SignInClickListener owner1, Button buttonView, CategoryInfo offerInfo) {
        owner = owner1;
        button = buttonView;
        offer = offerInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This acts only while the row button still reads "签到". Once a download starts, the label
        // changes, so a second confirm does nothing.
        if (button.getText().equals("签到")) {
            File file = ApkManager.findExtractedFile(offer.getCateApkName());
            if (ApkManager.isApkDownloaded(offer.getCateDownUrl())) {
                owner.owner.uri = Uri.parse(offer.getCateDownUrl());
                String fileName = owner.owner.uri.getQueryParameter("pgmd5") + ".apk";
                new LogManager(SignInAdapter.context).saveFailedLog(offer.getCateDownUrl());
                owner.owner.installHelper.installFromSdcard(fileName);
            } else if (file != null) {
                new LogManager(SignInAdapter.context).saveFailedLog(offer.getCateDownUrl());
                owner.owner.installHelper.installApk(file);
            } else {
                // Recording the package in downloadingGames and disabling the button keep the row
                // from starting a second download, and the adapter's progress handler receives
                // updates.
                SignInAdapter.downloadingGames.add(offer.getCatePkgName());
                button.setClickable(false);
                button.setText("正在下载");
                DownloadManager downloader = new DownloadManager();
                downloader.init(SignInAdapter.context, owner.owner.signProgressHandler);
                downloader.onDownloadStart(offer.getCateDownUrl(), "", "", "1", 0L);
                ApkManager.getInstance(SignInAdapter.context).setHandler(owner.owner.signProgressHandler);
            }
        }
    }

}
