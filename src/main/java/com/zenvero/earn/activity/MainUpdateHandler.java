/*
 * Runs on Main's looper when an update message arrives: it copies the bundle's URL, intro, title
 * and need flag into Main's fields, then shows Main's dialog 1.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MainUpdateHandler extends Handler {
	final Main mainActivity;

	public MainUpdateHandler(Main main) {
	   mainActivity=main;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle bundle = msg.getData();
		String updateUrl = bundle.getString("updateUrl");
		// The fields are written before showDialog so the dialog is created after the new values
		// are in place; intro goes to exitContent and title to upgradeContent.
		mainActivity.updateUrl=updateUrl;
		String updateIntro = bundle.getString("updateIntro");
		mainActivity.exitContent=updateIntro;
		String updateTitle = bundle.getString("updateTitle");
		mainActivity.upgradeContent=updateTitle;
		// The key is lower-case "updateneed", the same key UpdateCheckTask writes.
		String updateNeed = bundle.getString("updateneed");
		mainActivity.exitMode=updateNeed;
		mainActivity.showDialog(1);
	}

}
