/*
 * Handles the package button of a FreeAdapter row. If the package file exists, it shows the
 * activity's decompress dialog and unpacks the file on an InstallThread; otherwise a dialog asks
 * the user to download it first.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zenvero.zqr.api.Item;

import java.io.File;

final class FreeClickListener implements View.OnClickListener {
final FreeAdapter adapter;

private final Item item;
private final File file;
FreeClickListener(FreeAdapter freeAdapter, File file, Item item) {
	adapter = freeAdapter;
	this.file = file;
	this.item = item;
}
@Override
public void onClick(View v) {
	if (file.exists()== true) { // 已下载
		adapter.activity.decompressDialog.show();
		new InstallThread(this, item, file).start();
	} else {
		new AlertDialog.Builder(adapter.activity).setTitle("提示")
				.setMessage("您还未下载这个包，请到官网下载，谢谢！")
				.setPositiveButton("确定", null).show();
	}

}
}
