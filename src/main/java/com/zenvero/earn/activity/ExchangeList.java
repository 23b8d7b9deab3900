/*
 * Shows the exchange screen, where the stored balance can be spent on fixed QQ, phone-credit and
 * Alipay items or on an amount the user types for 集分宝. onCreate binds rows and text views to
 * onClick, renders the balance through highlightAmount and starts ExchangeInfoTask, and onResume
 * re-reads the balance. onClick takes items from products by fixed position, checks that the
 * matching account is bound and that the balance covers the price, then opens either a confirm
 * dialog or an amount-entry dialog. The dialog listeners receive only the activity, whose fields
 * selectedItem, needsConfirm, message and amountInput carry the choice made in onClick.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.Exchange;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;

import java.util.List;

public class ExchangeList extends BaseActivity implements View.OnClickListener {
	ProgressDialog progressDialog;
	private TextView descriptionText;
	TextView balanceText;
	TextView jifenbaoText;
	TextView noticeText;
	TextView qqText;
	TextView alipayText;
	TextView alipay20Text;
	TextView alipay50Text;
	TextView phoneCredit10Text;
	TextView phoneCredit30Text;
	TextView phoneCredit50Text;
	UserStore userInfo;
	EditText amountInput;
	private TextView contentText;
	/**
	 * Exchange items read by fixed position in onClick; while this is null or empty, every row tap
	 * is ignored.
	 */
	List products;
	private LayoutInflater inflater;
	private RelativeLayout jifenbaoLayout;
	private RelativeLayout phoneCredit10Layout;
	private RelativeLayout phoneCredit30Layout;
	private RelativeLayout phoneCredit50Layout;
	private RelativeLayout alipayLayout;
	private RelativeLayout alipay20Layout;
	private RelativeLayout alipay50Layout;
	private RelativeLayout qqLayout;
	private RelativeLayout newsLayout;
	RelativeLayout loadLayout;
	private RelativeLayout noticeLayout;
	private LinearLayout introLayout;
	private Handler handler = new Handler();
	/**
	 * Starts false, so the first tap on introLayout shows noticeLayout and the next one hides it
	 * again.
	 */
	private boolean expanded = false;
	/**
	 * Chooses the dialog in onClick: true confirms the fixed selectedItem, false opens the
	 * amount-entry dialog; among the rows only jifenbaoText sets it false.
	 */
	boolean needsConfirm = false;
	/**
	 * Confirmation text built in onClick; when the item type matches none of the four checked
	 * types, it keeps whatever text an earlier tap left.
	 */
	private String message = null;
	/**
	 * Item picked by the last handled row tap; its price is what the balance check compares
	 * against.
	 */
	Exchange selectedItem = null;
	public ExchangeResultHandler resultHandler;
	private ImageView arrowIcon;
	private TextView newsLink;

	// A finished or dismissed exchange clears the fixed-item choice, so the next amount dialog asks.
	static void onExchangeFinished(ExchangeList activity) {
		activity.needsConfirm = false;
	}

	/**
	 * Builds styled balance text: the character where labels first occurs gets size 18, and the
	 * amount before it gets size 40 and red. For "账户余额：12.5元" with labels "元", index is 9, so size
	 * 18 covers 元, and size 40 and red cover positions 5 to 9, the "12.5" after the full-width
	 * colon. Returns null when text has two characters or fewer.
	 */
	public static SpannableString highlightAmount(String text, String labels) {
		SpannableString spanStr = null;
		if (text.length() > 2) {
			String newText = text;
			int index = text.indexOf(labels);
			// At position 1 or 2 the amount starts the string, so padding goes in after the label
			// and the spans start at 0. For "5元起兑", index is 1, giving "5元", seven spaces, then
			// "起兑", with red on the first two characters and size 40 on "5".
			if (index == 1) {
				newText = text.substring(0, index + 1)
						+ "       "
						+ text.substring(index + 1, text.length());
			} else if (index == 2) {
				newText = text.substring(0, index + 1) + "  "
						+ text.substring(index + 1, text.length());
			}
			spanStr = new SpannableString(newText);
			// Offsets are taken from text, not newText; they still line up because padding is
			// inserted only after index + 1. labels must occur in text, since an index of -1 makes
			// setSpan throw.
			spanStr.setSpan(new AbsoluteSizeSpan(18), index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (index != 1 && index != 2) {
				// Without a full-width colon, indexOf gives -1, so the enlarged red run would
				// start at position 0.
				spanStr.setSpan(new AbsoluteSizeSpan(40),
						text.indexOf("：") + 1, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0033")),
						text.indexOf("：") + 1, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanStr.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0033")),
						0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(40), 0, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spanStr;
	}

	/**
	 * Routes every tap on the screen: the intro row and news link are handled first, then exchange
	 * rows go through account check, item choice, balance check and a dialog.
	 */
	@Override
	public void onClick(View v) {
		// Tapping the intro row toggles noticeLayout and flips the arrow; expanded tracks which
		// state is showing.
		if (v.equals(introLayout)) {
			if (!expanded) {
				expanded = true;
				arrowIcon.setImageResource(R.drawable.arrow_up);
				noticeLayout.setVisibility(View.VISIBLE);
			} else {
				expanded = false;
				arrowIcon.setImageResource(R.drawable.arrow_downlad);
				noticeLayout.setVisibility(View.GONE);
			}
		} else if (v.equals(newsLink)) {
			// Opens News even before any items have loaded, because the empty check on products
			// comes after this branch.
			Intent newsIntent = new Intent(this, News.class);
			startActivity(newsIntent);
		} else {
			// The rows need the exchange items; until they have loaded a tap does nothing.
			if (products == null || products.isEmpty()) {
				return;
			}
			// jifenbaoText is grouped with the Alipay rows because both need a bound Alipay
			// account, which is checked next.
			if (v.equals(jifenbaoText) || v.equals(alipayLayout)
					|| v.equals(alipay20Layout)
					|| v.equals(alipay50Layout)) {
				// A missing or blank binding shows a toast, opens Profile and returns before any
				// item is picked; the phone and QQ branches below follow the same pattern.
				if (userInfo.getAlipay() == null
						|| userInfo.getAlipay().trim().equals("")) {
					Toast.makeText(
							this,
							"兑换集分宝或者支付宝前，请绑定支付宝...",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, Profile.class);
					startActivity(intent);
					return;
				}
				// Fixed positions in products: 0 here, 1 for qqLayout, 2 to 4 for
				// the three phone credit rows, and 5 to 7 for the
				// Alipay rows. products must hold at least eight entries in this order.
				if (v.equals(jifenbaoText)) {
					// jifenbaoText clears needsConfirm, so the dialog below asks the user to type an
					// amount instead of confirming a fixed item.
					selectedItem = (Exchange) products.get(0);
					needsConfirm = false;
				} else if (v.equals(alipayLayout)) {
					selectedItem = (Exchange) products.get(5);
					needsConfirm = true;
				} else if (v.equals(alipay20Layout)) {
					selectedItem = (Exchange) products.get(6);
					needsConfirm = true;
				} else {
					selectedItem = (Exchange) products.get(7);
					needsConfirm = true;
				}
			} else if (v.equals(phoneCredit10Layout) || v.equals(phoneCredit30Layout)
					|| v.equals(phoneCredit50Layout)) {
				if (userInfo.getPhone() == null
						|| userInfo.getPhone().trim().equals("")) {
					Toast.makeText(this,
							"兑换话费前，请绑定手机号码...",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, Profile.class);
					startActivity(intent);
					return;
				}
				// Every phone row confirms a fixed item, so the flag is set once, before the index
				// is chosen.
				needsConfirm = true;
				if (v.equals(phoneCredit10Layout)) {
					selectedItem = (Exchange) products.get(2);
				} else if (v.equals(phoneCredit30Layout)) {
					selectedItem = (Exchange) products.get(3);
				} else {
					selectedItem = (Exchange) products.get(4);
				}
			} else if (v.equals(qqLayout)) {
				if (userInfo.getQq() == null
						|| userInfo.getQq().trim().equals("")) {
					Toast.makeText(this,
							"兑换Q币前，请绑定QQ号码...", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(this, Profile.class);
					startActivity(intent);
					return;
				}
				needsConfirm = true;
				selectedItem = (Exchange) products.get(1);
			}
			// Both strings are parsed as floats, so a non-numeric balance or price throws
			// NumberFormatException. With balance "3.5" and price "10", 3.5 < 10, so only the
			// shortfall toast appears and no dialog opens.
			if (Float.parseFloat(userInfo.getAccountBalance()) < Float
					.parseFloat(selectedItem.getPrice())) {
				Toast.makeText(this, "抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~",
						Toast.LENGTH_SHORT).show();
			} else {
				// The message names the bound account that matches the item type: phone for phone
				// credit, QQ for QQ, Alipay for Alipay and 集分宝.
				if (needsConfirm) {
					if (selectedItem.getType().equals(
							Exchange.exchangeTypeHuafei)) {
						message = "您的手机号码是：" + userInfo.getPhone()
								+ "，您确定要" + selectedItem.getName()
								+ "吗？(广东地区联通不支持10元充值)";
					} else if (selectedItem.getType().equals(
							Exchange.exchangeTypeAlipay)) {
						message = "您的支付宝是：" + userInfo.getAlipay()
								+ "，您确定要" + selectedItem.getName() + "吗？";
					} else if (selectedItem.getType().equals(
							Exchange.exchangeTypeQq)) {
						message = "您的qq是：" + userInfo.getQq() + "，您确定要"
								+ selectedItem.getName() + "吗？";
					} else if (selectedItem.getType().equals(
							Exchange.exchangeTypeJifenbao)) {
						message = "您的支付宝是：" + userInfo.getAlipay()
								+ "，您确定要" + selectedItem.getName() + "吗？";
					}
					// Both listeners get only the activity, so anything they need from this tap
					// must already be in its fields, such as selectedItem.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("确定兑换？")
							.setMessage(message)
							.setPositiveButton("确定",
									new ExchangeConfirmListener(this))
							.setNegativeButton("取消",
									new ExchangeCancelListener(this)).create();
					builder.show();
				} else {
					// The amount-entry dialog is always addressed to the bound Alipay account.
					// amountInput is kept in a field so the typed amount stays reachable through
					// the activity after this method returns.
					LayoutInflater factory = LayoutInflater.from(this);
					final View textEntryView = factory.inflate(
							R.layout.exchange_dialog, null);
					amountInput = (EditText) textEntryView
							.findViewById(R.id.etLoginId);
					message = "您的支付宝帐号是：" + userInfo.getAlipay()
							+ "，请输入当前你要兑换的金额";
					contentText = (TextView) textEntryView
							.findViewById(R.id.content);
					contentText.setText(message);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("集分宝兑换")
							.setView(textEntryView)
							.setPositiveButton("确定",
									new ExchangeConfirmListener2(this))
							.setNegativeButton("取消",
									new ExchangeDismissListener(this)).create();
					builder.show();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.exchange_more);
		// Which exchange item a row stands for is fixed by its field in onClick, not by the view
		// id's name.
		jifenbaoLayout = (RelativeLayout) findViewById(R.id.layout_more_profile);
		phoneCredit10Layout = (RelativeLayout) findViewById(R.id.layout_more_setpassword);
		phoneCredit30Layout = (RelativeLayout) findViewById(R.id.layout_more_ranklist);
		phoneCredit50Layout = (RelativeLayout) findViewById(R.id.layout_more_ranklist_50);
		alipayLayout = (RelativeLayout) findViewById(R.id.layout_more_bask_in_single);
		alipay20Layout = (RelativeLayout) findViewById(R.id.layout_more_bask_in_single_20);
		alipay50Layout = (RelativeLayout) findViewById(R.id.layout_more_bask_in_single_50);
		qqLayout = (RelativeLayout) findViewById(R.id.layout_more_update);
		newsLayout = (RelativeLayout) findViewById(R.id.layout_more_news);
		loadLayout = (RelativeLayout) findViewById(R.id.cfg_main_load);
		introLayout = (LinearLayout) findViewById(R.id.introduce);
		jifenbaoText = (TextView) findViewById(R.id.textview_more_profile);
		phoneCredit10Text = (TextView) findViewById(R.id.textview_more_huafei_10);
		phoneCredit30Text = (TextView) findViewById(R.id.textview_more_30_huafei);
		phoneCredit50Text = (TextView) findViewById(R.id.textview_more_50_huafei);
		alipayText = (TextView) findViewById(R.id.textview_bask_in_single);
		alipay20Text = (TextView) findViewById(R.id.textview_bask_in_single_20);
		alipay50Text = (TextView) findViewById(R.id.textview_bask_in_single_50);
		qqText = (TextView) findViewById(R.id.textview_cfg_about);
		balanceText = (TextView) findViewById(R.id.textview_more_balance);
		noticeLayout = (RelativeLayout) findViewById(R.id.layout_more_sign);
		noticeText = (TextView) findViewById(R.id.textview_more_ranklist);
		arrowIcon = (ImageView) findViewById(R.id.msgmore);
		descriptionText = (TextView) findViewById(R.id.Mytest);
		newsLink = (TextView) findViewById(R.id.testMore);
		newsLink.setOnClickListener(this);
		// userInfo is needed by the balance text below and by every account check in onClick, so
		// it is created before either can run.
		userInfo = new UserStore(this);
		// jifenbaoLayout and newsLayout get no listener; 集分宝 taps arrive through jifenbaoText
		// instead.
		phoneCredit10Layout.setOnClickListener(this);
		phoneCredit30Layout.setOnClickListener(this);
		phoneCredit50Layout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		alipay20Layout.setOnClickListener(this);
		alipay50Layout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		resultHandler = new ExchangeResultHandler(this);
		jifenbaoText.setOnClickListener(this);
		// Renders the first balance from stored user data; onResume renders it again each time the
		// screen returns.
		balanceText.setText(highlightAmount("账户余额：" + userInfo.getAccountBalance() + "元",
				"元"));
		TextView describeTextView = descriptionText;
		String describeString = getResources().getString(
				R.string.txt_exchange_more_txt);
		SpannableString spanable = new SpannableString(describeString);
		// The click span and the grey colour both cover the whole description, so a tap anywhere
		// in it acts on one span.
		spanable.setSpan(new NewsLinkSpan(this), 0, describeString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanable.setSpan(new ForegroundColorSpan(Color.parseColor("#969696")),
				0, describeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		describeTextView.setText(spanable);
		// LinkMovementMethod passes taps in the text on to its click spans; without it, the span
		// set above would not respond.
		descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		// The task runs asynchronously, so the empty check on products in onClick covers taps made
		// before any items are in place.
		new ExchangeInfoTask(this, getBaseContext()).execute();
		introLayout.setOnClickListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh UserStore is read each time, so a balance that changed while the screen was
		// hidden shows on return.
		UserStore userStore = new UserStore(this);
		balanceText.setText(highlightAmount("账户余额：" + userStore.getAccountBalance() + "元",
				"元"));
		ApkManager manager = ApkManager.getInstance(this);
		// The analytics session resumes here and pauses in onPause, keeping the two calls paired.
		MobclickAgent.onResume(this, ApiConfig.appKey, manager.getChannel("zqer_market"));
	}
}
