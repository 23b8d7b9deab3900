package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo Android SDK's sign-in listener, under the scrambled name the app
 * uses: a(Bundle) on success (access_token, expires_in), a() on cancel, a(k) on a sign-in error,
 * a(l) on an exception.
 */
public interface g {
    void a(Bundle values);

    void a();

    void a(k error);

    void a(l exception);
}
