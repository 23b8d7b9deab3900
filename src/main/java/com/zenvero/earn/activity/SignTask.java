/*
 * Signs in through SignService.sign(0) with a non-cancelable progress dialog up, then dismisses it
 * and toasts success only when the map's "result" is "success"; a missing key or other value
 * toasts failure. It shares the activity.progressDialog field with RewardTask, each creating it in
 * onPreExecute and dismissing it in onPostExecute.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.zqr.api.SignService;

import java.util.HashMap;

final class SignTask extends AsyncTask {
  final SignedActivity activity;

  SignTask(SignedActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... arg0) {
    SignService signService = new SignService(activity);
    HashMap<String, Object> result = signService.sign(0);
    return result;
  }

  @Override
  protected final void onPostExecute(Object result) {
    HashMap<String, Object> map = (HashMap<String, Object>) result;

    this.activity.progressDialog.dismiss();
    if (map.containsKey("result")) {
      if (((String) map.get("result")).equals("success")) {
        Toast.makeText(activity, "签到成功,已获取奖励,请稍后查看!", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(activity, "签到失败!", Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(activity, "签到失败!", Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  protected final void onPreExecute() {

    activity.progressDialog =
        ProgressDialog.show(activity, null, "正在签到...", true, false);
  }
}
