/*
 * Runs UpdateChecker on a background thread for Main. When checkUpdate returns true, it sets
 * Main.selectedTab to 0 and sends the version, URL, intro, title and need flag to updateHandler,
 * using the keys MainUpdateHandler reads. When it returns false, nothing is sent.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.zenvero.download.utils.UpdateChecker;

/**
 * Checks for an update off the UI thread and posts its details through mainActivity.updateHandler.
 */
final class UpdateCheckTask extends AsyncTask {
	final Main mainActivity;
	private Context context;

	public UpdateCheckTask(Main main, Context ctx) {
		mainActivity=main;
		context = ctx;
	}

	protected final Object doInBackground(Object params[]) {
		// message.what stays 0; the receiver reads only the bundle.
		Message message = new Message();
		Bundle bundle = new Bundle();
		UpdateChecker updatechecker = new UpdateChecker(context);
		if (updatechecker.checkUpdate()) {
			mainActivity.selectedTab=0;
			bundle.putString("updateVersion", String.valueOf(updatechecker.updateCode));
			bundle.putString("updateUrl", updatechecker.updateUrl);
			bundle.putString("updateIntro", updatechecker.updateIntro);
			bundle.putString("updateTitle", updatechecker.updateTitle);
			// The need flag uses the lower-case key "updateneed".
			bundle.putString("updateneed", updatechecker.updateNeed);
			message.setData(bundle);
			mainActivity.updateHandler.sendMessage(message);
		}
		// The task returns an empty string on both outcomes.
		String result="";
		return result;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
