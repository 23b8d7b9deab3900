/*
 * The start: runs the app's launcher on Robolectric as the host, with the local server of stubs/
 * running, and prints which screen shows and what it shows. Not a test; `mvn test` does not run it.
 */
package com.zenvero.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.zenvero.earn.activity.InitApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs under RobolectricTestRunner so activities get a simulated device. main starts that runner
 * itself through JUnitCore instead of a build tool.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        // Each failure's stack trace is printed, and the exit code is 0 only when the test passed.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.device();
        Activity screen = Robolectric.buildActivity(InitApp.class).setup().get();
        show(screen);
        // Waits up to 15 seconds for InitApp to ask for its next screen, then starts it.
        Activity next = AppHost.awaitNext(screen, 15000);
        if (next == null) {
            // With no next screen, the texts of the latest dialog shown, if any, are printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== still on InitApp; dialog: " + (dialog == null ? "none" : texts(dialog.getWindow().getDecorView())));
            return;
        }
        // The condition is always false, so this only keeps the main looper running for about
        // three seconds, giving the new screen's background work time to show.
        AppHost.waitFor(() -> false, 3000);
        show(next);
    }

    private static void show(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        if (screen instanceof TabActivity) {
            // For a TabActivity, the shown tab's activity comes from its local activity manager.
            // This depends on the real TabHost code that HostShadows lets run.
            Activity tab = ((TabActivity) screen).getLocalActivityManager().getCurrentActivity();
            System.out.println("== tab " + ((TabActivity) screen).getTabHost().getCurrentTab() + ": " + tab.getClass().getName());
        }
        System.out.println(texts(screen.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // An AdapterView's children are only the rows laid out, so every adapter position is built
        // afresh with getView(i, null, parent) and printed under its row number. A Gallery is
        // walked as a plain ViewGroup.
        if (view instanceof AdapterView && !(view instanceof Gallery)) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.append("  - row ").append(i).append(":\n");
                collect(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
