/*
 * Back button handler that closes the Profile screen by calling finish on the activity it was
 * built with.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class ProfileBackListener implements View.OnClickListener {
  final Profile profile;

  ProfileBackListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public final void onClick(View v) {
    profile.finish();
  }
}
