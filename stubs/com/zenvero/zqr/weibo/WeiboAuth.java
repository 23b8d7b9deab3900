/*
 * appKey, appSecret and apiBaseUrl are kept but never read here, though a real client needs them
 * to sign in and post.
 */
package com.zenvero.zqr.weibo;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Weibo share client's sign-in (no real sign-in, no network): authorize answers
 * the listener at once with a fresh token valid for a day; setToken keeps the token that
 * AsyncHttpRequest posts with.
 */
public final class WeiboAuth {
    public static String appKey;
    public static String appSecret;
    public static String apiBaseUrl = "https://api.weibo.com/2/";

    private static final WeiboAuth instance = new WeiboAuth();

    private String redirectUrl;
    AuthToken token;

    public static WeiboAuth getInstance() {
        return instance;
    }

    public static void setAppInfo(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void authorize(Activity activity, AuthListener listener) {
        if (redirectUrl == null || redirectUrl.length() == 0) {
            listener.onError(new AuthError("missing redirect url"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    public void setToken(AuthToken token) {
        this.token = token;
    }
}
