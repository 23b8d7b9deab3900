/*
 * Implements g with four a overloads. The Bundle overload builds an Oauth2AccessToken from
 * access_token and expires_in and, when it is valid, logs the expiry, saves the token through
 * accountHelper and toasts success. The no-argument overload shows a cancel toast, and the k and l
 * overloads toast the message of the object passed in.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.g;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.l;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SinaAuthListener implements g {
  final SinaActivity activity;

  SinaAuthListener(SinaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(Bundle values) {
    String token = values.getString("access_token");
    String expires_in = values.getString("expires_in");
    // The token replaces the shared static SinaActivity.sinaAuth before the isSessionValid() check, so it
    // stays set even when that is false; only a true result logs, saves it and confirms.
    SinaActivity.sinaAuth = new Oauth2AccessToken(token, expires_in);
    if (SinaActivity.sinaAuth.isSessionValid()) {
      // Date(getExpiresTime()) reads the value as epoch milliseconds; a new SimpleDateFormat per
      // call uses the default locale and time zone.
      Log.i("sssss", "认证成功: \r\n" + "expires_in: "
          + expires_in + "\r\n有效期："
          + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(
          SinaActivity.sinaAuth.getExpiresTime())));

      activity.accountHelper.saveWeiboToken(SinaActivity.sinaAuth);
      Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void a() {
    // Uses the application context, unlike the success toast, which uses the activity.
    Toast.makeText(activity.getApplicationContext(), "Auth cancel",
        Toast.LENGTH_LONG).show();
  }

  @Override
  public final void a(k e) {
    Toast.makeText(activity.getApplicationContext(),
        "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
  }

  @Override
  public final void a(l e) {
    Toast.makeText(activity.getApplicationContext(),
        "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
  }
}
