/*
 * Updates the shared reward dialog from download messages whose arg1 is either a progress value or
 * one of two codes. On -2 it hides the progress bar, shows the confirm button relabelled for
 * install and names the finished app. On -1 it shows a failure toast, and any other value is set
 * as progress.
 */
package com.zenvero.zqr.viewpager;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.zenvero.zqr.R;

final class DownloadHandler extends Handler {
	
	final ViewPagerActivity activity;
	
	DownloadHandler(ViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.arg1 == -2) {
			this.activity.dialogProgress.setVisibility(View.GONE);
			this.activity.confirmButton.setVisibility(View.VISIBLE);
			String currentName = activity.pendingNames;
			// Uses the first split package name when several offers were queued; otherwise it uses
			// the whole pendingNames string.
			if(activity.packageNames != null && activity.packageNames.length != 0) {
				currentName = activity.packageNames[0];
			}
			this.activity.dialogMessage.setText(Html
			.fromHtml("恭喜！[" + currentName + "]下载完毕。"+"\n" + "请务必<font color='red'>安装并体验"
			+ this.activity.signTimes + "秒</font>,获得奖励!"));
			this.activity.confirmButton.setText(this.activity.getResources()
			.getString(R.string.txt_install));
		} else if(msg.arg1 == -1) {
			Toast.makeText(this.activity, "下载失败，请重新下载", Toast.LENGTH_LONG).show();
		} else {
			this.activity.dialogProgress.setProgress(msg.arg1);
		}
	}
}
