/*
 * Handles taps on the package list. A position equal to types.size(), one past the last item, is
 * ignored. Otherwise, an existing package file shows the progress dialog and starts
 * PackageExtractThread, and a missing one prompts the user to download it first.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zenvero.zqr.api.Item;

import java.io.File;

final class PackageItemClickListener implements
		AdapterView.OnItemClickListener {
	final FreeActivity activity;

	PackageItemClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (position == activity.types.size())
			return;

		Item item = (Item) activity.types.get(position);
		File file = new File(activity.externalDir.getAbsoluteFile() + "/" + item.getName());
		// This is set before the thread starts because PackageExtractThread reads it to pick which
		// stored hash slot receives the MD5.
		activity.extractPath = item.getName();
		if (file.exists()) {
			activity.decompressDialog.show();
			new PackageExtractThread(this, file).start();
		} else {
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage("您还未下载这个包，请到官网下载，谢谢！")
					.setPositiveButton("确定", null).show();
		}
	}
}
