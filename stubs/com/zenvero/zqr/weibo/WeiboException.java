package com.zenvero.zqr.weibo;

/**
 * Stand-in for the Weibo share client's exception: why a request failed.
 */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
