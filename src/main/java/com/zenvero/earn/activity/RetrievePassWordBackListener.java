/*
 * Back button handler that closes the RetrievePassWord screen by calling finish on the activity it
 * holds.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class RetrievePassWordBackListener implements View.OnClickListener {
  final RetrievePassWord activity;

  RetrievePassWordBackListener(RetrievePassWord activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
