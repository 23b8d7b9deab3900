/*
 * Checks and changes the password held in profile.lastInput off the main thread;
 * ProfileSubmitListener starts it after showing profile.progressDialog. doInBackground turns the
 * input into a status string, and onPostExecute cancels the dialog and then either chains into
 * ProfileUpdateTask on success or shows a toast matching the status.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.zqr.api.PasswordChanger;

final class PasswordCheckTask extends AsyncTask {
  final Profile profile;

  PasswordCheckTask(Profile profile) {
    this.profile = profile;
  }

  // 后台处理数据
  @Override
  protected final Object doInBackground(Object... params) {
    // Stays "" when lastInput is empty, so onPostExecute falls to its final else and shows the
    // network-failure toast.
    String result = "";
    if (!profile.lastInput.equals("")) {
      // The allowed length is 6 to 8 inclusive: "abc12" (5) or "abcdefghi" (9) give "2", while
      // "abc123" (6) goes on to the Chinese-character check.
      if (profile.lastInput.length() < 6 || profile.lastInput.length() > 8) {
        result = "2";
      } else {
        // 校验密码中的中文
        if (Profile.hasChineseChar(profile.lastInput)) {
          return "3";
        }

        // 更新密码
        PasswordChanger accountService = new PasswordChanger(profile);
        // The reply from changePassword is returned unchanged; onPostExecute treats "200" as
        // success and "0" as a plain failure.
        result = accountService.changePassword(profile.lastInput);
      }
    }
    return result;
  }

  // 执行完毕操作
  @Override
  protected final void onPostExecute(Object value) {
    String result = (String) value;
    profile.progressDialog.cancel();
    // 密码设置成功，更新profile
    Intent intent = new Intent();
    // Only "200" saves the password locally, sets RESULT_OK and chains into ProfileUpdateTask
    // for the other fields.
    if (result.equals("200")) {
      profile.userInfo.setPassword(profile.lastInput);
      profile.setResult(Activity.RESULT_OK, intent);

      ProfileUpdateTask task = new ProfileUpdateTask(profile, profile);
      task.execute(new String[0]);
    } else if (result.equals("0")) {
      Toast toast = Toast.makeText(profile.getApplicationContext(), "您密码设置失败！", 3000);
      toast.show();
      profile.progressDialog.cancel();
    } else if (result.equals("2")) {
      Toast.makeText(profile, "请输入6-8位密码", 3000).show();
      profile.progressDialog.cancel();
    } else if (result.equals("3")) {
      Toast.makeText(profile, "您的密码有中文字符！", 3000).show();
      profile.progressDialog.cancel();
    } else {
      Toast toast =
          Toast.makeText(profile.getApplicationContext(), "您密码设置失败请检查网络状态！", 3000);
      toast.show();
      profile.progressDialog.cancel();
    }
  }
}
