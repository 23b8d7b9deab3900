/*
 * Robolectric tests that launch InitApp against the stub server named by the zqr.server system
 * property and check each start-up outcome. Each test prepares a device with AppHost.device or
 * registered, launches with launch, waits for a dialog by its visible text with dialog, and
 * presses buttons by label with click. Results are then read from toasts, started activities,
 * UserStore values, broadcasts and process kills. Every wait goes through AppHost.waitFor with a
 * timeout, because the app's network work ends after the UI call returns.
 */
package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvero.host.AppHost;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.viewpager.GuideActivity;
import com.zenvero.zqr.viewpager.OffersTabTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.LocalServer;

/** Start-up: first and later launches, InitApp's outcome dialogs, password recovery, update, crash log. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** A device whose app registered on an earlier launch (the first launch's own call). */
    private static Application registered(String deviceId) throws Exception {
        // The device id is set only when one is given, so null keeps whatever AppHost.device
        // configured; the test fails here if registration is refused.
        Application app = AppHost.device();
        if (deviceId != null) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        }
        // Registering here, before any launch, leaves a user id and session in UserStore that
        // userOp and later launches reuse.
        assertTrue(new UserStore(app).register());
        return app;
    }

    /** A call on the server's own user endpoint, as the profile and password screens make it. */
    private static void userOp(Application app, String query) throws Exception {
        // The user id and session id come from the stored registration, so registered must run
        // first.
        UserStore us = new UserStore(app);
        // The query is appended unencoded, so callers pass it already URL-encoded (the mailbox
        // test writes @ as %40); the call passes only if the reply body contains "200".
        try (InputStream in = new URL(System.getProperty("zqr.server") + "/user?user_id=" + us.getUserId()
                + "&sid=" + us.getSessionId() + "&" + query).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("200"));
        }
    }

    private static InitApp launch() {
        // setup drives the activity through creation to a resumed, visible state, so InitApp's
        // start-up work has begun when this returns.
        return Robolectric.buildActivity(InitApp.class).setup().get();
    }

    /** Waits for a showing dialog whose text holds the given words. */
    private static View dialog(String words) {
        // A one-element array lets the lambda store the match, since a lambda may only capture
        // effectively final locals.
        View[] found = new View[1];
        AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count; when several match, the last one in the shown
                // list wins because found is overwritten.
                if (d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        }, 10000);
        // waitFor gives up after 10 s, and the assertion then fails with the missing words in its
        // message.
        assertNotNull("no dialog with " + words, found[0]);
        return found[0];
    }

    private static String text(View v) {
        // Collects every TextView's text depth-first, each followed by a newline, and Buttons are
        // TextViews too. A message followed by its button therefore reads "message\nlabel", which
        // is how dialog("...\n...") matches a message and a button in one pattern.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        // The instanceof test sits in the loop condition, so a view that is not a group adds only
        // its own text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void click(View root, String label) {
        // The label must equal the button text exactly. A match returns only from that branch, and
        // the parent keeps looping, so every button under root with this label is clicked.
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) {
            root.performClick();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), label);
        }
    }

    private static boolean toast(String words) {
        // String.valueOf turns a missing toast into the text "null", so contains does not throw
        // before the first toast appears.
        return AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(words), 10000);
    }

    private static long shortcuts(Application app) {
        // Counts every install-shortcut broadcast the app has sent since the device was made; a
        // count still at 1 after a second launch shows that launch sent none.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    @Test
    public void firstLaunchSetsTagsShortcutAndGuideThenLaterLaunchLogsIn() throws Exception {
        Application app = AppHost.device();
        // awaitNext waits for the activity InitApp starts next; a new device goes straight to
        // Main.
        Main main = AppHost.awaitNext(launch(), 10000);
        assertNotNull(main);
        String userId = new UserStore(app).getUserId();
        // The push tags must be exactly the one user id that registration stored.
        assertEquals(Collections.singleton(userId), JPushInterface.tags);
        assertEquals(1, shortcuts(app));
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        GuideActivity guide = AppHost.follow(main);
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // The start button is on the last of the three guide pages, index 2, so the pager is moved
        // there before the click.
        pages.setCurrentItem(2);
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        // The offer list's first load marks the first launch done.
        assertTrue(AppHost.waitFor(() -> new UserStore(app).getFirstLaunch().equals("1"), 15000));

        // The second launch runs on the same device, so it logs in with the stored user id instead
        // of registering again.
        Main again = AppHost.awaitNext(launch(), 10000);
        assertNotNull(again);
        assertEquals(userId, new UserStore(app).getUserId());
        assertEquals(1, shortcuts(app));
        // No activity is queued on the second Main, which shows the guide is started only on the
        // first launch.
        assertNull(shadowOf((Activity) again).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsDialog5ThenDialog1WhoseTypedPasswordLogsIn() throws Exception {
        Application app = registered(null);
        // The server password changes from empty to secret while the device still holds none, so
        // the launch's login is refused.
        userOp(app, "o=changePass&password=&new_password=secret");
        InitApp launcher = launch();
        // The pattern joins the message and the retry button label with a newline, matching the
        // message view followed by its button.
        click(dialog("密码错误\n重新输入"), "重新输入");
        View one = dialog("忘记密码");
        // Dialog 1 shows the server's message.
        assertTrue(text(one).startsWith("密码错误"));
        ((EditText) one.findViewById(R.id.etLoginId)).setText(" secret ");
        // The password was typed with spaces on both sides.
        click(one, "登录");
        assertNotNull(AppHost.awaitNext(launcher, 10000));
        // The stored password is "secret" without the spaces typed as " secret ", so the typed
        // value is trimmed before it is kept.
        assertEquals("secret", new UserStore(app).getPassword());
    }

    @Test
    public void deviceWhoseAccountHasAPasswordAsksForItOnRegisterAndShowsDialog5OnTheSecondMiss() throws Exception {
        Application app = registered(null);
        userOp(app, "o=changePass&password=&new_password=secret");
        // The app is installed again: its settings are gone, the server still knows the device.
        app.getSharedPreferences(ApiConfig.settingsPrefsName, 0).edit().clear().commit();
        // With its settings cleared, the app registers again, and the server asks for the
        // account's existing password.
        InitApp launcher = launch();
        View one = dialog("该设备已设置密码");
        ((EditText) one.findViewById(R.id.etLoginId)).setText("wrong");
        click(one, "登录");
        // One wrong entry leads to the retry dialog; retrying reopens the password dialog, which
        // now offers the forgotten-password button.
        click(dialog("重新输入"), "重新输入");
        one = dialog("忘记密码");
        ((EditText) one.findViewById(R.id.etLoginId)).setText("secret");
        click(one, "登录");
        assertNotNull(AppHost.awaitNext(launcher, 10000));
    }

    @Test
    public void forgottenPasswordIsMailedOnlyForTheBoundMailbox() throws Exception {
        Application app = registered(null);
        // The mailbox is bound on the server before the password is set, so recovery has an
        // address to compare against.
        userOp(app, "o=update&user_email=me%40example.com");
        userOp(app, "o=changePass&password=&new_password=secret");
        InitApp launcher = launch();
        click(dialog("重新输入"), "重新输入");
        click(dialog("忘记密码"), "忘记密码");
        // The forgotten-password button opens RetrievePassWord, which lists the recovery methods.
        RetrievePassWord choose = AppHost.awaitNext(launcher, 5000);
        choose.findViewById(R.id.layout_retrieve_byMailbox).performClick();
        RetrievePassWordBy by = AppHost.awaitNext(choose, 5000);
        EditText value = by.findViewById(R.id.boundByContent);
        value.setText("other@example.com");
        by.findViewById(R.id.btnSubmit).performClick();
        // A mailbox other than the bound one is refused with a toast, and nothing is sent.
        assertTrue(toast("不吻合"));
        value.setText("me@example.com");
        by.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toast("发送成功"));
        // A later submit is checked again.
        value.setText("other@example.com");
        by.findViewById(R.id.btnSubmit).performClick();
        // After a successful send the same screen still compares each new submission with the
        // bound mailbox.
        assertTrue(toast("不吻合"));
    }

    @Test
    public void barredDeviceGetsDialog4OnEveryLaunchAndItsExitClosesTheApp() throws Exception {
        Application app = registered(null);
        String userId = new UserStore(app).getUserId();
        // The device id now differs from the one the account registered with, and the launch is
        // expected to show the barred dialog.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("111111111111111");
        InitApp launcher = launch();
        View four = dialog("已被禁止使用");
        // The barred dialog shows the user id.
        assertTrue(text(four).contains(userId));
        click(four, "退出");
        // The dialog's exit button finishes the launcher itself.
        assertTrue(launcher.isFinishing());
        // Dialog 4 cleared the user id: the next launch registers, and is barred as well.
        ShadowDialog.reset();
        launch();
        dialog("已被禁止使用");
    }

    @Test
    public void emulatorGetsDialog7WithTheServerMessage() throws Exception {
        // This device id is one the test expects the server to answer with its emulator message.
        registered("000000000000000");
        launch();
        dialog("不支持在模拟器上使用");
    }

    @Test
    public void noSimGetsDialog3() throws Exception {
        Application app = AppHost.device();
        // With no SIM the launch stops at its own dialog; the test does not need the server to
        // reach this outcome.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        launch();
        dialog("未检测到SIM卡");
    }

    @Test
    public void noNetworkGetsDialog6() throws Exception {
        Application app = AppHost.device();
        // A null active network means no connection, which the launch reports before trying the
        // server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        dialog("网络连接失败");
    }

    @Test
    public void loginTheServerCannotAnswerGetsDialog6() throws Exception {
        registered(null);
        // The server starts again without the account, so its answer can't be read with the user's key.
        LocalServer.start();
        // Login fails on a reply the app cannot read, and that failure shows the same dialog as a
        // missing network.
        launch();
        dialog("网络连接失败");
    }

    @Test
    public void updateOnStartDownloadsTheApkAndOpensTheInstaller() throws Exception {
        AppHost.device();
        Main main = AppHost.awaitNext(launch(), 10000);
        // The guide is taken off the start queue first, so the next started activity is the
        // installer.
        AppHost.follow(main); // the guide
        click(dialog("发现新版本"), "立即升级");
        Intent[] install = new Intent[1];
        // The assignment inside the condition keeps the intent once one appears;
        // getNextStartedActivity also removes it from the queue.
        AppHost.waitFor(() -> (install[0] = shadowOf((Activity) main).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded APK must be non-empty, and held reads /proc/self/fd to check the download
        // closed its file.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
        assertFalse(OffersTabTest.held(new File(install[0].getData().getPath())));
    }

    @Test
    public void updateCancelClosesTheDialogButExitsABuildTheServerNoLongerTakes() throws Exception {
        Application app = AppHost.device();
        Main main = AppHost.awaitNext(launch(), 10000);
        View update = dialog("发现新版本");
        click(update, "取消");
        // While the build is still accepted, cancel only closes the dialog and Main keeps running.
        assertFalse(update.isShown() || main.isFinishing());

        // Setting the installed versionCode to 0 makes this a build the server no longer takes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        AppHost.follow(main); // the guide
        main = AppHost.awaitNext(launch(), 10000);
        click(dialog("发现新版本"), "取消");
        // For such a build, cancel finishes Main and kills the process instead of just closing the
        // dialog.
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void crashWritesTheLogThatFeedbackSends() throws Exception {
        registered(null);
        Thread crash = new Thread(() -> {
            // The exception is uncaught on a fresh thread, so it reaches the app's default
            // uncaught-exception handler.
            throw new IllegalStateException("boom");
        });
        crash.start();
        // The join is bounded so the test cannot hang on a handler that never returns.
        crash.join(10000);
        // The crash handler writes to this fixed path under external storage.
        File log = new File(Environment.getExternalStorageDirectory(), "CrashInfos/CrashLog-.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(toast("程序出现异常"));

        // Feedback is opened on its own activity and sends the crash log together with the typed
        // text.
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.EditText_Feedback_Content)).setText("crashed");
        feedback.findViewById(R.id.Button_OK).performClick();
        // A successful send deletes the log, so its disappearance shows the log was sent.
        assertTrue(AppHost.waitFor(() -> !log.exists(), 10000));
    }
}
