/*
 * Asks the user to confirm deleting all messages; only the positive button, through
 * ConfirmClearListener, clears them, and the negative button just closes the dialog.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.view.View;

final class ClearMessagesClickListener implements View.OnClickListener {
final Home home;
ClearMessagesClickListener(Home home) {
	this.home = home;
}
@Override
public void onClick(View v) {
	 
    new AlertDialog.Builder(home)
        .setTitle("提示")
        .setMessage("确定删除所有消息？")
        .setPositiveButton("确定",  new ConfirmClearListener(this))
        .setNegativeButton("取消", null)
        .show();		
	}
}
