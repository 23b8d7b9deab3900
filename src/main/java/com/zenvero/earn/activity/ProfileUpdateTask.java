/*
 * Reports in two ways. Local format errors return "7" (Alipay) or "10" (phone) before any request,
 * and onPostExecute then cancels the progress dialog and toasts. Otherwise the form is posted, a
 * result code is put in a Message for profile.resultHandler, and "9" is returned, for which
 * onPostExecute adds nothing. A server status of 200 also calls userStore.login().
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.AccountValidator;
import com.zenvero.download.utils.ApkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Validates the Alipay and phone fields, posts the profile form to the server and reports the
 * outcome through profile.resultHandler.
 */
final class ProfileUpdateTask extends AsyncTask {
  /**
   * Kept as a field so the inner catch can close it when reading or JSON parsing fails.
   */
  private BufferedReader reader;
  /**
   * Used only for the format-error toasts; both callers pass the Profile itself.
   */
  private Context context;

  final Profile profile;

  public ProfileUpdateTask(Profile profile, Context context) {
    this.profile = profile;
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object... arg0) {
    return submitProfile();
  }

  private String submitProfile() {
    Message msg = new Message();
    Bundle data = new Bundle();
    // Any path that reaches sendMessage without a parsed reply reports this "fail", which
    // ProfileHandler shows as the network-error text.
    data.putString("result", "fail");
    /**
     * 1、校验支付宝号格式
     */
    final String alipay = profile.alipayEdit.getText().toString().trim();
    // An empty Alipay field passes, as does any value valid as an email or as a phone number;
    // "abc" returns "7" and no message is sent.
    if (alipay.equals(null) || alipay
        .equals("") || AccountValidator.isValidEmail(alipay) || AccountValidator
        .isValidPhone(alipay)) {

    } else {
      return "7";
    }
    /**
     * 2、校验手机号码格式
     */
    final String userPhone = profile.phoneEdit.getText().toString().trim();
    // The phone may be empty or must pass isValidPhone; this runs only after Alipay passes, so a
    // bad Alipay value hides a bad phone.
    if (userPhone.equals(null) || userPhone.equals("") || AccountValidator
        .isValidPhone(userPhone)) {

    } else {
      return "10";
    }
    ApkManager apkManager = ApkManager.getInstance(profile);
    String imsi = apkManager.getImsi();
    String versionCode = apkManager.getVersionCode();
    UserStore userStore = new UserStore(profile);
    String userID = userStore.getUserId();
    String sid = userStore.getSessionId();
    String url = ApkManager.buildServerUrl(ApiConfig.userUrl);
    HttpPost request = new HttpPost(url);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    // The profile fields are read again from the edit texts and trimmed as in the checks above.
    params.add(new BasicNameValuePair("o", "update"));
    params.add(new BasicNameValuePair("user_id", userID));
    params.add(new BasicNameValuePair("sid", sid));
    params.add(new BasicNameValuePair("imsi", imsi));
    params.add(new BasicNameValuePair("v", versionCode));
    params.add(new BasicNameValuePair("user_nickname",
        profile.nickNameEdit.getText().toString().trim()));

    params.add(new BasicNameValuePair("user_phone",
        profile.phoneEdit.getText().toString().trim()));
    params.add(new BasicNameValuePair("user_alipay",
        profile.alipayEdit.getText().toString().trim()));
    params.add(new BasicNameValuePair("user_qq",
        profile.qqEdit.getText().toString().trim()));
    String email = profile.emailEdit.getText().toString().trim();
    params.add(new BasicNameValuePair("user_email", email));

    try {
      request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

      HttpClient client = new DefaultHttpClient();
      HttpResponse httpResponse = client.execute(request);
      StringBuilder responseText = new StringBuilder();
      // The body is read only for HTTP 200; any other status leaves "fail" in the bundle.
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
        try {
          reader =
              new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
          String responseData = reader.readLine();

          while (responseData != null) {
            responseText.append(responseData);
            responseData = reader.readLine();
          }

          reader.close();
          // 返回json数据
          JSONObject object = new JSONObject(responseText.toString());
          // JSON status 200 maps to "ok"; other statuses are passed on as text, so -2 becomes
          // "-2", which ProfileHandler matches against -1 to -4.
          int status = object.getInt("status");
          if (status == 200) {
            data.putString("result", "ok");
            userStore.login();
          } else {
            data.putString("result", String.valueOf(status));
          }

        } catch (Exception e) {
          // A read or JSON failure happens before any put, so after the reader is closed the
          // message still goes out with "fail".
          if (reader != null) {
            try {
              reader.close();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
          }
        }
      }
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    msg.setData(data);
    profile.resultHandler.sendMessage(msg);
    return "9";
  }

  @Override
  protected final void onPostExecute(Object result) {
    String results = (String) result;
    // results is "7", "10" or "9"; for "9" nothing happens here, because ProfileHandler deals with
    // the posted message.
    if (results.equals("7")) {
      profile.progressDialog.cancel();
      Toast.makeText(context, "您的支付宝号格式不正确！请核对！", Toast.LENGTH_LONG).show();
    } else if (results.equals("10")) {
      profile.progressDialog.cancel();
      Toast.makeText(context, "您的手机号不正确！请核对！", Toast.LENGTH_LONG).show();
    }
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();

  }

}
