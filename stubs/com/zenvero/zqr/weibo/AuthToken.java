package com.zenvero.zqr.weibo;

/**
 * Stand-in for the Weibo share client's access token: the token, the app secret and the time, in
 * milliseconds, when it expires.
 */
public final class AuthToken {
    final String token;
    final String secret;
    long expiresTime;

    public AuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    /** expiresIn is the lifetime in seconds, counted from now. */
    public void setExpiresIn(String expiresIn) {
        if (expiresIn != null && expiresIn.length() > 0) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    boolean isValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
