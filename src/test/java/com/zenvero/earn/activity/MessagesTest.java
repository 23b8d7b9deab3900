/*
 * Robolectric tests that drive the app's push-message path end to end. A JSON payload is broadcast
 * the way the push service would send it. The tests then check what the app keeps in its user
 * store, message database and notification manager, and what the messages tab (tab 3 of Main, a
 * Home activity) shows and opens. Helpers build message items, switch to the tab, turn the next
 * started activity into a built screen, and seed or read rows of the partner log table through
 * DbHelper. Background work is awaited with AppHost.waitFor or by idling the main looper, so an
 * assertion made before that would see stale state.
 */
package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvero.host.AppHost;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.DbHelper;
import com.zenvero.zqr.api.Message2;
import com.zenvero.zqr.api.MessageListLoader;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.backend.LogService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;

/**
 * Every test launches a fresh app through start(), and counts in each test are asserted as if the
 * message store began empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Calls AppHost.device() before AppHost.launch(), in that order, and returns the launched
     * Main.
     */
    static Main start() throws Exception {
        AppHost.device();
        return AppHost.launch();
    }

    /** A push as the device delivers it: the push service's broadcast to the app's package. */
    static void push(Context c, String json) {
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // Limiting the broadcast to the app's own package keeps it to the app's receivers. The
        // idle afterwards runs the receiver on the main looper, so callers can assert as soon as
        // push returns.
        i.setPackage(c.getPackageName());
        i.putExtra(JPushInterface.EXTRA_MESSAGE, json);
        c.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one JSON item by plain concatenation, so id, type, title and time must contain no
     * quote or backslash. The subtitle is always "sub " plus the title, and the content wraps the
     * title in bold tags, which lets a test remove the subtitle key with a single replace.
     */
    static String msg(String id, String type, String title, String time) {
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"subtitle\":\"sub " + title
                + "\",\"sound\":\"1\",\"content\":\"<b>" + title + "</b>\",\"url\":\"http://localhost/x\",\"time\":\"" + time + "\"}";
    }

    /**
     * One push should update the stored balance and post exactly one notification carrying the
     * message title. Opening Main with that notification's content intent should land on tab 3
     * with the message listed.
     */
    @Test
    public void pushIsStoredNotifiedAndOpensTheMessagesTab() throws Exception {
        Main main = start();
        push(main, "{\"status\":\"200\",\"account_balance\":\"8.50\",\"msg\":[" + msg("7", "message", "新任务", "2024-01-02 10:00:00") + "]}");
        assertEquals("8.50", new UserStore(main).getAccountBalance());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新任务", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The saved intent builds a new Main instead of firing the PendingIntent, so the test sees
        // which tab that intent selects.
        Main opened = Robolectric.buildActivity(Main.class, open).setup().get();
        assertEquals(3, opened.getTabHost().getCurrentTab());
        Home home = (Home) opened.getLocalActivityManager().getCurrentActivity();
        // The adapter is not filled at once, so its count is polled for up to ten seconds rather
        // than read directly.
        assertTrue(AppHost.waitFor(() -> home.adapter.getCount() == 1, 10000));
        View row = home.adapter.getView(0, null, home.suggestionList);
        assertEquals("新任务", ((TextView) row.findViewById(R.id.msgTitle)).getText().toString());
        assertEquals("8.50", home.accountBalanceView.getText().toString());
    }

    /**
     * Selects tab 3 and waits up to ten seconds for Home's progress layout to become GONE. The
     * result of waitFor is not checked here, so a slow load shows up in the caller's next
     * assertion instead.
     */
    static Home messagesTab(Main main) {
        main.getTabHost().setCurrentTab(3);
        Home home = (Home) main.getLocalActivityManager().getCurrentActivity();
        AppHost.waitFor(() -> home.progressLayout.getVisibility() == View.GONE, 10000);
        return home;
    }

    /**
     * Consumes the next activity start recorded on a, builds that activity through setup so its
     * creation runs, and returns its class. It returns null when nothing was started, so a second
     * call after a single start yields null.
     */
    static Class<?> opened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(classOf(next), next).setup().get().getClass();
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> classOf(Intent i) {
        try {
            // The component's class name is resolved by reflection. A name that doesn't load fails
            // the test with an AssertionError instead of a checked exception.
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Seven items of different types arrive in one push and should be listed newest first. Each of
     * the first six rows opens its screen, while the check-in row only shows a toast and is then
     * dropped from both the list and the store.
     */
    @Test
    public void tapOpensEachMessageTypeNewestFirst() throws Exception {
        Main main = start();
        String[] types = { "invite", "rank", "zqer_suggest", "webview", "message", "transaction", "zqer_checkin" };
        StringBuilder all = new StringBuilder();
        // Each item's day digit is 9 - i, so types[0] gets day 9 (newest) and types[6] day 3
        // (oldest). Inserting at index 0 with a comma after every item but the first built gives
        // "msg6,...,msg1,msg0". The replace turns each item's single closing brace into the
        // invite_* fields plus a new brace.
        for (int i = 0; i < types.length; i++) {
            // Pushed oldest first.
            all.insert(0, msg(types[i], types[i], "t" + i, "2024-01-0" + (9 - i) + " 10:00:00")
                    .replace("}", ",\"invite_title\":\"邀请\",\"invite_subtitle\":\"s\",\"invite_content\":\"c\",\"invite_sms\":\"sms\"}") + (i > 0 ? "," : ""));
        }
        push(main, "{\"status\":\"200\",\"msg\":[" + all + "]}");
        Home home = messagesTab(main);
        assertEquals(types.length, home.messageList.size());
        // screens[i] lines up with types[i]. zqer_suggest and webview both open OfferView, and
        // zqer_checkin has no screen, so it is tapped separately.
        Class<?>[] screens = { RecommendActivity.class, RankList.class, OfferView.class, OfferView.class, MessageView.class, TransactionList.class };
        for (int i = 0; i < screens.length; i++) {
            assertEquals(types[i], ((Message2) home.messageList.get(i)).getId());
            home.suggestionList.performItemClick(null, i, 0);
            assertEquals(types[i], screens[i], opened(home));
        }
        // Row 6 holds zqer_checkin, the oldest item.
        home.suggestionList.performItemClick(null, 6, 0);
        assertEquals("请到赚钱中心签到,谢谢！", ShadowToast.getTextOfLatestToast());
        // The list shrinks from seven rows to six only after the tap has been handled, so this is
        // awaited. The store count then shows the row was deleted, not just hidden.
        assertTrue(AppHost.waitFor(() -> home.messageList.size() == 6, 10000));
        assertEquals(6, new MessageListLoader(home).getAll().size());
    }

    /** Long-presses row i and picks the menu entry with the given text. */
    static void longPress(Home home, int i, String entry) {
        ListView list = home.suggestionList;
        // The long-click listener is invoked directly rather than through a touch. Idling the
        // looper lets the menu dialog appear before it is read.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        // Every entry whose text matches gets clicked, because the loop does not stop at the first
        // hit. The idle afterwards lets the chosen action finish.
        for (int k = 0; k < items.getAdapter().getCount(); k++) {
            if (items.getAdapter().getItem(k).toString().equals(entry)) {
                shadowOf(items).performItemClick(k);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listActions() throws Exception {
        Main main = start();
        push(main, "{\"status\":\"200\",\"msg\":[" + msg("a", "rank", "A", "2024-01-01 10:00:00") + ","
                + msg("b", "message", "B", "2024-01-02 10:00:00") + "]}");
        Home home = messagesTab(main);
        // b is newer than a, so b is row 0 and a is row 1.
        assertEquals("b", ((Message2) home.messageList.get(0)).getId());
        // Row 1 is a, of type rank, so viewing it opens RankList.
        longPress(home, 1, "查看");
        assertEquals(RankList.class, opened(home));
        longPress(home, 0, "删除");
        assertEquals(1, home.messageList.size());
        assertEquals(1, new MessageListLoader(home).getAll().size());
        // Each reload reads the store again: a message pushed meanwhile shows after it.
        Runnable[] reloads = { () -> drag(home, 400), () -> drag(home, -400), () -> home.refreshButton.performClick() };
        // Seeded before the first reload, so that reload has a pending partner log to upload.
        pendingPartnerLog(home);
        for (int i = 0; i < reloads.length; i++) {
            push(main, "{\"status\":\"200\",\"msg\":[" + msg("n" + i, "message", "N", "2024-02-01 10:00:00") + "]}");
            // A push alone does not grow the visible list. After the delete it holds 1 row, push
            // n0 still shows 1 and the reload makes it 2. The three rounds end with 4 rows.
            assertEquals(i + 1, home.messageList.size());
            reloads[i].run();
            final int n = i + 2;
            // n is copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            assertTrue("reload " + i, AppHost.waitFor(() -> home.messageList.size() == n, 10000));
        }
        // The first reload uploaded the pending partner log.
        assertEquals("2", partnerLogStatus(home));
        assertTrue(serverLogs().get(0).contains("pkgName=com.partner.app"));
        home.clearButton.performClick();
        // The negative answer keeps all four stored messages. Only the positive answer below
        // clears the list and the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(4, new MessageListLoader(home).getAll().size());
        home.clearButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the clearing run before both counts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.messageList.size());
        assertEquals(0, new MessageListLoader(home).getAll().size());
    }

    /**
     * Presses at y 500, moves by half of dy and releases at 500 + dy, with rising event times. So
     * dy 400 drags down and -400 drags up.
     */
    static void drag(Home home, int dy) {
        View v = home.pullRefreshView;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, 500 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
    }

    /**
     * Opens the database with the app's own name and version, so it writes to the table the app
     * reads.
     */
    static void pendingPartnerLog(Context c) {
        SQLiteDatabase db = new DbHelper(c, ApiConfig.databaseName, ApiConfig.dataVersion).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("cate_type", "partner");
        v.put("pkgname", "com.partner.app");
        // The status starts at "0", and the tests expect it to read "2" once the app has uploaded
        // the row.
        v.put("status", "0");
        v.put("points", "5");
        v.put("createtime", System.currentTimeMillis());
        db.insert("zhuanqianer_partner_log", null, v);
        db.close();
        // The partner app is on the device, so the scan before each upload marks it ready.
        shadowOf(c.getPackageManager()).addPackage("com.partner.app");
    }

    static String partnerLogStatus(Context c) {
        SQLiteDatabase db = new DbHelper(c, ApiConfig.databaseName, ApiConfig.dataVersion).getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT status FROM zhuanqianer_partner_log WHERE pkgname=?", new String[] { "com.partner.app" });
        // Returns the status of the first matching row, or null when no row exists for the
        // package.
        String status = cur.moveToFirst() ? cur.getString(0) : null;
        cur.close();
        db.close();
        return status;
    }

    /**
     * Reads the stub server's static logs field by reflection. It must hold strings, or the
     * assignment fails at runtime.
     */
    static List<String> serverLogs() {
        return ReflectionHelpers.getStaticField(LocalServer.class, "logs");
    }

    @Test
    public void pushRules() throws Exception {
        Main main = start();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        UserStore store = new UserStore(main);
        // Not "200": the balance is kept, the messages are not.
        push(main, "{\"status\":\"500\",\"account_balance\":\"1.00\",\"msg\":[" + msg("x", "message", "X", "2024-01-01 10:00:00") + "]}");
        // The balance is taken even from a push whose status is not "200".
        assertEquals("1.00", store.getAccountBalance());
        assertEquals(0, new MessageListLoader(main).getAll().size());
        // An item without a title is dropped, one without a subtitle is kept without a notification.
        push(main, "{\"status\":\"200\",\"msg\":[{\"id\":\"1\",\"type\":\"message\"},"
                + msg("2", "message", "Y", "2024-01-01 10:00:00").replace("subtitle", "none") + "]}");
        assertEquals(1, new MessageListLoader(main).getAll().size());
        assertEquals(0, shadowOf(nm).size());
        // Muted in Profile: stored, no notification.
        store.setReceiveMsg("1");
        // After muting, this item still raises the stored count from 1 to 2, while the
        // notification count stays 0.
        push(main, "{\"status\":\"200\",\"msg\":[" + msg("3", "message", "Z", "2024-01-01 11:00:00") + "]}");
        assertEquals(2, new MessageListLoader(main).getAll().size());
        assertEquals(0, shadowOf(nm).size());
    }

    /** The next start of LogService the app asked for, if any. */
    static Intent logServiceStart(Application app) {
        // Drains the recorded service starts until a LogService start turns up. Any other start
        // read along the way is consumed and lost. Null means the queue emptied without one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(LogService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Unlocks the screen. */
    static void unlock(Context c) {
        // Sends the system's user-present broadcast and idles, so receivers have run before the
        // caller checks.
        c.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opening the messages tab should request a LogService start, and the service built from that
     * intent uploads the pending partner log. Each unlock then brings back the balance the app
     * held before the local overwrite, unless messages are muted.
     */
    @Test
    public void homeStartsTheLogServiceWhichUploadsAndRefreshesOnUnlock() throws Exception {
        Main main = start();
        Application app = (Application) main.getApplicationContext();
        UserStore store = new UserStore(main);
        String balance = store.getAccountBalance();
        messagesTab(main);
        Intent started = logServiceStart(app);
        assertTrue(started != null);
        pendingPartnerLog(main);
        // Robolectric does not run the requested start by itself, so the service is created here
        // from the very intent the app sent.
        ServiceController<LogService> service = Robolectric.buildService(LogService.class, started).create();
        assertTrue(AppHost.waitFor(() -> "2".equals(partnerLogStatus(main)), 10000));
        store.setAccountBalance("9.99");
        unlock(main);
        // The unlock undoes the local 9.99 and brings back the balance read at the start of the
        // test.
        assertEquals(balance, store.getAccountBalance());
        // Muted: the unlock leaves the balance alone.
        store.setReceiveMsg("1");
        store.setAccountBalance("9.99");
        unlock(main);
        assertEquals("9.99", store.getAccountBalance());
        service.destroy();
    }

    /**
     * After a boot broadcast, an unlock refreshes the balance at once, while the LogService start
     * comes only after a delay.
     */
    @Test
    public void afterBootAnUnlockRefreshesTheBalanceAndStartsTheLogService() throws Exception {
        Main main = start();
        Application app = (Application) main.getApplicationContext();
        UserStore store = new UserStore(main);
        String balance = store.getAccountBalance();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        store.setAccountBalance("9.99");
        unlock(main);
        assertEquals(balance, store.getAccountBalance());
        // No LogService start is recorded right after the unlock.
        assertEquals(null, logServiceStart(app));
        // Advancing the main looper's clock by ten seconds runs the delayed work, and only after
        // that is a LogService start present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(logServiceStart(app) != null);
    }
}
