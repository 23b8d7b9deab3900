/*
 * Sends activity.affirmPassword to PasswordChanger off the main thread, then reports the reply on
 * the main thread. On "200" it saves the password through accountHelper, clears both password
 * inputs and sets RESULT_OK. "0" gives a plain failure toast, and any other reply gives a
 * network-failure toast.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.zqr.api.PasswordChanger;

final class ResetPasswordTask extends AsyncTask {
  final ResetOrSetPassword activity;

  ResetPasswordTask(ResetOrSetPassword activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    PasswordChanger accountService = new PasswordChanger(activity);
    String result = accountService.changePassword(this.activity.affirmPassword);
    return result;
  }

  @Override
  protected final void onPostExecute(Object value) {
    String result = (String) value;
    // The dialog is cancelled first so it closes for every reply; the activity must have created
    // progressDialog before execute.
    activity.progressDialog.cancel();
    Intent intent = new Intent();

    if (result.equals("200")) {
      Toast toast = Toast.makeText(activity.getApplicationContext(), "恭喜您密码设置成功！", 3000);
      toast.show();
      activity.accountHelper.setPassword(activity.affirmPassword);
      activity.passwordInput.setText("");
      activity.affirmPasswordInput.setText("");
      activity.setResult(Activity.RESULT_OK, intent);
    } else if (result.equals("0")) {
      Toast toast = Toast.makeText(activity.getApplicationContext(), "您密码设置失败！", 3000);
      toast.show();
    } else {
      Toast toast = Toast.makeText(activity.getApplicationContext(), "您密码设置失败请检查网络状态！", 3000);
      toast.show();

    }

  }
}
