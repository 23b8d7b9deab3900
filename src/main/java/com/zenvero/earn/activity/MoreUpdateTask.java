/*
 * Checks for an app update on a background thread with UpdateChecker and reports the outcome as
 * message what=1 on More.cacheHandler. The bundle's "result" starts as "failed" and becomes "ok",
 * with version, URL, intro and title, only when checkUpdate returns true. A message is sent on
 * both outcomes.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.zenvero.download.utils.UpdateChecker;

final class MoreUpdateTask extends AsyncTask {
	private Context context;
	final More moreActivity;

	public MoreUpdateTask(More more, Context ctx) {
		moreActivity=more;
		context = ctx;
	}

	protected final Object doInBackground(Object params[]) {
		String result="";
		Message message = new Message();
		Bundle bundle = new Bundle();
		// This default is what a false checkUpdate leaves in the bundle, so the receiver always
		// finds a result key.
		bundle.putString("result", "failed");
		UpdateChecker updatechecker = new UpdateChecker(context);
		if (updatechecker.checkUpdate()) {
			bundle.putString("result", "ok");
			bundle.putString("updateVersion", String.valueOf(updatechecker.updateCode));
			bundle.putString("updateUrl", updatechecker.updateUrl);
			bundle.putString("updateIntro", updatechecker.updateIntro);
			bundle.putString("updateTitle", updatechecker.updateTitle);
		}
		message.what = 1;
		message.setData(bundle);
		// Handler.sendMessage queues the message on the handler's own looper, so the reply is
		// handled there and not on this background thread.
		moreActivity.cacheHandler.sendMessage(message);
		return result;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
