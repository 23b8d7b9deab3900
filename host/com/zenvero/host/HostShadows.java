/*
 * The host's part, not app code: Robolectric stands in for the Android device. Its own fakes of
 * TabHost, TabSpec and TabActivity record tabs but start nothing, so these empty shadows let the
 * real framework classes run and Main's intent tabs start; SDK 35's sandbox check is answered "no".
 */
package com.zenvero.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Only a holder; its nested shadows act only where the Robolectric configuration names them.
 */
public final class HostShadows {
    private HostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A device's removeDialog also dismisses the dialog; Robolectric's only forgets it. */
    @Implements(Activity.class)
    public static class RealActivity extends ShadowActivity {
        /**
         * Dismisses first, while the dialog can still be found by its id, then lets the shadow
         * forget it. An id with no dialog only reaches super.
         */
        @Implementation
        protected void removeDialog(int id) {
            Dialog dialog = getDialogById(id);
            if (dialog != null) {
                dialog.dismiss();
            }
            super.removeDialog(id);
        }
    }

    /**
     * Gives TabActivity the same removeDialog along with ShadowActivity's behaviour.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivity {
    }

    /**
     * isInAndroidSdk = false because the class is not in the public SDK and is matched by its
     * name.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
