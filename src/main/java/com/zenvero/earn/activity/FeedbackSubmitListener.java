/*
 * On click, blank or whitespace-only content is rejected with a toast. Otherwise a cancelable
 * spinner is stored on the activity and FeedbackSubmitTask starts, and FeedbackResultHandler later
 * closes that spinner.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class FeedbackSubmitListener implements View.OnClickListener{
  FeedbackSubmitListener(Feedback feedback) {
    activity = feedback;
  }

  @Override
  public final void onClick(View view) {
    if (activity.contentInput.getText().toString().trim().length() == 0) {
      Toast.makeText(activity.getApplicationContext(), "反馈信息不能为空，感谢您的支持！", Toast.LENGTH_SHORT).show();
    } else {
    	activity.progressDialog = new ProgressDialog(activity);
    	activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	activity.progressDialog.setTitle("提交反馈");
    	activity.progressDialog.setMessage("提交中...");
    	activity.progressDialog.setIndeterminate(false);
    	activity.progressDialog.setCancelable(true);
    	activity.progressDialog.show();
        // The activity is passed twice: once as the feedback screen and once as its Context.
        new FeedbackSubmitTask(activity, activity).execute(new String[0]);
    }
  }

  private final Feedback activity;
}
