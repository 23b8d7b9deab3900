/*
 * Submit button handler for the Profile screen. An invalid email only gets a toast. With
 * profile.passwordRequired set, the password field goes into profile.lastInput, and then either
 * dialog 1 is shown for an empty entry or PasswordCheckTask starts, which later runs
 * ProfileUpdateTask. Without that flag, ProfileUpdateTask starts directly.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.zenvero.download.utils.AccountValidator;

final class ProfileSubmitListener implements View.OnClickListener {
  final Profile profile;

  ProfileSubmitListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public final void onClick(View v) {
    String email = profile.emailEdit.getText().toString().trim();
    if (AccountValidator.isValidEmail(email)) {
      if (profile.passwordRequired) {

        try {
          // PasswordCheckTask reads lastInput on its background thread, so it has to be set here
          // before that task is executed.
          profile.lastInput = profile.passwordEdit.getText().toString().trim();
          // 密码没有输入，弹出设置密码对话框
          if (profile.lastInput.equals("") || profile.lastInput.equals(null)) {
            profile.showDialog(1);
          } else {
            // A fresh progress dialog is stored on profile before the task starts, because
            // PasswordCheckTask, ProfileUpdateTask and ProfileHandler all cancel it through this
            // field.
            profile.progressDialog = new ProgressDialog(profile);
            profile.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            profile.progressDialog.setTitle("提交更新");
            profile.progressDialog.setMessage("更新中...");
            profile.progressDialog.setIndeterminate(false);
            profile.progressDialog.setCancelable(true);
            profile.progressDialog.show();
            // 跳转到密码校验
            new PasswordCheckTask(profile).execute(new String[0]);
          }
        } catch (Exception e) {
          Toast toast = Toast.makeText(profile, "密码设置出错", Toast.LENGTH_LONG);
          toast.show();
        }

      } else {
        // Without a required password the update starts at once; its result is posted to
        // profile.resultHandler.
        try {
          // Same dialog setup as the password branch; ProfileHandler cancels it when the result
          // message arrives, and ProfileUpdateTask.onPostExecute cancels it for codes "7" and
          // "10".
          profile.progressDialog = new ProgressDialog(profile);
          profile.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          profile.progressDialog.setTitle("提交更新");
          profile.progressDialog.setMessage("更新中...");
          profile.progressDialog.setIndeterminate(false);
          profile.progressDialog.setCancelable(true);
          profile.progressDialog.show();
          // 跳转到信息提交
          new ProfileUpdateTask(profile, profile).execute(new String[0]);
        } catch (Exception e) {
          Toast toast = Toast.makeText(profile, "更新出错", Toast.LENGTH_LONG);
          toast.show();
        }
      }
    } else {
      Toast toast = Toast.makeText(profile, "您的邮箱格式不对，请重新输入", 1000);
      toast.show();
    }
  }
}
