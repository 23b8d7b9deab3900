/*
 * Robolectric tests that boot the device and app through AppHost and earn a balance on the server
 * named by the zqr.server system property by registering referred friends. They then drive the
 * account tab (tab 1), the transaction list and the exchange tab (tab 2), checking the figures,
 * toasts and dialogs each screen shows. Helpers wait on UI state with AppHost.waitFor rather than
 * fixed sleeps.
 */
package com.zenvero.earn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvero.download.utils.DesCipher;
import com.zenvero.host.AppHost;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.net.NetworkUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab, the transactions and the exchange tab, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountExchangeTest {
    /**
     * Static, so it keeps counting across tests in one JVM and each referred friend gets a fresh
     * imei "8611" plus the counter, the first being "86111".
     */
    private static int friends;
    private Main main;
    private UserStore store;

    /**
     * AppHost.device runs before launch, and the store needs main as its context, so this order is
     * fixed.
     */
    private void start(int yuan) throws Exception {
        AppHost.device();
        main = AppHost.launch();
        store = new UserStore(main);
        referFriends(yuan);
    }

    private static String enc(String key, String s) throws Exception {
        // Encrypts s with DesCipher.encrypt under key, wraps the bytes in a String using the
        // platform charset and URL-encodes the result for a query parameter.
        return URLEncoder.encode(new String(DesCipher.encrypt(key, "12345678", s.getBytes())), "UTF-8");
    }

    /** Earns by the server's rule: a friend registers with this user as referrer and finishes a task, 1 yuan each. */
    private void referFriends(int n) throws Exception {
        String base = System.getProperty("zqr.server");
        for (int i = 0; i < n; i++) {
            // Registration names this user as fromid; the answer is decrypted with the same key to
            // read the new friend's user_id, user_key and sid.
            String reg = NetworkUtils.fetchContent(base + "/register?o=reg&imei=" + enc("YOUR_DES_KEY", "8611" + ++friends)
                    + "&fromid=" + store.getUserId());
            JSONObject r = new JSONObject(DesCipher.decryptString("YOUR_DES_KEY", "12345678", reg));
            JSONObject u = r.getJSONObject("user");
            // The friend's log line is encrypted with that friend's own user_key, and it is the
            // finished task that earns the referral.
            NetworkUtils.fetchContent(base + "/log?userid=" + u.getString("user_id") + "&sid=" + r.getString("sid")
                    + "&logs=" + enc(u.getString("user_key"), "adid=101&stage=123\r\n"));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T tab(int index) {
        // Switching the tab makes its activity current in the LocalActivityManager; the cast to T
        // is unchecked, so a wrong expected type fails only where the result is used.
        main.getTabHost().setCurrentTab(index);
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    private UserInfoActivity accountTab() {
        UserInfoActivity info = tab(1);
        // The tab loads asynchronously; contentLayout turning visible within 10 s marks its data
        // as shown.
        assertTrue(AppHost.waitFor(() -> info.contentLayout.getVisibility() == View.VISIBLE, 10000));
        return info;
    }

    private ExchangeList exchangeTab() {
        ExchangeList ex = tab(2);
        // The tab is ready when products is set and the loading layout is gone;
        // exchangeRowsWaitForTheItemsToLoad shows that rows tapped before then behave differently.
        assertTrue(AppHost.waitFor(() -> ex.products != null && ex.loadLayout.getVisibility() == View.GONE, 10000));
        return ex;
    }

    private TransactionList transactions(UserInfoActivity info) throws Exception {
        info.findViewById(R.id.rltransactionlist).performClick();
        TransactionList list = AppHost.follow(info);
        assertTrue(AppHost.waitFor(() -> list.refreshButton.getVisibility() == View.VISIBLE, 10000));
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps an exchange row and answers its dialog: the typed amount, if given, then the button. */
    private static String exchange(ExchangeList ex, int row, String amount, int button) {
        // Idling the main looper first runs pending UI work, so an earlier tap cannot change the
        // baseline dialog or the reset toast state.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ex.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If the tap opened no new dialog, as when a refusal comes straight as a toast, no button
        // is pressed; callers pass 0 as the button for those rows.
        if (dialog != before) {
            if (amount != null) {
                ex.amountInput.setText(amount);
            }
            dialog.getButton(button).performClick();
        }
        // The wait's result is ignored: with no toast after 10 s the method returns null, and the
        // caller's assertion fails on that.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A row with no bound Alipay says so and opens Profile, where the account and a password are bound. */
    private void bindAlipay(ExchangeList ex, int row) throws Exception {
        // With no account bound, the tap refuses with a toast and opens Profile; saving the
        // account there with an e-mail and a password binds it.
        ex.findViewById(row).performClick();
        assertEquals("兑换集分宝或者支付宝前，请绑定支付宝...", ShadowToast.getTextOfLatestToast());
        Profile profile = AppHost.follow(ex);
        profile.alipayEdit.setText("me@example.com");
        profile.emailEdit.setText("me@example.com");
        profile.passwordEdit.setText("abc123");
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(AppHost.waitFor(() -> "恭喜，账户信息更新成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void accountTabShowsTheServersFiguresAndOpensTheUserLists() throws Exception {
        // Two referrals give a 2 yuan balance, two recommended users who are both activated and no
        // purchases; no dialog opens because the balance is not over nine.
        start(2);
        UserInfoActivity info = accountTab();
        assertEquals("2元", info.balanceView.getText().toString());
        assertEquals("2个 (激活2)", info.recommendNumView.getText().toString());
        assertEquals("2元", info.recommendBalanceView.getText().toString());
        assertEquals("0个", info.buyNumView.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        info.findViewById(R.id.rlrecommendnum).performClick();
        RankList rank = AppHost.follow(info);
        // The rank page is fetched again outside the WebView so its text can be checked for this
        // user with a count of 2.
        String url = shadowOf(rank.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("type=recommendnum"));
        String page = NetworkUtils.fetchContent(url);
        assertTrue(page, page.contains("推荐人数排行") && page.contains("用户" + store.getUserId() + " 2"));
    }

    @Test
    public void balanceOverNineWithoutPhoneAsksForThePhoneUntilOneIsBound() throws Exception {
        // Ten referrals put the balance at 10 yuan, above nine, and no phone is bound, so opening
        // the account tab prompts for one.
        start(10);
        UserInfoActivity info = accountTab();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.setphone), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.waitFor(() -> !prompt.isShowing(), 5000));

        // Declining only closes the prompt; the next refresh shows a new one, whose positive
        // button opens Profile.
        info.refreshButton.performClick();
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt, 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Profile profile = AppHost.awaitNext(info, 10000);
        profile.phoneEdit.setText("13800000000");
        profile.emailEdit.setText("me@example.com");
        profile.passwordEdit.setText("abc123");
        profile.findViewById(R.id.Button_OK).performClick();
        assertTrue(AppHost.waitFor(() -> "恭喜，账户信息更新成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Bound: a refresh no longer prompts.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Blanking the balance makes the wait see text written by this refresh rather than the
        // value already on screen.
        info.balanceView.setText("");
        info.refreshButton.performClick();
        assertTrue(AppHost.waitFor(() -> info.balanceView.getText().toString().equals("10元"), 10000));
        // No dialog newer than the last one means the bound phone stopped the prompt.
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void transactionsListRefreshAndDetail() throws Exception {
        start(1);
        TransactionList list = transactions(accountTab());
        TransactionAdapter adapter = (TransactionAdapter) list.transactionListView.getAdapter();
        View row = adapter.getView(0, null, list.transactionListView);
        assertEquals("推荐好友10002", text(row, R.id.Name));
        assertEquals("推荐好友10002 - 金额：1元", text(row, R.id.Intro));
        ImageView icon = (ImageView) row.findViewById(R.id.trancIcon);
        int placeholder = BitmapFactory.decodeResource(list.getResources(), R.drawable.icon_wall_app).getPixel(0, 0);
        // The row shows the placeholder drawable first; comparing one pixel with it detects when
        // the downloaded icon has replaced it.
        assertTrue(AppHost.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) != placeholder, 10000));

        // A second referral after the list was shown: the refresh must bring two rows and raise
        // the stored balance to "2".
        referFriends(1);
        list.refreshButton.performClick();
        assertTrue(AppHost.waitFor(() -> list.transactionListView.getAdapter().getCount() == 2, 10000));
        assertEquals("2", store.getAccountBalance());

        // Position 1 is the second row; its detail must show the referral type, an amount of 1 and
        // the action income.
        list.transactionListView.performItemClick(null, 1, 0);
        TransactionView detail = AppHost.follow(list);
        assertEquals("推荐好友10002", text(detail, R.id.transaction_type));
        assertEquals("1", text(detail, R.id.amount));
        assertEquals("income", text(detail, R.id.action_type));
    }

    @Test
    public void exchangeDebitsTheBalanceThatAccountTabAndTransactionsShow() throws Exception {
        start(2);
        ExchangeList ex = exchangeTab();
        assertEquals("集分宝：1元起兑", ex.jifenbaoText.getText().toString());
        assertEquals("10个Q币：10元", ex.qqText.getText().toString());
        assertEquals("兑换说明：兑换在1个工作日内到账", ex.noticeText.getText().toString());
        ex.findViewById(R.id.testMore).performClick();
        assertEquals(News.class.getName(), shadowOf(ex).getNextStartedActivity().getComponent().getClassName());

        // Binding goes through layout_more_bask_in_single. Afterwards the _20 row is refused for
        // the balance without a dialog, the first row's exchange succeeds and leaves 2 − 1 = 1
        // yuan, and repeating it is refused as already done.
        bindAlipay(ex, R.id.layout_more_bask_in_single);
        assertEquals("抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~", exchange(ex, R.id.layout_more_bask_in_single_20, null, 0));
        String msg = exchange(ex, R.id.layout_more_bask_in_single, null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(msg, msg.startsWith("兑换成功"));
        assertEquals("账户余额：1元", ex.balanceText.getText().toString());
        assertEquals("抱歉，您已经兑换过了~", exchange(ex, R.id.layout_more_bask_in_single, null, DialogInterface.BUTTON_POSITIVE));

        // The debit must also show on the other screens: balance 1, one purchase, and the newest
        // transaction first as a −1 yuan exchange.
        UserInfoActivity info = accountTab();
        assertEquals("1元", info.balanceView.getText().toString());
        assertEquals("1个", info.buyNumView.getText().toString());
        TransactionList list = transactions(info);
        View row = ((TransactionAdapter) list.transactionListView.getAdapter()).getView(0, null, list.transactionListView);
        assertEquals("兑换1元到支付宝(me@example.com) - 金额：-1元", text(row, R.id.Intro));
    }

    @Test
    public void exchangeRowsWaitForTheItemsToLoad() throws Exception {
        // With no balance the points row is used only to bind the account. The app is then
        // relaunched with no active network, so the exchange list finishes loading without items.
        start(0);
        bindAlipay(exchangeTab(), R.id.textview_more_profile);
        main = AppHost.launch();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExchangeList ex = tab(2);
        assertTrue(AppHost.waitFor(() -> ex.loadLayout.getVisibility() == View.GONE, 10000));
        ShadowToast.reset();
        // A tap before items exist must do nothing, not even show the unbound-account toast.
        ex.findViewById(R.id.textview_more_profile).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void typedAmountExchangeAndRefusalsSayWhy() throws Exception {
        // Three referrals give the 3 yuan balance that the typed-amount checks below rely on.
        start(3);
        ExchangeList ex = exchangeTab();
        // What a proxy between the app and its server sees of each request: the password set in Profile is not in it.
        List<URI> seen = new ArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                seen.add(uri);
                return List.of(Proxy.NO_PROXY);
            }
            public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
        });
        try {
            bindAlipay(ex, R.id.textview_more_profile);
        } finally {
            // The default selector is put back in finally, so later requests in the JVM no longer
            // pass through the recording selector.
            ProxySelector.setDefault(system);
        }
        assertTrue(seen.stream().noneMatch(u -> String.valueOf(u.getQuery()).contains("abc123")));
        // A cancelled fixed item leaves the points row asking for an amount.
        ex.findViewById(R.id.layout_more_bask_in_single).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // So does a fixed item refused for the balance.
        assertEquals("抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~", exchange(ex, R.id.layout_more_bask_in_single_50, null, 0));
        // A lone "." gives no amount, 0.5 is under the 1 yuan minimum and 5 is over the 3 yuan
        // balance; 1.5 then succeeds and leaves 3 − 1.5 = 1.5.
        assertEquals("请输入兑换金额!", exchange(ex, R.id.textview_more_profile, ".", DialogInterface.BUTTON_POSITIVE));

        assertEquals("抱歉，集分宝只支持兑换高于1元的金额",
                exchange(ex, R.id.textview_more_profile, "0.5", DialogInterface.BUTTON_POSITIVE));
        assertEquals("抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~",
                exchange(ex, R.id.textview_more_profile, "5", DialogInterface.BUTTON_POSITIVE));
        String msg = exchange(ex, R.id.textview_more_profile, "1.5", DialogInterface.BUTTON_POSITIVE);
        assertTrue(msg, msg.startsWith("兑换成功"));
        assertEquals("账户余额：1.5元", ex.balanceText.getText().toString());

        // The password changes on the server (another device of this user): the stored one is refused.
        NetworkUtils.fetchContent(System.getProperty("zqr.server") + "/user?o=changePass&user_id=" + store.getUserId()
                + "&sid=" + store.getSessionId() + "&password=abc123&new_password=xyz789");
        // After the server-side change the app still holds abc123, so the exchange is refused with
        // a password error and the balance stays at 1.5.
        assertEquals("密码错误", exchange(ex, R.id.textview_more_profile, "1.2", DialogInterface.BUTTON_POSITIVE));
        assertEquals("1.5", store.getAccountBalance());
    }
}
