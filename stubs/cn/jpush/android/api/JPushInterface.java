/*
 * init only keeps the application context; setTags ignores its context and swaps the recorded set
 * at once, where JPush starts its service and sends tags to its servers.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK (not served, no network): init and the tags the app sets are
 * recorded, and the action and extra names PushReceiver reads are defined here. A push message
 * reaches the app as a broadcast with one of these actions, which the manifest registers for
 * PushReceiver.
 */
public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static Context context;
    public static final Set<String> tags = new LinkedHashSet<String>();

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setTags(Context context, Set<String> tags) {
        synchronized (JPushInterface.tags) {
            JPushInterface.tags.clear();
            JPushInterface.tags.addAll(tags);
        }
    }
}
