/*
 * Claims a reward through SignService.sign(2) in the background while a non-cancelable progress
 * dialog is shown. Only a map whose "result" equals "success" counts, and it hides
 * activity.newUserButton; a missing key or any other value shows the failure toast.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvero.zqr.api.SignService;

import java.util.HashMap;

final class RewardTask extends AsyncTask {
  final SignedActivity activity;

  RewardTask(SignedActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... url) {
    SignService signService = new SignService(activity);
    HashMap<String, Object> result = signService.sign(2);
    return result;
  }

  @Override
  protected final void onPostExecute(Object result) {

    // The "result" value is cast to String below, so the service must store a String under that
    // key.
    HashMap<String, Object> map = (HashMap<String, Object>) result;

    this.activity.progressDialog.dismiss();
    if (map.containsKey("result")) {
      if (((String) map.get("result")).equals("success")) {
        Toast.makeText(activity, "成功获取注册奖励0.5元!", Toast.LENGTH_SHORT).show();
        activity.newUserButton.setVisibility(View.GONE);
      } else {
        Toast.makeText(activity, "获取奖励失败!", Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(activity, "获取奖励失败!", Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  protected final void onPreExecute() {

    activity.progressDialog =
        ProgressDialog.show(activity, null, "正在发送...", true, false);
  }
}
