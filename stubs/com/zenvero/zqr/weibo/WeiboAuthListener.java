package com.zenvero.zqr.weibo;

/**
 * Stand-in for the Weibo share client's request listener: onAuthFinished when the post is done,
 * onAuthError with the reason when it fails. Called on the request's own thread.
 */
public interface WeiboAuthListener {
    void onAuthFinished();

    void onAuthError(WeiboException e);
}
