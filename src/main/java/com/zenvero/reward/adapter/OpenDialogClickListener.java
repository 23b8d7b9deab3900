/*
 * Confirm handler of OpenClickListener's reinstall prompt. It tries the same three sources as
 * InstallDialogClickListener, in the same order: a downloaded APK named by pgmd5, an extracted
 * file matched by APK name, and otherwise a new download.
 */
package com.zenvero.reward.adapter;

import android.content.DialogInterface;
import android.net.Uri;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;

import java.io.File;

final class OpenDialogClickListener implements DialogInterface.OnClickListener {
    final OpenClickListener owner;
    private final CategoryInfo offer;

    OpenDialogClickListener(OpenClickListener owner1, CategoryInfo offerInfo) {
        owner = owner1;
        offer = offerInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri;
        File file = ApkManager.findExtractedFile(offer.getCateApkName());
        if (ApkManager.isApkDownloaded(offer.getCateDownUrl())) {
            uri = Uri.parse(offer.getCateDownUrl());
            // The local file name is the pgmd5 query value plus ".apk". If the URL lacks that
            // parameter, the name becomes "null.apk".
            String fileName = uri.getQueryParameter("pgmd5") + ".apk";
            new LogManager(SignInAdapter.context).saveFailedLog(offer.getCateDownUrl());
            owner.owner.installHelper.installFromSdcard(fileName);
        } else if (file != null) {
            new LogManager(SignInAdapter.context).saveFailedLog(offer.getCateDownUrl());
            owner.owner.installHelper.installApk(file);
        } else {
            // Unlike the sign-in path, this download gets no progress handler and passes "0" where
            // that path passes "1".
            DownloadManager downloader = new DownloadManager();
            downloader.setContext(SignInAdapter.context);
            downloader.onDownloadStart(offer.getCateDownUrl(), "", "", "0", 0L);
        }
    }

}
