/*
 * Handles taps in the sign-in list. Position 0 is the list's header row and opens the free-offer
 * screen. Other positions map to categoryList[position - 1]. When a row's button shows the sign-in
 * label, the listener picks one of three actions. It launches the installed app and starts a sign
 * check, or installs an already downloaded APK, or else starts a download.
 */
package com.zenvero.zqr.viewpager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenvero.zqr.R;
import com.zenvero.earn.activity.FreeActivity;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;

final class SignItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final ViewPagerActivity activity;
	
	SignItemClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View item, int position,
			long id) {
			if(position == 0) {
				Intent intent = new Intent(activity, FreeActivity.class);
				this.activity.startActivity(intent);
			} else {
				ApkManager client = ApkManager.getInstance(this.activity);
				CategoryInfo info = (CategoryInfo) this.activity.categoryList.get(position-1);
				String downloadUrl = info.getCateDownUrl();
				LogManager logManager = new LogManager(this.activity);
				Uri temp = Uri.parse(downloadUrl);
				// The file name is the URL's pgmd5 query value plus .apk, so ?pgmd5=ab12 gives
				// ab12.apk. A missing parameter gives null.apk.
				String downloadFileName = temp.getQueryParameter("pgmd5") + ".apk";
				Button statusButton = (Button) item.findViewById(R.id.btn);
				String status = (String) statusButton.getText();
				if(status.equals("签到")) {
					if(client.isPackageInstalled(info.getCatePkgName())) {
						client.launchApp(info.getCatePkgName());
						client.startSignCheck(downloadUrl,this.activity);
					} else if(ApkManager.isApkDownloaded(downloadUrl)) {
						logManager.saveFailedLog(info.getCateDownUrl());
						client.installFromSdcard(downloadFileName);
					} else {
						// The button is made unclickable and relabelled, so only the sign-in label
						// passes the check above; a second tap does not start another download.
						statusButton.setClickable(false);
						statusButton.setText("正在下载");
						DownloadManager downloadManager = new DownloadManager();
						downloadManager.setContext(this.activity);
						downloadManager.onDownloadStart(info.getCateDownUrl(), "",
						"", "1", 0L);
					}
				}
			}
	}
}
