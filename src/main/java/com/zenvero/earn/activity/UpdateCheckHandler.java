/*
 * Handles background results for More on its looper. what=2 ends a cache deletion by dismissing
 * deleteDialog and showing a toast. what=1 ends an update check by cancelling progressDialog, then
 * either offers the update or says the app is current. Other codes do nothing.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateCheckHandler extends Handler {
	final More moreActivity;

	public UpdateCheckHandler(More more) {
	   moreActivity=more;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2:
			// deleteDialog must be set before the deletion thread posts this message, or dismiss
			// is called on null.
			moreActivity.deleteDialog.dismiss();
			Toast.makeText(moreActivity, "恭喜您删除完毕！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Bundle bundle = message.getData();
			// progressDialog must be set before the check starts; the update click handler sets it
			// before running MoreUpdateTask.
			moreActivity.progressDialog.cancel();
			String result = bundle.getString("result");
			// Any value other than "ok", including "failed", leads to the already-latest toast.
			if (result.equals("ok")) {
				String updateUrl = bundle.getString("updateUrl");
				String updateIntro = bundle.getString("updateIntro");
				String updateTitle = bundle.getString("updateTitle");
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(moreActivity);
				// The confirm button captures updateUrl, so the download uses the URL from this
				// message.
				builder.setTitle(updateTitle).setMessage(updateIntro)
						.setPositiveButton("马上更新", new UpdateConfirmListener(this, updateUrl))
						.setNegativeButton("取消", new UpdateCancelListener(this))
						.create();
				builder.show();
			} else {
				Toast.makeText(moreActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
