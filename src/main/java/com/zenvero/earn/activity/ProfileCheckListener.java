/*
 * Maps the checkbox state to a string flag on profile.userInfo, "1" when checked and "0" when
 * unchecked; this listener sends nothing to the server.
 */
package com.zenvero.earn.activity;

import android.widget.CompoundButton;

/**
 * 根据用户是否勾选来设置是否接收信息
 */
final class ProfileCheckListener implements CompoundButton.OnCheckedChangeListener {
  final Profile profile;

  ProfileCheckListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      profile.userInfo.setReceiveMsg("1");
    } else {
      profile.userInfo.setReceiveMsg("0");
    }
  }
}
