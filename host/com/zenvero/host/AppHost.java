/*
 * The host's part, not app code: what the device and the launcher do for the app, done through
 * Robolectric (SIM, device id, network, storage, starting the launcher and the activities it
 * starts), with the local server of stubs/ as the app's server. Used by the start and the tests.
 */
package com.zenvero.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.FileStorage;
import com.zenvero.earn.activity.InitApp;
import com.zenvero.earn.activity.Main;
import com.zenvero.zqr.viewpager.GuideActivity;

import stubserver.LocalServer;

/**
 * Static helpers only. device() has to run first in each test: it starts the local server, resets
 * the ApkManager singleton and sets up telephony and storage. The other methods act on the same
 * Robolectric application through RuntimeEnvironment, or on activities the caller passes in.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the local server, then makes the device: SIM ready with ids, storage mounted, phone state granted. */
    public static Application device() throws Exception {
        // Tasks that an earlier run queued end first, so none of them reaches this device's server or singletons.
        FutureTask<Void> lastTasksDone = new FutureTask<Void>(() -> null);
        // SERIAL_EXECUTOR runs its tasks one at a time in submission order, so this empty task
        // completes only after every AsyncTask queued before it. get throws TimeoutException after
        // 30 seconds, so a stuck task fails the setup instead of running on beside it.
        AsyncTask.SERIAL_EXECUTOR.execute(lastTasksDone);
        lastTasksDone.get(30, TimeUnit.SECONDS);
        LocalServer.start();
        // A new process: the app's singleton is made again with this run's context.
        ReflectionHelpers.setStaticField(ApkManager.class, "instance", null);
        // appDir is a static computed when ApkManager is loaded, so it is set again here to this
        // run's external storage directory. Downloads, isApkDownloaded and compressed images all
        // resolve against it.
        ApkManager.appDir = Environment.getExternalStorageDirectory() + "/.zhuanqianer";
        // The device's /sdcard, where the image cache writes, is its external storage.
        ReflectionHelpers.setStaticField(FileStorage.class, "rootDir", Environment.getExternalStorageDirectory() + "/");
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM ready and both ids set, ApkManager.getImsi returns the subscriber id
        // instead of its fallback. getImei gets a device id, so it does not store its error
        // message.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId("460000000000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // ApkManager.isExternalStorageMounted compares the state with "mounted", the value of
        // MEDIA_MOUNTED. So downloadFile and downloadApk pass their first check instead of
        // returning an empty string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage has room (1 GB free), so the app's image cache writes to it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
        // A tab's activity answers getParent() with the TabActivity that started it, as on a device.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs before each activity's onCreate. It copies the framework's mParent field, which
            // is set only for an activity embedded in another such as a tab's content, into the
            // shadow's parent. A top-level activity has none and is left alone.
            public void onActivityPreCreated(Activity activity, Bundle state) {
                Activity parent = ReflectionHelpers.getField(activity, "mParent");
                if (parent != null) {
                    shadowOf(activity).setParent(parent);
                }
            }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        return app;
    }

    /** Runs the main looper and waits for the app's own threads until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs everything posted to the main looper, including results the app's background
            // threads hand back through main-thread handlers, before the condition is read; so
            // even millis 0 gets one check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause leaves time to the app's own threads. With an always-false condition
                // and 3000 ms, as Start uses, the looper is idled about every 20 ms and false
                // comes back after about three seconds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next one. An implicit intent without a component is consumed and gives null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Starts the launcher and returns Main; on a first launch the user passes the guide pages. */
    public static Main launch() throws ClassNotFoundException {
        // The first activity InitApp asks for within 10 seconds is taken as Main; null when it
        // asks for nothing in that time.
        Main main = awaitNext(Robolectric.buildActivity(InitApp.class).setup().get(), 10000);
        Intent next = main == null ? null : shadowOf((Activity) main).peekNextStartedActivity();
        // Only when Main's pending intent names GuideActivity is the guide started and finished at
        // once, as if the user had passed its pages. Any other intent stays queued because it was
        // only peeked.
        if (next != null && next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            follow(main).finish();
        }
        return main;
    }

    /** Waits until the activity asks for another one, then starts that. */
    public static <T extends Activity> T awaitNext(Activity from, long millis) throws ClassNotFoundException {
        final Intent[] next = new Intent[1];
        // peekNextStartedActivity does not consume the intent, so follow then takes the same one.
        // waitFor's result is ignored because next[0] already tells whether anything came.
        waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null, millis);
        return next[0] == null ? null : follow(from);
    }

    /**
     * The installer's part: the package (with a launcher activity, from the given APK file) is
     * added, then the system's PACKAGE_ADDED broadcast is sent.
     */
    public static void install(String pkg, String apkPath) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // sourceDir is what getApplicationInfo returns for this package, so ApkManager.getApkTag
        // reads its tag entries from the given APK file.
        info.applicationInfo.sourceDir = apkPath;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher activity is always the package name plus ".Main", e.g. "a.b" gives
        // "a.b.Main". With the MAIN/LAUNCHER filter below, getLaunchIntentForPackage finds it, so
        // launchApp and createShortcut get a non-null intent.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // This send reaches receivers registered at run time. Each manifest receiver found below
        // is then built anew with its no-argument constructor and its onReceive called directly on
        // this thread, so it has run before install returns.
        app.sendBroadcast(added);
        // Robolectric registers manifest receivers without their data filters; deliver to them here.
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(
                    AppHost.class.getClassLoader(), ri.activityInfo.name))).onReceive(app, added);
        }
    }

    /** The launched app's process shows among the running ones. */
    public static void running(String process) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A copy of the current list keeps earlier processes listed. The new pid is 1000 plus the
        // count, e.g. 1002 with two already listed, and pkgList is null.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>(am.getRunningAppProcesses());
        list.add(new ActivityManager.RunningAppProcessInfo(process, 1000 + list.size(), null));
        shadowOf(am).setProcesses(list);
    }

    /** The user closes the app: its process no longer shows among the running ones. */
    public static void closed(String process) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>(am.getRunningAppProcesses());
        list.removeIf(p -> p.processName.equals(process));
        shadowOf(am).setProcesses(list);
    }

    /** The clock reaches the end of the app's timer thread of the given class, sleeping in it. */
    public static boolean elapse(String threadClass, long millis) {
        Thread[] found = new Thread[1];
        waitFor(() -> {
            // getAllStackTraces covers every live thread. A match needs the exact runtime class
            // name, such as a nested class's binary name with $, and the TIMED_WAITING state a
            // sleeping thread is in.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getName().equals(threadClass) && t.getState() == Thread.State.TIMED_WAITING) {
                    found[0] = t;
                    return true;
                }
            }
            return false;
        }, millis);
        if (found[0] != null) {
            // The interrupt cuts the sleep short with InterruptedException; what the thread does
            // next is up to its own code. When no such thread shows up within millis, nothing is
            // interrupted and false is returned.
            found[0].interrupt();
        }
        return found[0] != null;
    }
}
