/*
 * Robolectric tests of the offers tab, the ViewPagerActivity that Main hosts, run against the stub
 * server: downloading, installing, trying and being rewarded for offers, the sign-in page, the
 * reward dialog, cleanup on destroy, row and banner navigation, install tracking and
 * DownloadManager's result codes. start brings the app up to a loaded offer list. earn chains a
 * button click, the download, the installer intent, AppHost.install, the app launch, and
 * AppHost.running and AppHost.elapse, which push the app's timer threads past their waits;
 * balances are then read back from the server. Timer and download threads are found by class name
 * among all live threads, and endTimers interrupts leftover timers after each test so they cannot
 * act on the next test's device.
 */
package com.zenvero.zqr.viewpager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;
import com.zenvero.earn.activity.InitApp;
import com.zenvero.earn.activity.Main;
import com.zenvero.host.AppHost;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.DbHelper;
import com.zenvero.zqr.api.Message2;
import com.zenvero.zqr.api.UserStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;

/**
 * The tall h2000dp screen lets the list views lay out every row, so getChildAt and findViewWithTag
 * can reach rows far down the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OffersTabTest {
    static ViewPagerActivity start() throws Exception {
        // The default start leaves the device on an older build, so an update may be offered.
        return start(false);
    }

    /** Starts the app; newest: the device already has the server's newest version, so no update is offered. */
    static ViewPagerActivity start(boolean newest) throws Exception {
        Application app = AppHost.device();
        if (newest) {
            // Setting versionCode to 2 installs the server's newest version, so no update dialog
            // covers the reward dialog the tests read.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        }
        Main main = AppHost.launch();
        // Main hosts its tabs through a LocalActivityManager, and the offers tab is the current
        // activity right after launch.
        ViewPagerActivity vpa = (ViewPagerActivity) main.getLocalActivityManager().getCurrentActivity();
        // Returns only after the first offer load has filled appList and shown its list view.
        assertTrue(AppHost.waitFor(() -> vpa.appList.size() > 0 && vpa.appListView.getVisibility() == View.VISIBLE, 10000));
        return vpa;
    }

    /** Ends the app's trial timers that a test left sleeping, before the next test's device. */
    @After
    public void endTimers() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The pattern matches these class names in any package. Each match is interrupted and
            // then joined for up to 5 s so it has stopped before the next test.
            if (t.getClass().getName().matches(".*\\.(ProcessCheckThread|SignCheckThread|SignInVerifyThread)")) {
                t.interrupt();
                t.join(5000);
            }
        }
    }

    static CategoryInfo offer(ViewPagerActivity vpa, String pkg) {
        // Linear search by package name; null means the offer has left the list, which earn waits
        // for as proof the trial was credited.
        for (Object o : vpa.appList) {
            if (pkg.equals(((CategoryInfo) o).getCatePkgName())) {
                return (CategoryInfo) o;
            }
        }
        return null;
    }

    static Button button(ViewPagerActivity vpa, String url) {
        // Each row's button is tagged with its download URL; null when that row is not laid out.
        return (Button) vpa.appListView.findViewWithTag(url);
    }

    /** The next activity the app asks for, taken off the queue. */
    static Intent next(Activity a) {
        // Peeking waits without consuming, and getNextStartedActivity then removes the intent, so
        // successive calls return successive starts.
        assertTrue(AppHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        return shadowOf(a).getNextStartedActivity();
    }

    static JSONObject server(String path) throws Exception {
        UserStore us = new UserStore(RuntimeEnvironment.getApplication());
        // path must start with a slash and carry no query of its own, since the user and session
        // parameters are appended with "?".
        URL url = new URL(System.getProperty("zqr.server") + path + "?user_id=" + us.getUserId() + "&sid=" + us.getSessionId());
        return new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static String toastText() {
        // The app's toasts use a custom view, so the text is read from its exitcontent view and
        // not from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.exitcontent)).getText().toString();
    }

    /** Waits until the app's timer threads of the given class have ended. */
    static boolean ended(String threadClass) {
        // Matches the full class name exactly, unlike endTimers' pattern.
        return AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals(threadClass)), 5000);
    }

    /**
     * Downloads, installs and tries the offer as the user and the device do; the app stays open
     * through the sign check's review time, or is closed before its end. Returns the APK.
     */
    static File earn(ViewPagerActivity vpa, String pkg, boolean staysOpen) throws Exception {
        String name = offer(vpa, pkg).getCateName();
        String url = offer(vpa, pkg).getCateDownUrl();
        Button btn = button(vpa, url);
        // The label sequence shows the click queued the download before it began.
        assertEquals("下载", btn.getText().toString());
        btn.performClick();
        assertEquals("等待", btn.getText().toString());
        vpa.refreshButton.performClick();
        // Refreshing while a download is running is refused with this toast.
        assertEquals("正在下载软件，请稍后刷新！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitFor(() -> button(vpa, url).getText().toString().equals("安装赚钱"), 10000));
        // No download is left pending once the button shows the install label.
        assertEquals(0, vpa.appAdapter.pendingCount);

        button(vpa, url).performClick();
        Intent install = next(vpa);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // AppHost.install stands in for the system installer and makes the package added.
        AppHost.install(pkg, install.getData().getPath());
        assertEquals(pkg, next(vpa).getComponent().getPackageName());
        // One offer's name gets a differently worded toast; every other offer's toast is built
        // from its name.
        assertEquals(name.equals("记账本") ? "打开体验30秒即得奖励" : "[" + name + "]签到30秒后获得奖励", toastText());
        assertTrue(AppHost.waitFor(() -> button(vpa, url).getText().toString().equals("体验赚钱"), 5000));

        // Marking the package running and then elapsing ProcessCheckThread lets the trial check
        // find the app open at the end of its wait.
        AppHost.running(pkg);
        assertTrue(AppHost.elapse("com.zenvero.download.utils.ProcessCheckThread", 5000));
        assertTrue(AppHost.waitFor(() -> offer(vpa, pkg) == null, 10000));
        assertEquals("恭喜！[" + name + "]安装成功，稍后我们将通知您的到账情况", ShadowToast.getTextOfLatestToast());
        // The install also started the sign check of review_time.
        String balance = server("/transactions").getString("account_balance");
        if (!staysOpen) {
            // Closing the app before the sign check's wait ends makes that check find it missing.
            AppHost.closed(pkg);
        }
        assertTrue(AppHost.elapse("com.zenvero.download.utils.SignCheckThread", 5000));
        // The sign-check thread must have ended in both cases before the outcome is compared.
        assertTrue(ended("com.zenvero.download.utils.SignCheckThread"));
        if (staysOpen) {
            assertTrue(AppHost.waitFor(() -> ("恭喜！[" + name + "]签到成功，稍后我们将通知您的到账情况").equals(ShadowToast.getTextOfLatestToast()), 5000));
        } else {
            assertEquals(balance, server("/transactions").getString("account_balance"));
        }
        return new File(install.getData().getPath());
    }

    /** The sign page's row of the offer (row 0 is the free area). */
    static int signRow(ViewPagerActivity vpa, String pkg) {
        for (int i = 0; i < vpa.categoryList.size(); i++) {
            if (pkg.equals(((CategoryInfo) vpa.categoryList.get(i)).getCatePkgName())) {
                // Offers are shifted down one because row 0 of the sign list is the free area; -1
                // when the package is absent.
                return i + 1;
            }
        }
        return -1;
    }

    @Test
    public void offerIsDownloadedInstalledTriedAndRewarded() throws Exception {
        ViewPagerActivity vpa = start();
        String pkg = "com.example.notebook";
        String url = offer(vpa, pkg).getCateDownUrl();
        earn(vpa, pkg, true);
        // The trial and the sign check both credited while the app stayed open.
        JSONObject tr = server("/transactions");
        // The trial's reward and, from the install's sign check, the sign-in's.
        assertEquals("0.6", tr.getString("account_balance"));
        // Transactions are listed newest first: the sign-in at index 0, then the trial.
        assertEquals("签到记账本", tr.getJSONArray("trancs").getJSONObject(0).getString("transaction_type"));
        assertEquals("安装体验记账本", tr.getJSONArray("trancs").getJSONObject(1).getString("transaction_type"));

        vpa.refreshButton.performClick();
        // After a refresh the earned offer comes back with an open button.
        assertTrue(AppHost.waitFor(() -> offer(vpa, pkg) != null && button(vpa, url) != null
                && button(vpa, url).getText().toString().equals("打开"), 10000));
        // The user has removed the app since: 打开 starts nothing.
        shadowOf(vpa.getPackageManager()).removePackage(pkg);
        shadowOf(vpa.getPackageManager()).removeActivity(new ComponentName(pkg, pkg + ".Main"));
        button(vpa, url).performClick();
        // With the package and its Main activity removed, the open button starts nothing.
        assertNull(shadowOf(vpa).getNextStartedActivity());
    }

    @Test
    public void signInPageReinstallsChecksAndCreditsEarnedApps() throws Exception {
        ViewPagerActivity vpa = start();
        String pkg = "com.example.notebook", other = "com.example.weather";
        // With no earned apps yet, the sign count is hidden and the empty text is shown.
        assertEquals(View.GONE, vpa.signNumText.getVisibility());
        assertEquals(View.VISIBLE, vpa.emptyText.getVisibility());
        String url = offer(vpa, pkg).getCateDownUrl();
        String otherUrl = offer(vpa, other).getCateDownUrl();
        // Both apps closed before their sign checks end: 0.5 + 0.8 for the trials alone.
        File apk = earn(vpa, pkg, false);
        earn(vpa, other, false);
        // 0.5 for the first trial plus 0.8 for the second, with no sign-in credits.
        assertEquals("1.3", server("/transactions").getString("account_balance"));

        vpa.signLayout.performClick();
        // The sign tab switches the pager to page 1 and colours its own label blue.
        assertEquals(1, vpa.viewPager.getCurrentItem());
        assertEquals(vpa.getResources().getColor(R.color.blue), vpa.signText.getCurrentTextColor());
        vpa.refreshButton.performClick();
        // Both earned apps are listed and their count is shown.
        assertTrue(AppHost.waitFor(() -> vpa.categoryList.size() == 2 && vpa.signNumText.getVisibility() == View.VISIBLE, 10000));
        assertEquals("2", vpa.signNumText.getText().toString());
        // Three children are the free area plus the two rows.
        assertTrue(AppHost.waitFor(() -> vpa.categoryListView.getChildCount() == 3, 5000));
        Button sign = (Button) vpa.categoryListView.findViewWithTag(url);
        assertEquals("签到", sign.getText().toString());

        // The user removed the app and its file: a row tap downloads it again and hands it to the installer.
        shadowOf(vpa.getPackageManager()).removePackage(pkg);
        assertTrue(apk.delete());
        int row = signRow(vpa, pkg);
        // performItemClick goes through the list's item click handling, unlike clicking the row's
        // button.
        vpa.categoryListView.performItemClick(vpa.categoryListView.getChildAt(row), row, 0);
        // With the app and its APK gone, the row tap downloads it again and the button shows that.
        assertEquals("正在下载", sign.getText().toString());
        Intent install = next(vpa);
        assertEquals("application/vnd.android.package-archive", install.getType());
        AppHost.install(pkg, install.getData().getPath());

        // Installed: the sign button opens the app and, after its review time, reports the sign-in.
        vpa.refreshButton.performClick();
        assertTrue(AppHost.waitFor(() -> vpa.categoryListView.findViewWithTag(url) != null
                && ((Button) vpa.categoryListView.findViewWithTag(url)).getText().toString().equals("签到"), 10000));
        sign = (Button) vpa.categoryListView.findViewWithTag(url);
        sign.performClick();
        // After the tap the button shows this label while the app's review time runs.
        assertEquals("体验不够", sign.getText().toString());
        assertEquals(pkg, next(vpa).getComponent().getPackageName());
        AppHost.running(pkg);
        // SignInVerifyThread is the sign page's own timer, distinct from the install's
        // SignCheckThread.
        assertTrue(AppHost.elapse("com.zenvero.reward.adapter.SignInVerifyThread", 5000));
        assertTrue(AppHost.waitFor(() -> "记账本签到成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Button open = (Button) vpa.categoryListView.findViewWithTag(url);
        assertEquals("打开", open.getText().toString());
        // 1.3 plus 0.1 for this sign-in gives 1.4.
        assertEquals("1.4", server("/transactions").getString("account_balance"));
        open.performClick();
        // Once signed in, the button only opens the app.
        assertEquals(pkg, next(vpa).getComponent().getPackageName());

        // The other app's row: a tap opens it and starts the sign check, which reports the sign-in and takes the row off.
        row = signRow(vpa, other);
        vpa.categoryListView.performItemClick(vpa.categoryListView.getChildAt(row), row, 0);
        assertEquals(other, next(vpa).getComponent().getPackageName());
        AppHost.running(other);
        // Tapping the row starts the same SignCheckThread the install uses.
        assertTrue(AppHost.elapse("com.zenvero.download.utils.SignCheckThread", 5000));
        assertTrue(AppHost.waitFor(() -> signRow(vpa, other) < 0, 5000));
        // 1.4 plus 0.2 for the other app's sign-in gives 1.6.
        assertEquals("1.6", server("/transactions").getString("account_balance"));

        vpa.downloadText.performClick();
        // The download tab returns the pager to page 0 and colours its label blue.
        assertEquals(0, vpa.viewPager.getCurrentItem());
        assertEquals(vpa.getResources().getColor(R.color.blue), vpa.downloadText.getCurrentTextColor());
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardDialogDownloadsAndInstallsTheBestOffer() throws Exception {
        ViewPagerActivity vpa = start(true);
        // The reward dialog is the latest one because start(true) kept the update dialog from
        // appearing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // 记账本 has the highest downsort: money 0.5 + signamount 0.1, plus 0.5 for a new user.
        assertEquals("安装“记账本”后体验30秒即可轻松获得1.1元奖励~~~", text(d, R.id.exitcontent));
        assertEquals("立即体验", text(d, R.id.confirm));
        d.findViewById(R.id.confirm).performClick();
        // Accepting the offer stores "0" as the first-down flag.
        assertEquals("0", new UserStore(vpa).getFirstDown());
        // The same dialog relabels its confirm button once the download ends.
        assertTrue(AppHost.waitFor(() -> text(d, R.id.confirm).equals("安装"), 10000));
        assertEquals("恭喜！[记账本]下载完毕。 请务必安装并体验30秒,获得奖励!", text(d, R.id.exitcontent));
        d.findViewById(R.id.confirm).performClick();
        // Pressing install dismisses the dialog and starts the installer.
        assertFalse(d.isShowing());
        Intent install = next(vpa);
        assertEquals("application/vnd.android.package-archive", install.getType());
        AppHost.install("com.example.notebook", install.getData().getPath());
        assertEquals("com.example.notebook", next(vpa).getComponent().getPackageName());
        assertEquals("打开体验30秒即得奖励", toastText());
    }

    @Test
    public void rewardDialogWithTwoAppsInstallsTheFirstAndDownloadsTheOtherWithoutFreezing() throws Exception {
        // The download count is stored before launch, so the reward dialog offers two apps. The
        // total 2.1 is 0.5 + 0.1 for the first app, 0.8 + 0.2 for the second, and 0.5 for a new
        // user.
        new UserStore(RuntimeEnvironment.getApplication()).setDownCount(2);
        ViewPagerActivity vpa = start(true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("安装“记账本,天气通”后体验30秒即可轻松获得2.1元奖励~~~", text(d, R.id.exitcontent));
        d.findViewById(R.id.confirm).performClick();
        assertTrue(AppHost.waitFor(() -> text(d, R.id.confirm).equals("安装"), 10000));
        long start = System.currentTimeMillis();
        // The install click must return within 500 ms, so the second download cannot run on the
        // main thread.
        d.findViewById(R.id.confirm).performClick();
        assertTrue(System.currentTimeMillis() - start < 500);
        assertTrue(next(vpa).getData().getPath().endsWith(".apk"));
        String other = offer(vpa, "com.example.weather").getCateDownUrl();
        // Idling the main looper for 500 ms lets tasks posted with that delay run before the
        // second button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The second app's download goes on after the first app is handed to the installer.
        assertTrue(AppHost.waitFor(() -> button(vpa, other).getText().toString().equals("安装赚钱"), 10000));
    }

    @Test
    public void closingTheAppReleasesTheOffersTab() throws Exception {
        ViewPagerActivity vpa = start(true);
        Application app = RuntimeEnvironment.getApplication();
        // What the tabs' host does as the system destroys it.
        ((Main) vpa.getParent()).getLocalActivityManager().dispatchDestroy(true);
        // Destroying the host's activities destroys the offers tab with them.
        assertTrue(vpa.isDestroyed());
        // No receiver held by the tab is left registered with the application.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver == vpa.packageAddedReceiver || w.broadcastReceiver == vpa.downloadReceiver));
        // pollThread is a private field, read by reflection; it must stop once the tab is
        // destroyed.
        Thread tick = ReflectionHelpers.getField(vpa, "pollThread");
        assertTrue(AppHost.waitFor(() -> !tick.isAlive(), 5000));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        ViewPagerActivity vpa = start(true);
        Dialog d = ShadowDialog.getLatestDialog();
        // The reward dialog shown at start is dismissed first, so the back key's dialog can be
        // told apart.
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key is consumed, and the same dialog is reused with the exit question.
        assertTrue(vpa.dispatchKeyEvent(back));
        assertTrue(d.isShowing());
        assertEquals("确定要退出吗？", text(d, R.id.exitcontent));
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
        // Cancelling keeps the tab open.
        assertFalse(vpa.isFinishing());
        vpa.dispatchKeyEvent(back);
        d.findViewById(R.id.confirm).performClick();
        assertTrue(vpa.isFinishing());
        // Confirming finishes the tab and kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void listWithMarqueeWhoseRowsOpenTheScreenOfTheirType() throws Exception {
        ViewPagerActivity vpa = start();
        // The marquee starts with a fixed welcome text, which ends in padding spaces.
        assertTrue(AppHost.waitFor(() -> vpa.marqueeText.getText().toString().startsWith("欢迎使用，下载体验应用即可赚钱     "), 5000));
        // Row 0 is the header that opens the free screen; row i otherwise shows appList entry i -
        // 1, and each screen name is the class that row opens.
        String[] screens = { "FreeActivity", "GameActivity", "GameActivity", "GameActivity", "SignedActivity", "RecommendActivity",
            "GameListActivity", "MessageView", "WebActivity", "RankList", "SinaActivity" };
        for (int i = 0; i < screens.length; i++) {
            vpa.appListView.performItemClick(vpa.appListView.getChildAt(i), i, 0);
            Intent screen = next(vpa);
            assertEquals("com.zenvero.earn.activity." + screens[i], screen.getComponent().getClassName());
            CategoryInfo row = i == 0 ? null : (CategoryInfo) vpa.appList.get(i - 1);
            if (screens[i].equals("MessageView")) {
                // MessageView gets a Message2 titled with the row's name; the other rows pass
                // their CategoryInfo, except row 0 and SignedActivity, which pass none checked
                // here.
                assertEquals(row.getCateName(), ((Message2) screen.getSerializableExtra("msg")).getTitle());
            } else if (i > 0 && !screens[i].equals("SignedActivity")) {
                assertEquals(row.getCateId(), ((CategoryInfo) screen.getSerializableExtra("cate")).getCateId());
            }
        }
        // Row 5's details button opens the same screen as its row.
        Button details = (Button) vpa.appListView.getChildAt(5).findViewById(R.id.btn);
        assertEquals("详情", details.getText().toString());
        details.performClick();
        assertEquals("com.zenvero.earn.activity.RecommendActivity", next(vpa).getComponent().getClassName());
    }

    @Test
    public void bannersScrollByThemselvesAndOpenTheirPages() throws Exception {
        ViewPagerActivity vpa = start();
        int first = vpa.gallery.getSelectedItemPosition();
        // The banner gallery moves forward by one on its own within 10 s.
        assertTrue(AppHost.waitFor(() -> vpa.gallery.getSelectedItemPosition() == first + 1, 10000));
        // selectPoint moves the gallery to the given banner before its click.
        vpa.selectPoint(0);
        vpa.gallery.performItemClick(vpa.gallery.getSelectedView(), vpa.gallery.getSelectedItemPosition(), 0);
        Intent page = next(vpa);
        assertEquals("com.zenvero.earn.activity.HeadATabNOne", page.getComponent().getClassName());
        // The first banner opens a page screen whose url extra points at the stub server.
        assertEquals(System.getProperty("zqr.server") + "/page/101", page.getStringExtra("url"));
        vpa.selectPoint(2);
        vpa.gallery.performItemClick(vpa.gallery.getSelectedView(), vpa.gallery.getSelectedItemPosition(), 0);
        // The third banner opens the free screen instead of a page.
        assertEquals("com.zenvero.earn.activity.FreeActivity", next(vpa).getComponent().getClassName());
    }

    @Test
    public void taggedApkInstalledWithoutTaskGetsItsTrial() throws Exception {
        ViewPagerActivity vpa = start();
        String pkg = "com.example.weather";
        File apk = new File(vpa.getCacheDir(), "weather.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The empty META-INF entry carries the user's id in its name, which is how the
            // installed APK is tied to this user.
            zip.putNextEntry(new ZipEntry("META-INF/ZQ" + new UserStore(vpa).getUserId() + ".102"));
            zip.closeEntry();
        }
        AppHost.install(pkg, apk.getPath());
        // Installing a tagged APK opens the app and starts its trial even though no offer task was
        // started.
        assertEquals(pkg, next(vpa).getComponent().getPackageName());
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null && toastText().equals("[天气通]体验30秒后获得奖励"), 5000));
        AppHost.running(pkg);
        assertTrue(AppHost.elapse("com.zenvero.download.utils.ProcessCheckThread", 5000));
        assertTrue(AppHost.waitFor(() -> offer(vpa, pkg) == null, 10000));
        // The trial credits 0.8, the weather offer's amount.
        assertEquals("0.8", server("/transactions").getString("account_balance"));

        // An app without the user's tag and without a task is reported to the server.
        File plain = new File(vpa.getCacheDir(), "plain.apk");
        // An empty zip has no tag entry at all.
        new ZipOutputStream(new FileOutputStream(plain)).close();
        AppHost.install("com.example.plain", plain.getPath());
        // The stub server's static users map is read by reflection to see which packages it was
        // told about.
        Map<String, Object> users = ReflectionHelpers.getStaticField(LocalServer.class, "users");
        Set<String> reported = ReflectionHelpers.getField(users.get(new UserStore(vpa).getUserId()), "packages");
        assertTrue(reported.contains("com.example.plain"));
    }

    @Test
    public void installFromTheInviteScreenIsLoggedAsPartnerInstallAndUploaded() throws Exception {
        ViewPagerActivity vpa = start();
        // The invite screen, opened by its row's details button, is in front when the app is installed.
        vpa.appListView.getChildAt(5).findViewById(R.id.btn).performClick();
        // The invite screen is now in front, so the install that follows is counted as an invite.
        assertEquals("com.zenvero.earn.activity.RecommendActivity", next(vpa).getComponent().getClassName());
        File apk = new File(vpa.getCacheDir(), "partnerone.apk");
        new ZipOutputStream(new FileOutputStream(apk)).close();
        AppHost.install("com.example.partnerone", apk.getPath());
        // The install is logged locally as an invite with status 0.
        assertEquals("invite 0", partnerLog(vpa));
        // The messages tab's load uploads it.
        ((Main) vpa.getParent()).getTabHost().setCurrentTab(3);
        // Loading the messages tab uploads pending logs, and the row's status becomes 2.
        assertTrue(AppHost.waitFor(() -> "invite 2".equals(partnerLog(vpa)), 10000));
        List<String> logs = ReflectionHelpers.getStaticField(LocalServer.class, "logs");
        // The server's request log shows the upload named the invite type and the package.
        assertTrue(logs.stream().anyMatch(l -> l.contains("cateType=invite&pkgName=com.example.partnerone")));
    }

    /** The type and status of the partner log rows. */
    static String partnerLog(Context c) {
        // Opens the app's database by its own name and version.
        SQLiteDatabase db = new DbHelper(c, ApiConfig.databaseName, ApiConfig.dataVersion).getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT cate_type, status FROM zhuanqianer_partner_log", null);
        // null unless the table holds exactly one row.
        String row = cur.moveToFirst() && cur.getCount() == 1 ? cur.getString(0) + " " + cur.getString(1) : null;
        cur.close();
        db.close();
        return row;
    }

    /** The codes a download reports to its handler, once its thread has ended. */
    static List<Integer> download(ViewPagerActivity vpa, String url) {
        List<Integer> codes = new ArrayList<>();
        // The download runs on its own thread, so the codes arrive on the main looper after this
        // call returns.
        startDownload(vpa, url, codes);
        downloadsEnded();
        return codes;
    }

    static void startDownload(ViewPagerActivity vpa, String url, List<Integer> codes) {
        // A fresh DownloadManager per call, so concurrent downloads share no manager state.
        DownloadManager dm = new DownloadManager();
        dm.setContext(vpa);
        // The handler records only each message's arg1, the code the download reports.
        dm.startDownload(url, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) {
                codes.add(m.arg1);
            }
        });
    }

    static void downloadsEnded() {
        // Waits until no thread whose class name starts with DownloadManager's, its own and its
        // nested classes, is still alive.
        AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(DownloadManager.class.getName())), 10000);
        // A condition that is never true turns waitFor into a plain 100 ms pause after the threads
        // end.
        AppHost.waitFor(() -> false, 100);
    }

    @Test
    public void failedDownloadIsReportedOnce() throws Exception {
        ViewPagerActivity vpa = start();
        String url = offer(vpa, "com.example.weather").getCateDownUrl();
        // Prefixing the expected MD5 with 0 makes the check fail for the file actually served.
        List<Integer> codes = download(vpa, url.replace("pgmd5=", "pgmd5=0"));
        assertEquals(-1, (int) codes.get(codes.size() - 1));
        // The failure is the last code and is reported exactly once.
        assertEquals(1, codes.stream().filter(c -> c == -1).count());
        // No server answers on port 1.
        assertEquals(List.of(-1), download(vpa, url.replaceFirst("//[^/]+/", "//localhost:1/")));
        // Neither failure leaves a file behind.
        assertEquals(0, new File(ApkManager.appDir).list((dir, name) -> name.endsWith(".apk")).length);
    }

    @Test
    public void twoDownloadsStartedTogetherBothArrive() throws Exception {
        ViewPagerActivity vpa = start();
        List<Integer> codes = new ArrayList<>();
        List<String> apks = new ArrayList<>();
        for (String pkg : new String[] { "com.example.games", "com.example.weather" }) {
            String url = offer(vpa, pkg).getCateDownUrl();
            // Each download is saved as its pgmd5 value plus .apk.
            apks.add(Uri.parse(url).getQueryParameter("pgmd5") + ".apk");
            startDownload(vpa, url, codes);
        }
        downloadsEnded();
        // Both downloads, started before either ended, finish without a failure code.
        assertFalse(codes.contains(-1));
        for (String apk : apks) {
            assertTrue(apk, new File(ApkManager.appDir, apk).isFile());
        }
    }

    /** Whether the app's process holds the file open. */
    public static boolean held(File file) throws Exception {
        // On Linux each entry in /proc/self/fd is a link to a file the process holds open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // Comparing with the canonical path lets a link through symbolic or relative parts
                // still match.
                if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    @Test
    public void downloadOfAFileWhoseMd5BeginsWithZeroIsKeptAndNoFileStaysOpen() throws Exception {
        ViewPagerActivity vpa = start();
        // One file in sixteen has an MD5 beginning with 0; the server's images give one.
        String url, md5;
        // Fetches the server's images in turn until one hashes to an MD5 that begins with 0.
        for (int i = 0; ; i++) {
            url = System.getProperty("zqr.server") + "/img/" + i + ".png";
            // %032x pads to 32 hex digits. A hash beginning 0f…, for example, would be only 31
            // digits from BigInteger.toString(16), so the padding keeps the leading zero the file
            // name needs.
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(new URL(url).openStream().readAllBytes())));
            if (md5.startsWith("0")) {
                break;
            }
        }
        List<Integer> codes = download(vpa, url + "?appname=icon&pgmd5=" + md5);
        // The last code reported for this download is -2, and the file is still kept.
        assertEquals(-2, (int) codes.get(codes.size() - 1));
        File apk = new File(ApkManager.appDir, md5 + ".apk");
        assertTrue(apk.isFile());
        // The download must have closed its file once the thread ended.
        assertFalse(held(apk));
    }
}
