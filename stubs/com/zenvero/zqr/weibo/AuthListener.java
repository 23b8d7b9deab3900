package com.zenvero.zqr.weibo;

import android.os.Bundle;

/**
 * Stand-in for the Weibo share client's sign-in listener: onComplete gets access_token and
 * expires_in.
 */
public interface AuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(AuthError error);

    void onException(WeiboException exception);
}
