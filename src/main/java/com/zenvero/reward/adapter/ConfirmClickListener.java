/*
 * Positive-button handler for the download-again dialog opened by ButtonClickListener. It starts
 * the download for the captured URL through a DownloadManager bound to the adapter's handler,
 * shows "等待" on the row button and in statusMap, and raises pendingCount.
 */
package com.zenvero.reward.adapter;

import android.content.DialogInterface;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.DownloadManager;

final class ConfirmClickListener implements DialogInterface.OnClickListener{
	final ButtonClickListener outer;
	private final ViewHolder holder;
    private final CategoryInfo item;
    private final String url;
    
    ConfirmClickListener(ButtonClickListener outer, ViewHolder holder,CategoryInfo item, String url){
        this.outer = outer;
        this.holder = holder;
        this.item = item;
        this.url = url;
    }
	public final void onClick(DialogInterface dialog, int which) {
		
		DownloadManager downloader = new DownloadManager();
        downloader.init(outer.adapter.context, outer.adapter.handler);
        holder.button.setText("等待");
        outer.adapter.statusMap.put(item.getCateDownUrl(),"等待");
        // Here pendingCount rises after the start call, whereas ButtonClickListener raises it
        // before.
        downloader.onDownloadStart(url, "", "", "0", 0);
        //下载量加１
        outer.adapter.pendingCount++;
    }

}
