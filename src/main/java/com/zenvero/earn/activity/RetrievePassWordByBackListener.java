/*
 * Back button handler that closes the RetrievePassWordBy screen by calling finish on the activity
 * it holds.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class RetrievePassWordByBackListener implements View.OnClickListener {
  final RetrievePassWordBy activity;

  RetrievePassWordByBackListener(RetrievePassWordBy activity) {
    this.activity = activity;

  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
