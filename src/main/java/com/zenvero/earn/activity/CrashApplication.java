/*
 * Runs once per process before any activity: it hands the application context to the CrashHandler
 * singleton, then initialises JPush.
 */
package com.zenvero.earn.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.zenvero.download.utils.CrashHandler;

public class CrashApplication extends Application {
    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        JPushInterface.init(this);
    }
}
