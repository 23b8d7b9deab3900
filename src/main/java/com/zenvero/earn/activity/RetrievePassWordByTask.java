/*
 * Two-step request driven by activity.dialogId, passed with boundByContent and verifyType to
 * requestPasswordReset. On "success" in step 1, the task raises dialogId to 2 and starts a new
 * task for step 2, whose reply decides the email-sent toast. The progress dialog opens only in
 * step 1's onPreExecute and is dismissed on step 1 failure or after step 2.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.zqr.api.PasswordRecovery;

final class RetrievePassWordByTask extends AsyncTask {
  final RetrievePassWordBy activity;

  RetrievePassWordByTask(RetrievePassWordBy activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    String result =
        new PasswordRecovery(activity).requestPasswordReset(activity.dialogId,
            activity.boundByContent, activity.verifyType);
    return result;
  }

  @Override
  protected final void onPostExecute(Object value) {
    String result = (String) value;
    // The check for 2 comes before the check for 1, so the increment in step 1 cannot also run the
    // step-2 branch in the same call; swapped, a step-1 success would dismiss the dialog and toast
    // at once.
    if (activity.dialogId == 2) {
      activity.progressDialog.dismiss();
      if (result.equals("success")) {
        Toast.makeText(activity, "发送成功，请注意查收邮件", 1000).show();
      } else {
        Toast.makeText(activity, "发送失败，请检查网络和邮箱地址!", 1000).show();
      }

    }
    if (activity.dialogId == 1) {
      if (result.equals("success")) {
        activity.dialogId = activity.dialogId + 1;
        new RetrievePassWordByTask(activity).execute(new String[]{"2"});
      } else {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "您填的" + activity.verifyType + "和绑定的邮箱不吻合!", 1000)
            .show();
      }

    }
  }

  @Override
  protected final void onPreExecute() {
    if (activity.dialogId == 1) {
      activity.progressDialog =
          ProgressDialog.show(activity, null, "正在发送...", true, false);
    }

  }

}
