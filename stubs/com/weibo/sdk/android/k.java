package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo Android SDK's sign-in error, under the scrambled name the app uses.
 */
public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
