/*
 * Dialog button handler that only dismisses the dialog it was clicked in; onClick does not read
 * the stored Profile.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  final Profile profile;


  DialogDismissListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // 点击按钮后关闭对话框
    dialog.dismiss();
  }
}
