/*
 * Turns the codes sent by PackageExtractThread into UI. Each handled code first closes the
 * extraction progress dialog. Then 1 shows managed dialog 1, 2 reports that the package was
 * already extracted, and 3 reports a failed extraction; any other code is ignored.
 */
package com.zenvero.earn.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FreeActivityHandler extends Handler {
	final FreeActivity activity;

	FreeActivityHandler(FreeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.decompressDialog.dismiss();
			activity.showDialog(1);
			break;
		case 2:
			activity.decompressDialog.dismiss();
			Toast.makeText(activity, "你已经解压过这个包，请更新压缩包", 3000).show();
			break;
		// Sent when the extraction fails. Closes the progress dialog.
		case 3:
			activity.decompressDialog.dismiss();
			Toast.makeText(activity, "解压失败，请重新下载这个包", 3000).show();
			break;
		}
	}
}
