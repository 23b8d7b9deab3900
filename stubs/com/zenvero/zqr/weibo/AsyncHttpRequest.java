/*
 * context, url and method are ignored: every call is checked as a picture post, whatever endpoint
 * a real request would hit.
 */
package com.zenvero.zqr.weibo;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Weibo share client's asynchronous request (no network to Weibo): on its own
 * thread it checks what a picture post needs (a valid token, the status text and an existing
 * picture file) and answers the listener with done or the error.
 */
public final class AsyncHttpRequest {
    private final WeiboAuth auth;

    public AsyncHttpRequest(WeiboAuth auth) {
        this.auth = auth;
    }

    public void execute(Context context, String url, final WeiboParameters params, String method,
            final WeiboAuthListener listener) {
        new Thread() {
            @Override
            public void run() {
                String status = params.values.get("status");
                String pic = params.values.get("pic");
                if (auth.token == null || !auth.token.isValid()) {
                    listener.onAuthError(new WeiboException("invalid access token"));
                } else if (status == null || status.length() == 0) {
                    listener.onAuthError(new WeiboException("empty status"));
                } else if (pic == null || !new File(pic).isFile()) {
                    listener.onAuthError(new WeiboException("missing picture"));
                } else {
                    listener.onAuthFinished();
                }
            }
        }.start();
    }
}
