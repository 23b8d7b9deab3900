package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo Android SDK's exception, under the scrambled name the app uses.
 */
public class l extends Exception {
}
