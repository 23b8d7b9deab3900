/*
 * Sends a feedback email for WebActivity. A non-cancelable progress dialog is shown first, and
 * FeedbackSender sends the address and the category's download URL in the background. The dialog
 * is then dismissed, and the toast reports success only for the exact response "success".
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.zqr.api.FeedbackSender;

final class SendEmailTask extends AsyncTask {
	final WebActivity activity;

	SendEmailTask(WebActivity _activity) {
		activity = _activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The caller passes a single String[] to execute, so the varargs array is that array and
		// strings[0] is the address.
		String[] strings = (String[]) params;
		FeedbackSender feedbackSender = new FeedbackSender(activity);
		String response = feedbackSender.sendFeedback(strings[0] , activity.category.getCateDownUrl());
		return response;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, null,
                "正在发送...", true, false);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		activity.progressDialog.dismiss();
		if(response.equals("success")){
			Toast.makeText(activity, "发送成功，请到邮箱查看!", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "发送失败，请检查网络和邮箱地址!", Toast.LENGTH_SHORT).show();
		}
	}
}
