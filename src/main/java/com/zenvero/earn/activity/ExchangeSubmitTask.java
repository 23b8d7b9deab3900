/*
 * Sends an exchange request on a background thread and reports back in two ways. A Message
 * carrying a result bundle goes to the activity's resultHandler, and the returned string is shown
 * as a toast in onPostExecute. execute expects the exchange type first and the amount second.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.AccountValidator;
import com.zenvero.download.utils.ApkManager;

final class ExchangeSubmitTask extends AsyncTask {
  public ExchangeSubmitTask(ExchangeList exchangelist) {
    activity = exchangelist;
  }

  /**
   * Returns "1" for an invalid alipay account. Otherwise it returns the server's msg text, a
   * network error text, or an empty string. The bundle's result stays "fail" unless the server
   * answers status 200.
   */
  private String submitExchange(String params[]) {
    String errmsg = "";
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("result", "fail");
    String exchange_type = params[0];
    String exchange_amount = params[1];
    // Only the two alipay-backed types need an account check. The early return skips the Message,
    // so onPostExecute has to close the spinner itself in that case.
    if (exchange_type.equals("exchange_jifenbao") || exchange_type.equals("exchange_alipay")) {
      String output = activity.userInfo.getAlipay();
      boolean isValid = AccountValidator.isValidEmail(output) || AccountValidator.isValidPhone(output);
      if (!isValid) {
        return "1";
      }
    }
    ApkManager client = ApkManager.getInstance(activity);
    UserStore userInfo = new UserStore(activity);
    String url = ApkManager.buildServerUrl(ApiConfig.EXCHANGE_URL);
    HttpPost request = new HttpPost(url);
    ArrayList params2 = new ArrayList();
    params2.add(new BasicNameValuePair("o", "exchange"));
    params2.add(new BasicNameValuePair("user_id", userInfo.getUserId()));
    params2.add(new BasicNameValuePair("sid", userInfo.getSessionId()));
    params2.add(new BasicNameValuePair("password", userInfo.getPassword()));
    params2.add(new BasicNameValuePair("v", client.getVersionCode()));
    params2.add(new BasicNameValuePair("exchange_type", exchange_type));
    params2.add(new BasicNameValuePair("exchange_amount", exchange_amount));
    HttpResponse response;
    try {
      request.setEntity(new UrlEncodedFormEntity(params2, "UTF-8"));
      response = new DefaultHttpClient().execute(request);
      // A non-200 HTTP code leaves result as fail and errmsg empty, so the handler closes the
      // spinner and the toast has no text.
      if (response.getStatusLine().getStatusCode() == 200) {
        String resultString = EntityUtils.toString(response.getEntity());
        try {
          // Status defaults to "0", so a reply without a status counts as failure. A numeric 200
          // also matches, because getString turns it into text.
          String status = "0";
          JSONObject json = new JSONObject(resultString);
          if (!json.isNull("status")) {
            status = json.getString("status");
          }
          if (!json.isNull("msg")) {
            errmsg = json.getString("msg");
          }
          if (status != null && status.equals("200")) {
	        bundle.putString("result", "ok");
	        bundle.putString("exchange_amount", exchange_amount);
	        // Runs before the Message is sent, so anything it stores is in place when the handler
	        // reads UserStore.
	        userInfo.fetchBalance();
	        ExchangeList.onExchangeFinished(activity);
          }
        } catch (JSONException e) {
      	  e.printStackTrace();
        }
      }
    } catch (ClientProtocolException e) {
  	  e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
  	  e.printStackTrace();
    } catch (IOException e) {
  	  e.printStackTrace();
  	  // ClientProtocolException and UnsupportedEncodingException are caught above, so only other
  	  // IO failures set this network error text.
  	  errmsg = "兑换失败，请检查网络状态！";
    }
    // Sent on every path except the invalid account return, whether or not the request worked.
    message.setData(bundle);
    activity.resultHandler.sendMessage(message);
    return errmsg;
  }

  protected final Object doInBackground(Object obj[]) {
	return submitExchange((String[])obj);
  }

  protected final void onPostExecute(Object obj) {
    String errmsg = (String)obj;
    if (errmsg.equals("1")) {
      activity.progressDialog.cancel();
      Toast.makeText(activity, "您的支付宝号格式不正确！请核对！", Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show();
    }
    super.onPostExecute(errmsg);
  }

  protected final void onPreExecute() {
    super.onPreExecute();
  }

  private final ExchangeList activity;
}
