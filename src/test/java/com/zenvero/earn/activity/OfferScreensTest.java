/*
 * Drives the app under Robolectric from its launcher through the offer screens, one user path per
 * test: game groups and downloads, screenshot uploads, web and invite sharing, the free package,
 * push messages, the daily quiz and the floating bubble. Each test starts from offersTab, reaches
 * a screen through openRow or a tab switch, and waits on AppHost for lists to load, toasts to
 * appear and the next activity to start. Private fields are read by reflection. Static state in
 * LocalServer, MediaStoreRows, SinaActivity and FloatWindowManager carries values from one step to
 * later ones.
 */
package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.text.ClipboardManager;
import android.widget.EditText;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.database.MatrixCursor;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvero.host.AppHost;
import com.zenvero.zqr.R;
import com.zenvero.download.utils.BackCancelDialog;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Item;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.viewpager.ViewPagerActivity;

import stubserver.LocalServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OfferScreensTest {

    /** The app from its launcher to the offers tab with its list loaded. */
    private static ViewPagerActivity offersTab() throws Exception {
        AppHost.device();
        Main main = AppHost.launch();
        ViewPagerActivity tab = (ViewPagerActivity) main.getLocalActivityManager().getCurrentActivity();
        // The load puts a new list in appList, so the field is read again on each try.
        assertTrue(AppHost.waitFor(() -> ((List<?>) ReflectionHelpers.getField(tab, "appList")).size() > 0, 10000));
        return tab;
    }

    /** Taps the offers row of the offer with this id (row 0 is the banner header) and starts what it opens. */
    private static <T extends Activity> T openRow(ViewPagerActivity tab, String id) throws Exception {
        // The offers ListView has a banner header, so list index i sits at row i + 1: an offer at
        // index 2 is clicked as row 3. Every entry whose id matches is clicked, and the started
        // activity is then awaited for up to 5000 ms and cast to whatever type the caller expects.
        List<?> list = ReflectionHelpers.getField(tab, "appList");
        ListView rows = ReflectionHelpers.getField(tab, "appListView");
        for (int i = 0; i < list.size(); i++) {
            if (((CategoryInfo) list.get(i)).getCateId().equals(id)) {
                rows.performItemClick(null, i + 1, 0);
            }
        }
        return AppHost.awaitNext(tab, 5000);
    }

    /** The host's part: the package installer adds the app and tells the system. */
    private static void install(String pkg) {
        AppHost.install(pkg, null);
    }

    /**
     * The view for id must be a TextView, or the cast throws; the text is turned into a String so
     * it can be compared with equals.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void groupListToGameDownloadsInstallsAndStartsTheTrial() throws Exception {
        // Walks group 112 from its help dialog, through a game's gallery and image pager, to
        // download, install and the trial launch.
        ViewPagerActivity tab = offersTab();
        GameListActivity group = openRow(tab, "112");
        Button help = group.findViewById(R.id.button_help);
        assertTrue(help.isShown());
        help.performClick();
        assertTrue(group.dialog.isShowing());
        // The group loads its items on its own, so the test waits for all three before clicking
        // the first.
        assertTrue(AppHost.waitFor(() -> group.items.size() == 3, 5000));
        group.categoryList.performItemClick(null, 0, 0);
        GameActivity game = AppHost.awaitNext(group, 5000);
        assertEquals("消除乐", text(game, R.id.title));
        assertEquals("经典消除游戏，体验60秒得1元", text(game, R.id.gameinfo).trim());
        Gallery gallery = game.findViewById(R.id.gallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // Clicking gallery position 1 opens the pager on that same image, which the next two
        // assertions check against the two image URLs.
        gallery.performItemClick(null, 1, 1);
        ViewPagerImgActivity pager = AppHost.awaitNext(game, 5000);
        assertEquals(2, pager.imageUrls.length);
        assertEquals(1, pager.viewPager.getCurrentItem());
        pager.viewPager.setCurrentItem(0);
        // The page indicator's private currentPage has to follow the pager back to page 0 once
        // setCurrentItem(0) is called.
        assertEquals(0, (int) ReflectionHelpers.getField(pager.pageIndicator, "currentPage"));

        assertEquals("下载", game.actionButton.getText().toString());
        game.actionButton.performClick();
        // The label changes only when the download has finished, so the test polls for up to 10
        // seconds rather than checking right away.
        assertTrue(AppHost.waitFor(() -> game.actionButton.getText().equals("安装"), 10000));
        game.downButton.performClick();
        Intent installer = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        install("com.example.puzzle");
        // The condition is never true, so this call only lets its full 500 ms pass and its result
        // is ignored.
        AppHost.waitFor(() -> false, 500);
        // getNextStartedActivity removes each intent as it returns it, so this loop empties the
        // queue and the check after the trial tap sees only the launch that tap caused.
        while (shadowOf(game).getNextStartedActivity() != null) { }
        // Back on the screen: installed, its trial not yet long enough.
        game.onResume();
        assertEquals("体验不够", game.actionButton.getText().toString());
        game.actionButton.performClick();
        assertEquals("com.example.puzzle", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void installOfferOpensItsGameScreenWithItsNameIntroAndGameText() throws Exception {
        // Offer 101's screen must show the name, the intro line and the game text read from that
        // offer.
        GameActivity game = openRow(offersTab(), "101");
        assertEquals("记账本", text(game, R.id.title));
        assertEquals("安装体验30秒奖励0.5元", text(game, R.id.titleinfo));
        assertEquals("简洁好用的记账工具，随手记录每一笔收支。", text(game, R.id.gameinfo).trim());
    }

    /** The host's media store: a picked image's row carries its file path. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Shared with the test: set before each image pick, so the next query hands back that file
         * as the picked image.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI, the columns and the filter, and always returns one row with a single
         * _data column that holds path, which may be null if no pick has set it yet.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] { "_data" });
            rows.addRow(new Object[] { path });
            return rows;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void screenshotTaskUploadsAndGoesUnderReview() throws Exception {
        ViewPagerActivity tab = offersTab();
        GameListActivity group = openRow(tab, "112");
        // After the three items load, only the item with id 202 is clicked, so the screen opened
        // is the screenshot task and not the first item.
        assertTrue(AppHost.waitFor(() -> group.items.size() == 3, 5000));
        for (int i = 0; i < group.items.size(); i++) {
            if (((CategoryInfo) group.items.get(i)).getCateId().equals("202")) {
                group.categoryList.performItemClick(null, i, 0);
            }
        }
        GameActivity game = AppHost.awaitNext(group, 5000);
        assertTrue(AppHost.waitFor(() -> game.contentLayout.isShown(), 5000));
        game.signButton.performClick();
        // Before the game is installed, the sign button refuses with a toast instead of opening
        // the upload screen.
        assertEquals("您还没有安装此游戏，请先安装!", ShadowToast.getTextOfLatestToast());
        game.actionButton.performClick();
        assertTrue(AppHost.waitFor(() -> game.actionButton.getText().equals("安装"), 10000));
        game.actionButton.performClick();
        install("com.example.runner");
        AppHost.waitFor(() -> false, 500);
        while (shadowOf(game).getNextStartedActivity() != null) { }
        // A screenshot task needs no trial: once installed, the app opens.
        game.onResume();
        game.downButton.performClick();
        assertEquals("com.example.runner", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        game.signButton.performClick();
        UploadActivity upload = AppHost.awaitNext(game, 5000);
        upload.findViewById(R.id.btn_sign).performClick();
        // Signing with no image chosen gives a toast and uploads nothing.
        assertEquals("请先选择图片~", ShadowToast.getTextOfLatestToast());

        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        File text = new File(Environment.getExternalStorageDirectory(), "shot.txt");
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.png");
        Files.write(text.toPath(), "text".getBytes());
        Files.write(shot.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0 });
        // What isn't a picture fails the audit; a picture uploaded then goes under review.
        File[] picks = { text, shot };
        String[] states = { "审核失败， 请重新上传..", "正在审核.." };
        for (int i = 0; i < 2; i++) {
            MediaStoreRows.path = picks[i].getPath();
            upload.findViewById(R.id.btn2).performClick();
            Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
            // receiveResult delivers the result to the upload screen as if the picker had returned
            // the media URI.
            shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/internal/images/media/1")));
            assertEquals(picks[i].getPath(), text(upload, R.id.info2));
            // Clearing the toasts makes the wait below match only this round's success toast, not
            // one left over from the round before.
            ShadowToast.reset();
            upload.findViewById(R.id.btn_sign).performClick();
            assertTrue(AppHost.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // After a successful upload the chosen path is cleared, so each round has to pick
            // again.
            assertEquals("", text(upload, R.id.info2));
            game.refreshButton.performClick();
            // i changes on each pass, so the expected state is copied to a local that the lambda
            // can capture.
            String state = states[i];
            assertTrue(AppHost.waitFor(() -> game.signButton.getText().equals(state), 5000));
        }
    }

    @Test
    public void webOfferOpensMailsAndCopiesItsLink() throws Exception {
        // Offer 114 opens a web screen whose link is its category URL; the test checks the browser
        // intent, the clipboard and three mail attempts.
        ViewPagerActivity tab = offersTab();
        WebActivity web = openRow(tab, "114");
        String link = web.category.getCateUrl();
        web.findViewById(R.id.btn_sign).performClick();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        web.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getText().toString());

        assertEquals("请先输入邮箱！", mail(web, ""));
        assertEquals("发送失败，请检查网络和邮箱地址!", mail(web, "me"));
        assertEquals("发送成功，请到邮箱查看!", mail(web, "me@example.com"));
        // LocalServer's static mails list must hold exactly one entry, for the valid address only,
        // written as address, colon, space, link.
        assertEquals(List.of("me@example.com: " + link), ReflectionHelpers.getStaticField(LocalServer.class, "mails"));
    }

    private static String mail(WebActivity web, String address) {
        // Clearing the toasts first means the latest toast is null until this send shows one, so
        // the wait below ends on this send's answer.
        ShadowToast.reset();
        web.findViewById(R.id.btn_send).performClick();
        // The dialog shown by the send button is taken to carry an EditText as its whole view,
        // which gets the address before OK is tapped.
        AlertDialog mail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(mail).getView()).setText(address);
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void inviteSharesCopiesAndPostsToWeibo() throws Exception {
        ViewPagerActivity tab = offersTab();
        RecommendActivity invite = openRow(tab, "111");
        assertEquals("邀请好友赚钱", text(invite, R.id.title));
        invite.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The share button starts a chooser, and the actual send intent with the invite text is
        // carried in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(invite.category.getInviteSms(), share.getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        invite.findViewById(R.id.btn_shareapk).performClick();
        assertEquals(invite.category.getInviteApkUrl(), clip.getText().toString());
        // The invite text must end with the download label followed by the same APK link that the
        // copy button put on the clipboard.
        assertTrue(invite.category.getInviteSms().endsWith("下载地址：" + clip.getText()));
        invite.findViewById(R.id.btn_shareweb).performClick();
        assertEquals(invite.category.getInviteWebUrl(), clip.getText().toString());

        // The Weibo share opens an authorise screen; tapping sign must show the send-success toast
        // and close that screen.
        invite.findViewById(R.id.btn_shareSina).performClick();
        AuthorizeActivity weibo = AppHost.awaitNext(invite, 5000);
        weibo.signButton.performClick();
        String done = weibo.getString(R.string.send_sucess);
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(weibo.isFinishing());
    }

    /** The device is another one, or the same one again: the app's settings are gone and it starts anew. */
    private static Main launchOn(String deviceId) throws Exception {
        // Clearing the settings prefs makes the app start as a fresh install; commit writes them
        // before the launch that follows.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApiConfig.settingsPrefsName, 0).edit().clear().commit();
        // The device id is set on the shadow TelephonyManager, so the launch sees the given device
        // as the one it runs on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        return AppHost.launch();
    }

    @Test
    public void friendWhoInstallsFromTheInviteApkCountsForTheInviter() throws Exception {
        RecommendActivity invite = openRow(offersTab(), "111");
        // The invite is opened on device 1's user, whose id is kept to compare after relaunching.
        String inviter = new UserStore(invite).getUserId();
        invite.findViewById(R.id.btn_shareapk).performClick();
        String link = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        File apk = new File(invite.getCacheDir(), "invite.apk");
        // Downloads the invite APK from its copied link into the cache, so the app can be made to
        // run from that file.
        try (InputStream in = new URL(link).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        // The friend's device installs the app from that file.
        shadowOf(invite.getPackageManager()).getInternalMutablePackageInfo(invite.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        // A different device id gets a new user id, which shows that the friend was registered as
        // a user of their own.
        assertNotNull(launchOn("860000000000002"));
        assertNotEquals(inviter, new UserStore(invite).getUserId());

        Main main = launchOn("860000000000001");
        // Going back to the first device id gives the inviter's id again, and its user tab must
        // count one invited friend.
        assertEquals(inviter, new UserStore(invite).getUserId());
        // Tab 1 holds UserInfoActivity, whose invite count is filled in after the launch, so it is
        // polled for up to 10 seconds.
        main.getTabHost().setCurrentTab(1);
        UserInfoActivity info = (UserInfoActivity) main.getLocalActivityManager().getCurrentActivity();
        assertTrue(AppHost.waitFor(() -> info.recommendNumView.getText().toString().equals("1个 (激活0)"), 10000));
    }

    @Test
    public void freePackageUnzipsAndListsItsOffers() throws Exception {
        ViewPagerActivity tab = offersTab();
        ListView rows = ReflectionHelpers.getField(tab, "appListView");
        // Row 0 of the offers list is the banner header, and clicking it opens the free-package
        // screen.
        rows.performItemClick(null, 0, 0);
        FreeActivity free = AppHost.awaitNext(tab, 5000);
        assertTrue(AppHost.waitFor(() -> free.types.size() == 2, 5000));
        free.typeList.performItemClick(null, 0, 0);
        // With no package on the SD card, the first type's tap shows an alert asking the user to
        // download it first.
        assertEquals("您还未下载这个包，请到官网下载，谢谢！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The user has downloaded the package from the website to the SD card's root.
        String name = ((Item) free.types.get(0)).getName();
        // The package is fetched from the stub server under the type's own name and stored at the
        // SD card root under that name.
        try (InputStream in = new URL(System.getProperty("zqr.server") + "/pkg/" + name).openStream()) {
            Files.copy(in, new File(Environment.getExternalStorageDirectory(), name).toPath());
        }
        // A file stands where the unpacked folder goes: the extract fails and says so, and a later tap tries again.
        File folder = new File(free.dataDirPath), aside = new File(folder.getPath() + "~");
        // The && stops at a failed rename, so createNewFile runs only once the real folder is out
        // of the way, and the assertion needs both steps to succeed.
        assertTrue(folder.renameTo(aside) && folder.createNewFile());
        free.typeList.performItemClick(null, 0, 0);
        assertTrue(AppHost.waitFor(() -> "解压失败，请重新下载这个包".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failed extract the progress dialog must be closed, not left hanging over the
        // screen.
        assertFalse(free.decompressDialog.isShowing());
        // Restoring the folder lets the next tap extract the package and show the dialog whose
        // button opens its offers.
        assertTrue(folder.delete() && aside.renameTo(folder));
        free.typeList.performItemClick(null, 0, 0);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BackCancelDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTag).performClick();
        MakeMoney offers = AppHost.awaitNext(free, 5000);
        assertTrue(free.isFinishing());
        assertTrue(AppHost.waitFor(() -> offers.apkList.size() == 2, 5000));
        // getView builds a new row for index 0 from the adapter, so its button shows the label the
        // adapter sets for that offer.
        View row = offers.cateAdapter.getView(0, null, offers.cateList);
        Button install = row.findViewById(R.id.btn);
        assertEquals("安装", install.getText().toString());
        install.performClick();
        Intent installer = shadowOf(offers).getNextStartedActivity();
        // The installer must be aimed at the APK file unpacked into dataDirPath under the offer's
        // APK name.
        assertEquals(new File(free.dataDirPath, ((CategoryInfo) offers.apkList.get(0)).getCateApkName()).getPath(), installer.getData().getPath());
        String pkg = ((CategoryInfo) offers.apkList.get(0)).getCatePkgName();
        install(pkg);
        offers.refreshButton.performClick();
        assertTrue(AppHost.waitFor(() -> offers.refreshButton.isShown(), 5000));
        // Not-yet-installed offers come first; the installed one, whose trial isn't done, last.
        assertEquals(pkg, ((CategoryInfo) offers.apkList.get(1)).getCatePkgName());
        Button trial = offers.cateAdapter.getView(1, null, offers.cateList).findViewById(R.id.btn);
        assertEquals("体验不够", trial.getText().toString());
        // Drains the earlier installer intent so the check after the trial tap reads that tap's
        // launch.
        while (shadowOf(offers).getNextStartedActivity() != null) { }
        trial.performClick();
        assertEquals(pkg, shadowOf(offers).getNextStartedActivity().getComponent().getPackageName());

        free.typeList.performItemClick(null, 0, 0);
        // Once the package has been unpacked, a third tap only shows a toast asking for a newer
        // package.
        assertTrue(AppHost.waitFor(() -> "你已经解压过这个包，请更新压缩包".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void sinaOfferAuthorisesOnceAndKeepsTheToken() throws Exception {
        ViewPagerActivity tab = offersTab();
        SinaActivity sina = openRow(tab, "116");
        // sinaAuth is static, so its session state persists between SinaActivity instances and is
        // invalid only before the first sign.
        assertTrue(!SinaActivity.sinaAuth.isSessionValid());
        sina.findViewById(R.id.btn_sign).performClick();
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        String token = new UserStore(sina).getWeiboToken().getToken();
        assertEquals(SinaActivity.sinaAuth.getToken(), token);
        // The second screen finds the session already valid, and signing there must leave the
        // stored token as it was.
        SinaActivity again = openRow(tab, "116");
        assertTrue(SinaActivity.sinaAuth.isSessionValid());
        again.findViewById(R.id.btn_sign).performClick();
        assertEquals(token, new UserStore(sina).getWeiboToken().getToken());
    }

    @Test
    public void pushedOfferPageDownloadsThroughItsWebView() throws Exception {
        ViewPagerActivity tab = offersTab();
        // Takes offer 101's download URL from the loaded list, to serve as the file the pushed
        // page's WebView downloads.
        String apk = ((CategoryInfo) ((List<?>) ReflectionHelpers.getField(tab, "appList")).stream()
                .filter(c -> "101".equals(((CategoryInfo) c).getCateId())).findFirst().get()).getCateDownUrl();
        // The push service hands the app a suggested offer page.
        String page = System.getProperty("zqr.server") + "/page/101";
        // The JSON message is handed in as a JPush received-message broadcast, as the push service
        // would deliver it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"status\":\"200\",\"msg\":[{\"id\":\"9\",\"type\":\"zqer_suggest\","
                        + "\"title\":\"记账本\",\"subtitle\":\"试玩\",\"sound\":\"0\",\"url\":\"" + page + "\",\"time\":\"2030-01-01 08:00:00\"}]}"));
        // The condition is never true, so this only lets 300 ms pass after the broadcast before
        // the Home tab is opened.
        AppHost.waitFor(() -> false, 300);
        Main main = (Main) tab.getParent();
        // Tab 3 holds Home, whose suggestion list must show the pushed message before the first
        // entry is clicked.
        main.getTabHost().setCurrentTab(3);
        Home home = (Home) main.getLocalActivityManager().getCurrentActivity();
        assertTrue(AppHost.waitFor(() -> home.messageList != null && home.messageList.size() > 0, 5000));
        home.suggestionList.performItemClick(null, 0, 0);
        OfferView offer = AppHost.awaitNext(home, 5000);
        assertEquals(page, shadowOf(offer.webView).getLastLoadedUrl());
        // Fires the WebView's download listener by hand with the APK URL, the APK mime type and a
        // length of 177.
        shadowOf(offer.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 177);
        // A lambda cannot assign a local variable, so the started intent is kept in a one-element
        // array for the assertions after the wait.
        Intent[] installer = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (installer[0] = shadowOf(offer).getNextStartedActivity()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer's URI must point at a file that really exists, so the download has been
        // written out before the installer starts.
        assertTrue(new File(installer[0].getData().getPath()).isFile());
    }

    @Test
    public void dailyQuizFromMorePicksAndConfirmsNumbers() throws Exception {
        Main main = (Main) offersTab().getParent();
        // Tab 4 holds More, whose guessing row opens the daily quiz.
        main.getTabHost().setCurrentTab(4);
        More more = (More) main.getLocalActivityManager().getCurrentActivity();
        more.findViewById(R.id.layout_more_guessing).performClick();
        DailyQuiz quiz = AppHost.awaitNext(more, 5000);
        assertTrue(AppHost.waitFor(() -> quiz.scrollView.isShown(), 5000));
        quiz.findViewById(R.id.btnRandom).performClick();
        int first = Integer.parseInt(text(quiz, R.id.firstnumber));
        // The random button must pick a first number between 1 and 49 inclusive.
        assertTrue(first >= 1 && first <= 49);
        quiz.findViewById(R.id.btnAffirm).performClick();
        TableLayout bets = quiz.findViewById(R.id.betTable);
        TableRow row = (TableRow) bets.getChildAt(0);
        // Affirming adds a bet row whose first cell holds the two picked numbers joined by a
        // comma.
        assertEquals(first + "," + text(quiz, R.id.secondnumber), ((TextView) row.getChildAt(0)).getText().toString());
        TextView bet = (TextView) row.getChildAt(0);
        // The bet cell's text colour must differ from its background colour, so the numbers remain
        // readable.
        assertNotEquals(((ColorDrawable) bet.getBackground()).getColor(), bet.getCurrentTextColor());
        assertEquals("等待开奖", ((TextView) row.getChildAt(1)).getText().toString());
        quiz.findViewById(R.id.btnDel).performClick();
        assertEquals("", text(quiz, R.id.firstnumber));
        quiz.findViewById(R.id.btn_title_back).performClick();
        assertTrue(quiz.isFinishing());
    }

    private static void front(String pkg) {
        // Fakes the running task list so the given package seems to be in front, with its Main as
        // the top activity.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(pkg, pkg + ".Main");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(List.of(top));
    }

    @Test
    public void bubbleShowsOverOtherAppsAndTapOpensTheApp() throws Exception {
        ViewPagerActivity tab = offersTab();
        front(tab.getPackageName());
        // Putting the app's own package in front leads to a started service; the intent has to
        // resolve to FloatWindowService before it is built and started.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), tab.getPackageManager().resolveService(start, 0).serviceInfo.name);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1);
        try {
            // The condition is never true, so this only lets 700 ms pass; the bubble must stay
            // hidden while the app itself is in front.
            AppHost.waitFor(() -> false, 700);
            assertTrue(!FloatWindowManager.isShowing());
            front("com.example.puzzle");
            // With another app in front, the bubble must appear within 3000 ms.
            assertTrue(AppHost.waitFor(FloatWindowManager::isShowing, 3000));
            View bubble = ReflectionHelpers.getStaticField(FloatWindowManager.class, "floatView");
            // A down and an up at the same point make a tap, which must open InitApp and so bring
            // the app back.
            bubble.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            bubble.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(InitApp.class.getName(), open.getComponent().getClassName());
            front(tab.getPackageName());
            assertTrue(AppHost.waitFor(() -> !FloatWindowManager.isShowing(), 3000));
        } finally {
            // Runs even if an assertion fails, stopping the service and hiding the static float
            // window so later tests do not start with a bubble showing.
            service.destroy();
            FloatWindowManager.hide(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void gameDownloadThatFailsCanBeRetried() throws Exception {
        GameListActivity group = openRow(offersTab(), "112");
        assertTrue(AppHost.waitFor(() -> group.items.size() == 3, 5000));
        group.categoryList.performItemClick(null, 0, 0);
        GameActivity game = AppHost.awaitNext(group, 5000);
        // LocalServer serves files from this static map, so taking out the game's APK path makes
        // its download fail.
        Map<String, byte[]> files = ReflectionHelpers.getStaticField(LocalServer.class, "files");
        String path = Uri.parse(game.category.getCateDownUrl()).getPath();
        // The removed bytes are kept and put back below, so the retry finds the file again.
        byte[] apk = files.remove(path);
        game.actionButton.performClick();
        assertTrue(AppHost.waitFor(() -> game.actionButton.getText().equals("失败"), 10000));
        // Both the action button and the download button must show the failure label.
        assertEquals("失败", game.downButton.getText().toString());
        files.put(path, apk);
        game.downButton.performClick();
        assertTrue(AppHost.waitFor(() -> game.actionButton.getText().equals("安装"), 10000));
    }

    @Test
    public void weiboPostWithoutItsPictureFails() throws Exception {
        RecommendActivity invite = openRow(offersTab(), "111");
        // The SD card is full, so the share's picture can't be kept.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 0, 0);
        invite.findViewById(R.id.btn_shareSina).performClick();
        AuthorizeActivity weibo = AppHost.awaitNext(invite, 5000);
        weibo.signButton.performClick();
        // The failure toast must be the send_failed text followed by a colon and the reason.
        String failed = weibo.getString(R.string.send_failed) + ":missing picture";
        assertTrue(AppHost.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An earlier toast must name the missing picture, and its path shows up as null in that
        // text.
        assertTrue(ShadowToast.showedToast("图片null不存在！"));
        // After the failed post the authorise screen stays open so the user can try again.
        assertTrue(!weibo.isFinishing());
    }
}

