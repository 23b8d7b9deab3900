/*
 * Forwards pause and resume to the session code. Each call with a non-null context starts a new
 * SessionThread on the shared SessionManager, with 0 marking pause and 1 marking resume. Failures
 * are only logged and never reach the caller.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.common.Logger;

/**
 * All calls share one SessionManager, so the app key and channel from the last accepted onResume
 * apply to every later SessionThread.
 */
public final class MobclickAgent {
    private static final SessionManager session = new SessionManager();

    public static void onPause(Context context) {
        try {
            if (context == null) {
                Logger.error("MobclickAgent", "unexpected null context in onPause");
            } else {
                // Session work runs on its own thread. A failure to start that thread is logged,
                // not thrown to the caller.
                new SessionThread(session, context, 0).start();
            }
        } catch (Exception e) {
            Logger.error("MobclickAgent", "Exception occurred in Mobclick.onRause(). ", e);
        }
    }

    public static void onResume(Context context, String appKey, String channel) {
        // A null or empty key returns before the shared session is touched, so the previous key
        // and channel stay in place.
        if (appKey == null || appKey.length() == 0) {
            Logger.error("MobclickAgent", "unexpected empty appkey in onResume");
            return;
        }
        // Written before the thread starts, so that thread sees this key; a null channel is stored
        // as given.
        session.appKey = appKey;
        session.channel = channel;
        try {
            // A null context is only logged, after the key and channel were already stored.
            if (context == null) {
                Logger.error("MobclickAgent", "unexpected null context in onResume");
            } else {
                new SessionThread(session, context, 1).start();
            }
        } catch (Exception e) {
            Logger.error("MobclickAgent", "Exception occurred in Mobclick.onResume(). ", e);
        }
    }
}
