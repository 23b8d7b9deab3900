package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's session state (not served): the app key and channel of
 * the last onResume.
 */
public final class SessionManager {
    public String appKey;
    public String channel;
}
