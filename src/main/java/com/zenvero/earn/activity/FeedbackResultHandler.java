/*
 * Shows the outcome of a feedback submission posted by FeedbackSubmitTask, and always closes the
 * spinner first.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvero.zqr.R;

final class FeedbackResultHandler extends Handler {
  public FeedbackResultHandler(Feedback feedback) {
    activity = feedback;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    Bundle bundle = message.getData();
    String result = bundle.getString("result");
    activity.progressDialog.cancel();
    // On ok, the crash log folder is deleted and the screen closes only if the delete reports
    // success. On error (HTTP 403) the screen closes. Any other result, such as fail, keeps the
    // screen open with its input.
    if (result.equals("ok")) {
        Toast.makeText(activity, "恭喜，反馈信息提交成功！", Toast.LENGTH_SHORT).show();
        if (activity.deletePath(activity.cacheDir.getAbsolutePath())) {
        	activity.finish();
        }
    } else if (result.equals("error")) {
        Toast.makeText(activity, "抱歉，反馈信息提交失败，请检查输入信息有效性！", Toast.LENGTH_SHORT).show();
        activity.finish();
    } else {
    	String network_error = activity.getResources().getString(R.string.toast_network_error);
      Toast.makeText(activity, network_error, Toast.LENGTH_SHORT).show();
    }
  }

  private final Feedback activity;
}
