/*
 * Shows download progress from message.arg1 on both the action and download buttons. A value of
 * 100 switches them to an install label, -1 to a failure label, and any other value shows as a
 * percentage, e.g. 42 becomes "42%". Nothing changes until actionButton exists.
 */
package com.zenvero.earn.activity;

import android.os.Handler;
import android.os.Message;

final class GameProgressHandler extends Handler {

GameProgressHandler(GameActivity gameActivity) {
	activity=gameActivity;
}

final GameActivity activity;
@Override
public void handleMessage(Message message) {
	super.handleMessage(message);
	if (activity.actionButton != null) {
		if (message.arg1 == 100) {
			activity.actionButton.setText("安装");
			activity.downButton.setText("安装");
		} else if (message.arg1 == -1) {
			activity.actionButton.setText("失败");
			activity.downButton.setText("失败");
		} else {
			activity.actionButton.setText(message.arg1 + "%");
			activity.downButton.setText(message.arg1 + "%");
		}
	}
		
	}

}
