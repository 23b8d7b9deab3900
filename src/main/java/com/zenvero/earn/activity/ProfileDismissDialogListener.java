/*
 * Dialog button handler that dismisses Profile dialog id 1, the same id ProfileSubmitListener
 * shows when the password field is empty.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class ProfileDismissDialogListener implements DialogInterface.OnClickListener {
  final Profile profile;

  ProfileDismissDialogListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    profile.dismissDialog(1);
  }
}
