package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK's session worker (not served, no network): records each
 * session event ("resume" or "pause", screen, app key, channel) in {@link #events} and the log.
 */
public final class SessionThread extends Thread {
    public static final List<String> events = new ArrayList<String>();

    private final SessionManager manager;
    private final Context context;
    private final int type;

    public SessionThread(SessionManager manager, Context context, int type) {
        this.manager = manager;
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        String event = (type == 1 ? "resume " : "pause ") + context.getClass().getName() + " "
                + manager.appKey + " " + manager.channel;
        synchronized (events) {
            events.add(event);
        }
        Log.i("MobclickAgent", event);
    }
}
