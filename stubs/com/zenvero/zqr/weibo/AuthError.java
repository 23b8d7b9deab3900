package com.zenvero.zqr.weibo;

/**
 * Stand-in for the Weibo share client's sign-in error.
 */
public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
