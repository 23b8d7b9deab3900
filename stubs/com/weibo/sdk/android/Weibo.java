/*
 * getInstance ignores redirectUrl, which the real Weibo SDK's sign-in uses as its OAuth redirect.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo Android SDK's sign-in entry (not served; no real sign-in, no
 * network): authorize answers the listener at once with a fresh token valid for a day, or with an
 * error when the app key is missing.
 */
public final class Weibo {
    private static final Weibo instance = new Weibo();

    private String appKey;

    public static Weibo getInstance(String appKey, String redirectUrl) {
        instance.appKey = appKey;
        return instance;
    }

    public void authorize(Context context, g listener) {
        if (appKey == null || appKey.length() == 0) {
            listener.a(new k("missing app key"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "86400");
        listener.a(values);
    }
}
