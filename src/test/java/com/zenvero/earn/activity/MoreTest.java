/*
 * Robolectric tests for the screens reached from the More tab: profile, password reset, feedback,
 * about, help, news, rank list, sign-in, update check, cache clearing and the exit dialog. Each
 * test starts through more(), which calls AppHost.device() before start() launches Main and
 * selects the tab. Calling start() alone relaunches without that step, and the reset test expects
 * the password saved earlier to carry over. Rows are clicked and the next started activity is
 * awaited through open(). Results are read from toasts, dialogs, UserStore values and the stub
 * server's static lists, which are read by reflection.
 */
package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.SessionThread;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.host.AppHost;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.api.UserStore;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;

/** The More tab (Main's tab 4) and the screens its rows open, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Set by every start() and used to reach Main's tab host and moreIndicator. It always points
     * at the latest launch.
     */
    private Main main;

    /** Starts the app (InitApp registers, Main opens) and selects the More tab. */
    private More start() throws Exception {
        // Unlike more(), this does not call AppHost.device(), so a second call in one test
        // relaunches on top of what the first run saved.
        main = AppHost.launch();
        main.getTabHost().setCurrentTab(4);
        return (More) main.getLocalActivityManager().getCurrentActivity();
    }

    private More more() throws Exception {
        AppHost.device();
        return start();
    }

    /**
     * Clicks the view with id row and waits up to five seconds for the activity it starts. Because
     * the cast is unchecked, the caller's variable type must match that screen, or a
     * ClassCastException is thrown at the assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        return (T) AppHost.awaitNext(from, 5000);
    }

    /**
     * Replaces the field's whole text, so a later call on the same id discards what was typed
     * before.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to ten seconds until the latest toast equals text exactly, for toasts that
     * follow a server round trip. Toasts raised at once are read from ShadowToast directly.
     */
    private static boolean toast(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * Fetches a URL with a plain connection and decodes the whole body as UTF-8. It is used to
     * check that the stub server serves the page a screen loaded.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Saves the profile with a first password; the screen answers success and closes. */
    private static Profile saveProfile(More more, String password) throws Exception {
        // Every field gets a valid value so the save passes the screen's checks. Checking cbmsg is
        // what the test expects to store "1" as the receive-message setting.
        Profile profile = open(more, R.id.layout_more_profile);
        type(profile, R.id.EditText_Profile_NickName, "小明");
        type(profile, R.id.EditText_Profile_Phone, "13800138000");
        type(profile, R.id.EditText_Profile_Alipay, "ming@example.com");
        type(profile, R.id.EditText_Profile_QQ, "12345678");
        type(profile, R.id.EditText_Profile_Email, "ming@example.com");
        type(profile, R.id.EditText_Profile_password, password);
        ((CheckBox) profile.findViewById(R.id.cbmsg)).setChecked(true);
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(toast("恭喜，账户信息更新成功！"));
        assertTrue(profile.isFinishing());
        return profile;
    }

    /**
     * A fresh user sees the red point on More and in Main's indicator, and no reset row. Saving a
     * profile with a first password stores every field, and handing Profile's result back to More
     * hides both points.
     */
    @Test
    public void profileSetsTheFirstPasswordSavesTheAccountAndClearsMoresRedPoint() throws Exception {
        More more = more();
        assertTrue(main.moreIndicator.getDrawable() != null);
        assertEquals(View.VISIBLE, more.findViewById(R.id.img_point).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.layout_more_setpassword).getVisibility());
        Profile profile = saveProfile(more, "abc123");
        UserStore user = new UserStore(more);
        assertEquals("abc123", user.getPassword());
        assertEquals("小明", user.getNickname());
        assertEquals("13800138000", user.getPhone());
        assertEquals("12345678", user.getQq());
        assertEquals("1", user.getReceiveMsg());
        // Robolectric does not pass results between activities on its own, so Profile's result
        // code and intent are delivered to More by hand.
        shadowOf(more).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals(View.GONE, main.moreIndicator.getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.img_point).getVisibility());
    }

    /**
     * The checks fire one at a time in a fixed order: email format, password required before
     * binding, password length, password characters, then phone. Each input is fixed before the
     * next check is reached, and a refused save stores nothing.
     */
    @Test
    public void profileRefusesBadInputAndShowsTheServersBindingError() throws Exception {
        More more = more();
        Profile profile = open(more, R.id.layout_more_profile);
        type(profile, R.id.EditText_Profile_Email, "ming@");
        profile.findViewById(R.id.Button_OK).performClick();
        assertEquals("您的邮箱格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.EditText_Profile_Email, "ming@example.com");
        profile.findViewById(R.id.Button_OK).performClick();
        // With a valid email and no password, the screen shows a custom dialog, read through its
        // exitcontent view rather than as an AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定任何信息必须先设置密码", ((TextView) dialog.findViewById(R.id.exitcontent)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming should remove the dialog with id 1 from the activity altogether.
        assertNull(shadowOf(profile).getDialogById(1));
        // Five characters are refused by the length check, while the six-character password typed
        // later passes it.
        type(profile, R.id.EditText_Profile_password, "abc12");
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(toast("请输入6-8位密码"));
        type(profile, R.id.EditText_Profile_password, "密码abc123");
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(toast("您的密码有中文字符！"));
        type(profile, R.id.EditText_Profile_password, "abc123");
        // A five-digit phone is refused, and the assertion below shows the stored phone stays
        // empty.
        type(profile, R.id.EditText_Profile_Phone, "12345");
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(toast("您的手机号不正确！请核对！"));
        assertEquals("", new UserStore(more).getPhone());
        profile = saveProfile(more, "abc123");
        // The bound phone can't be changed here: the server answers -4.
        profile = open(more, R.id.layout_more_profile);
        assertEquals(View.GONE, profile.findViewById(R.id.EditText_Profile_password).getVisibility());
        assertEquals("13800138000", text(profile, R.id.EditText_Profile_Phone));
        // After the first save, the password field is hidden and the stored phone is prefilled. A
        // different phone is sent to the server, whose refusal comes as an alert dialog while the
        // screen stays open.
        type(profile, R.id.EditText_Profile_Phone, "13900139000");
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("修改账户请到客服邮箱"), 10000));
        assertFalse(profile.isFinishing());
        assertEquals("13800138000", new UserStore(more).getPhone());
    }

    /**
     * The reset screen reports each refusal in its erroText view instead of a toast. A matching
     * valid pair then saves the new password and returns RESULT_OK.
     */
    @Test
    public void resetPasswordKeepsItsRulesThenChangesThePassword() throws Exception {
        saveProfile(more(), "abc123");
        // The next start logs in with the password; More offers the reset row and no red point.
        More more = start();
        assertEquals(View.VISIBLE, more.findViewById(R.id.layout_more_setpassword).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.img_point).getVisibility());
        assertNull(main.moreIndicator.getDrawable());
        ResetOrSetPassword reset = open(more, R.id.layout_more_setpassword);
        // refused[i] pairs with errors[i]: both fields empty, five characters, two different
        // six-character values, and values containing non-ASCII characters.
        String[][] refused = { { "", "" }, { "abc12", "abc12" }, { "abc123", "abc124" }, { "密码abcd", "密码abcd" } };
        int[] errors = { R.string.nullpassword, R.string.lengtherro, R.string.erropassword, R.string.chineseerro };
        for (int i = 0; i < refused.length; i++) {
            type(reset, R.id.epassword, refused[i][0]);
            type(reset, R.id.affirmepassword, refused[i][1]);
            reset.findViewById(R.id.btnSubmit).performClick();
            assertEquals(reset.getString(errors[i]), text(reset, R.id.erroText));
        }
        // After the last refusal, the first field reads empty.
        assertEquals("", text(reset, R.id.epassword));
        type(reset, R.id.epassword, "xyz789");
        type(reset, R.id.affirmepassword, "xyz789");
        reset.findViewById(R.id.btnSubmit).performClick();
        // The progress layout is already GONE when this is checked, before the success toast is
        // awaited.
        assertEquals(View.GONE, reset.findViewById(R.id.progressbar_layout).getVisibility());
        assertTrue(toast("恭喜您密码设置成功！"));
        assertEquals("xyz789", new UserStore(more).getPassword());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }

    @Test
    public void feedbackIsRefusedEmptyAndPostedWithTheCrashLog() throws Exception {
        More more = more();
        // The crash log is written where the feedback screen reads it. Its text should be appended
        // to the posted feedback, and its folder deleted afterwards.
        File log = new File(Environment.getExternalStorageDirectory(), "CrashInfos/CrashLog-.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "java.lang.NullPointerException".getBytes(StandardCharsets.UTF_8));
        Feedback feedback = open(more, R.id.layout_more_feedback);
        feedback.findViewById(R.id.Button_OK).performClick();
        assertEquals("反馈信息不能为空，感谢您的支持！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.EditText_Feedback_Contact, "13800138000");
        type(feedback, R.id.EditText_Feedback_Content, "签到按钮没反应");
        feedback.findViewById(R.id.Button_OK).performClick();
        assertTrue(toast("恭喜，反馈信息提交成功！"));
        assertTrue(feedback.isFinishing());
        assertFalse(log.getParentFile().exists());
        List<String> got = ReflectionHelpers.getStaticField(LocalServer.class, "feedbacks");
        // The stub server holds one string per feedback: user id, contact and content joined by ":
        // ", then a newline and the crash log's text.
        assertEquals(new UserStore(more).getUserId() + ": 13800138000: 签到按钮没反应\njava.lang.NullPointerException", got.get(0));
    }

    /**
     * The partner rows start hidden. About shows the version and channel, hides the email line,
     * and its pause is recorded as a session event.
     */
    @Test
    public void aboutShowsVersionAndChannelAndThePartnerRowsStayHidden() throws Exception {
        More more = more();
        assertEquals(View.GONE, more.findViewById(R.id.layout_more_bask_in_single).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.layout_more_free).getVisibility());
        more.findViewById(R.id.layout_more_about).performClick();
        // About is built from More's started intent rather than through open(), so the test keeps
        // the controller it needs to pause the screen.
        ActivityController<About> about = Robolectric.buildActivity(About.class, shadowOf(more).getNextStartedActivity()).setup();
        assertEquals("版本：1.0  (web)", text(about.get(), R.id.TextView_release_ver));
        assertEquals(View.GONE, about.get().findViewById(R.id.TextView_Email).getVisibility());
        about.pause();
        // The trailing space stops a class whose name merely starts with About's name from
        // matching.
        String paused = "pause " + About.class.getName() + " ";
        assertTrue(AppHost.waitFor(() -> {
            // The scan holds the events list's monitor for its whole run.
            synchronized (SessionThread.events) {
                return SessionThread.events.stream().anyMatch(e -> e.startsWith(paused));
            }
        }, 5000));
    }

    /**
     * Each page's URL is taken from the WebView's last load and then fetched from the stub server
     * to check its content.
     */
    @Test
    public void helpNewsAndRankOpenTheirServerPages() throws Exception {
        More more = more();
        UserStore user = new UserStore(more);
        HelpListActivity list = open(more, R.id.layout_more_help);
        Help help = open(list, R.id.shoot);
        String url = shadowOf(help.webView).getLastLoadedUrl();
        // Help's URL carries the user id, session id and v=1.0 as query parameters, with more
        // parameters after the trailing &.
        assertTrue(url.startsWith(ApiConfig.shotHelpUrl + "?user_id=" + user.getUserId() + "&sid=" + user.getSessionId() + "&v=1.0&"));
        assertEquals(help.getString(R.string.jieturenwu), text(help, R.id.textview_top_title));
        assertTrue(get(url).contains("截图任务"));
        // The page-finished callback is invoked by hand, and it is what hides the container and
        // shows the WebView.
        shadowOf(help.webView).getWebViewClient().onPageFinished(help.webView, url);
        assertEquals(View.GONE, help.container.getVisibility());
        assertEquals(View.VISIBLE, help.webView.getVisibility());
        News news = open(more, R.id.layout_more_news);
        url = shadowOf(news.webView).getLastLoadedUrl();
        // News builds its URL from UserStore's server domain plus ApiConfig.newsUrl.
        assertTrue(url.startsWith("http://" + user.getServerDomain() + ApiConfig.newsUrl + "?user_id=" + user.getUserId() + "&sid="));
        assertTrue(get(url).contains("最新动态"));
        RankList rank = open(more, R.id.layout_more_ranklist);
        url = shadowOf(rank.webView).getLastLoadedUrl();
        assertEquals(rank.getString(R.string.more_ranklist), text(rank, R.id.textview_top_title));
        assertTrue(get(url).contains("赚钱排行"));
    }

    /**
     * Sign-in is accepted once per day and adds 0.1 to the balance. The new-user reward appears
     * only once a first task has been logged; claiming it adds 0.5 and sets the new-user flag to
     * "0".
     */
    @Test
    public void signInOncePerDayAndTheNewUserRewardAfterAFirstTask() throws Exception {
        More more = more();
        SignedActivity sign = open(more, R.id.layout_more_sign);
        // The title is filled after a load, so it is polled until it shows zero days.
        assertTrue(AppHost.waitFor(() -> text(sign, R.id.title2).equals("已签到0天"), 10000));
        assertEquals(View.VISIBLE, sign.contentLayout.getVisibility());
        assertEquals(View.GONE, sign.newUserButton.getVisibility());
        sign.findViewById(R.id.btn_sign).performClick();
        assertTrue(toast("签到成功,已获取奖励,请稍后查看!"));
        // A second tap on the same day is refused at once, so the toast is read without waiting.
        sign.findViewById(R.id.btn_sign).performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        UserStore user = new UserStore(more);
        assertEquals("0.1", user.getAccountBalance());
        // The reward waits for a first task: a download logged by the offers' download.
        new LogManager(more).saveLog(ApiConfig.serverRoot + "/apk/1.apk?appname=A&pgname=com.a&adid=1&pgmd5=1&sid=" + user.getSessionId() + "&");
        // Reopening the screen reloads it, now with one signed day and, because of the logged
        // download, the reward button shown.
        SignedActivity again = open(more, R.id.layout_more_sign);
        assertTrue(AppHost.waitFor(() -> text(again, R.id.title2).equals("已签到1天"), 10000));
        assertEquals(View.VISIBLE, again.newUserButton.getVisibility());
        again.newUserButton.performClick();
        assertTrue(toast("成功获取注册奖励0.5元!"));
        assertEquals(View.GONE, again.newUserButton.getVisibility());
        // 0.1 from the sign-in plus the 0.5 reward gives 0.6.
        assertEquals("0.6", user.getAccountBalance());
        assertEquals("0", user.getNewUser());
    }

    @Test
    public void updateCheckDownloadsTheNewVersionForTheInstaller() throws Exception {
        More more = more();
        more.findViewById(R.id.layout_more_update).performClick();
        // The check's progress dialog comes first, then the update dialog with the server's text.
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "修复了一些问题".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        // The dialog matched by the wait above is the update dialog, not the check's progress
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array holds the intent, because a lambda can only assign through an
        // effectively final reference.
        Intent[] install = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (install[0] = shadowOf(more).getNextStartedActivity()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at update.apk in ApkManager.appDir with the APK MIME type. The
        // next assertion requires that file to be non-empty, so the download finished before the
        // installer was asked for.
        assertEquals(new File(ApkManager.appDir, "update.apk").getPath(), install[0].getData().getPath());
        assertTrue(new File(ApkManager.appDir, "update.apk").length() > 0);
    }

    /**
     * Confirming the cache dialog deletes the .apk file, while the .png in the same folder stays.
     */
    @Test
    public void clearCacheAsksThenDeletesTheDownloadedApks() throws Exception {
        More more = more();
        File dir = new File(ApkManager.appDir);
        dir.mkdirs();
        File apk = new File(dir, "a1b2.apk");
        File icon = new File(dir, "icon.png");
        // One-byte contents are enough, since only whether each file exists is checked.
        Files.write(apk.toPath(), new byte[] { 1 });
        Files.write(icon.toPath(), new byte[] { 1 });
        more.findViewById(R.id.layout_more_dele).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(more.getString(R.string.cache_dele), ((TextView) dialog.findViewById(R.id.exitcontent)).getText().toString());
        dialog.findViewById(R.id.btnTag).performClick();
        assertTrue(toast("恭喜您删除完毕！"));
        assertFalse(apk.exists());
        assertTrue(icon.exists());
        // The confirm dialog is also closed once deletion is done.
        assertFalse(more.deleteDialog.isShowing());
    }

    /**
     * Back on tabs 1 to 4 shows the exit dialog with id 1 without finishing the screen. Confirming
     * on the last tab finishes it and kills the process.
     */
    @Test
    public void backOnTheTabAsksAndConfirmExits() throws Exception {
        more();
        // Declared outside the loop so the dialog from the last tab, More, can be confirmed after
        // the loop.
        Dialog dialog = null;
        // Tab 0 shares its dialog with the new-user reward; OffersTabTest covers Back there.
        for (int tab = 1; tab < 5; tab++) {
            main.getTabHost().setCurrentTab(tab);
            Activity screen = main.getLocalActivityManager().getCurrentActivity();
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog = ShadowDialog.getLatestDialog();
            // The screen's class name is the failure message, telling which tab did not show its
            // dialog.
            assertTrue(screen.getLocalClassName(), shadowOf(screen).getDialogById(1) == dialog && dialog.isShowing());
            assertEquals(screen.getString(R.string.exit_message), ((TextView) dialog.findViewById(R.id.exitcontent)).getText().toString());
            assertFalse(screen.isFinishing());
            // Dismissed before switching tabs, so only one exit dialog is showing at a time.
            dialog.dismiss();
        }
        // The loop ended on tab 4, so this is the More screen.
        Activity more = main.getLocalActivityManager().getCurrentActivity();
        // The confirm button of the dismissed dialog is clicked directly, and its handler still
        // runs.
        dialog.findViewById(R.id.btnTag).performClick();
        assertTrue(more.isFinishing());
        // ShadowProcess records that the app's own process was killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
