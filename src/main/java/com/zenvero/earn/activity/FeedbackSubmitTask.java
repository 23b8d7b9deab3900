/*
 * Posts the feedback text, contact text and session fields to the feedback endpoint on a
 * background thread. When a crash log exists on external storage, its text is attached. The HTTP
 * outcome is reported to the activity's resultHandler as the result string ok, error or fail.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;

final class FeedbackSubmitTask extends AsyncTask {
  private Context context;
  
  public FeedbackSubmitTask(Feedback feedback, Context mcontext) {
      activity = feedback;
      context = mcontext;
  }

  /**
   * Always returns an empty string, because the real outcome travels in the Message bundle.
   */
  private String submitFeedback() {
	String errmsg = "";
    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("result", "fail");
    HttpPost request = new HttpPost(ApiConfig.FEEDBACK_URL);
    ApkManager client = ApkManager.getInstance(activity);
    UserStore userInfo = new UserStore(activity);
    ArrayList params = new ArrayList();
    params.add(new BasicNameValuePair("contact", activity.contactInput.getText().toString()));
    params.add(new BasicNameValuePair("content", activity.contentInput.getText().toString()));
    params.add(new BasicNameValuePair("user_id", userInfo.getUserId()));
    params.add(new BasicNameValuePair("sid", userInfo.getSessionId()));
    params.add(new BasicNameValuePair("v", client.getVersionCode()));
    StringBuffer sb = new StringBuffer();
    // The crash log is optional. If storage is not mounted, the CrashInfos folder is missing, or
    // reading fails, the request is still sent without the txt field. cacheDir and path are kept
    // on the activity, where the result handler uses cacheDir to delete the folder.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		try {
			activity.cacheDir = new File(Environment
					.getExternalStorageDirectory()
					+ "/CrashInfos");
						if (activity.cacheDir.exists()) {
							activity.path = activity.cacheDir.getAbsolutePath() + "/"
									+ "CrashLog-" + ".log";
							FileInputStream fileInputStream = new FileInputStream(
									activity.path);
							InputStreamReader inputStreamReader = new InputStreamReader(
									fileInputStream, "utf-8");
							BufferedReader bufferedReader = new BufferedReader(
									inputStreamReader);
							String res = "";
							// readLine drops line breaks, so the lines are joined with no
							// separator: lines "a" and "b" send "ab".
							while ((res = bufferedReader.readLine()) != null) {
								sb.append(res);
							}
						inputStreamReader.close();
						params.add(new BasicNameValuePair("txt", sb.toString()));
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    HttpResponse response;
    try {
        request.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
        response = new DefaultHttpClient().execute(request);
        // Status 200 maps to ok and 403 maps to error. Any other status, or a caught exception,
        // leaves fail, which the handler shows as a network error.
        if (response.getStatusLine().getStatusCode() == 200) {
            bundle.putString("result", "ok");
          } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
            bundle.putString("result", "error");
          }
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    msg.setData(bundle);
    // Sent after caught failures too, so the handler always gets to close the spinner.
    activity.resultHandler.sendMessage(msg);
    return errmsg;
  }

  @Override
  protected final String doInBackground(Object[] params) {
    return submitFeedback();
  }

  protected final void onPreExecute() {
    super.onPreExecute();
  }

  private final Feedback activity;
}
