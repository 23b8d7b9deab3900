/*
 * Account summary screen for the stored user. It shows the user id, sets the balance and count
 * views to zero placeholders and starts LoadUserInfoTask, both on creation and from the refresh
 * button. The four summary rows open RankList with a type extra naming the ranking, or
 * TransactionList for the transaction row, all through the single onClick. Two prompt dialogs, for
 * setting a password and a phone number, hand their buttons to listener classes. onResume and
 * onPause report the screen to the Umeng analytics agent.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	UserStore userAccount;
	Button refreshButton;
	private TextView userIdView;
	TextView balanceView, buyNumView, recommendNumView, recommendBalanceView,
			transactionListView;
	LinearLayout progressLayout, contentLayout;
	ProgressBar toolbarProgressBar;
	private RelativeLayout buyNumLayout, recommendNumLayout,
			recommendBalanceLayout, transactionListLayout;

	// 提示用户设置密码
	static void showSetPasswordDialog(UserInfoActivity activity) {
		// The method is static and takes the activity explicitly, so any holder of a
		// UserInfoActivity can call it. The dialog returned by create() is discarded, and
		// builder.show() builds and displays a separate one.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.setpassword))
				.setMessage(activity.getResources().getString(R.string.setpasswordcontent))
				.setPositiveButton("确定", new OpenResetPasswordListener(activity))
				.setNegativeButton("取消", new CancelDialogListener(activity))
				.create();
		builder.show();
	}

	/**
	 * Same prompt shape as the password dialog but called on the instance; OK goes to
	 * OpenProfileListener and Cancel to CancelDialogListener.
	 */
	void showSetPhoneDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.setphone))
				.setMessage(getResources().getString(R.string.setphonecontent))
				.setPositiveButton("确定", new OpenProfileListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this))
				.create();
		builder.show();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_refresh:
			// Each click builds a new task, since an AsyncTask instance can execute only once; the
			// empty Integer array passes no parameters.
			new LoadUserInfoTask(this).execute(new Integer[0]);
			break;
		case R.id.rlbuynum:
			// RankList receives the ranking kind in the type extra: buynum, recommendnum or
			// recommendbalance, one per row.
			Intent intent1 = new Intent(this, RankList.class);
			intent1.putExtra("type", "buynum");
			startActivity(intent1);
			break;
		case R.id.rlrecommendnum:
			Intent intent2 = new Intent(this, RankList.class);
			intent2.putExtra("type", "recommendnum");
			startActivity(intent2);
			break;
		case R.id.rlrecommendbalance:
			Intent intent3 = new Intent(this, RankList.class);
			intent3.putExtra("type", "recommendbalance");
			startActivity(intent3);
			break;
		case R.id.rltransactionlist:
			Intent intent4 = new Intent(this, TransactionList.class);
			startActivity(intent4);
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		refreshButton = ((Button) findViewById(R.id.button_refresh));
		refreshButton.setOnClickListener(this);
		userAccount = new UserStore(this);

		userIdView = (TextView) findViewById(R.id.tv_userid);
		userIdView.setText("赚钱号：" + userAccount.getUserId());
		balanceView = (TextView) findViewById(R.id.tv_userbalance);
		// Placeholders until real values arrive: money fields show 0.00 and counts show 0, and the
		// transaction row uses the money format.
		balanceView.setText("0.00");
		buyNumView = (TextView) findViewById(R.id.tv_buynum);
		buyNumView.setText("0");
		recommendNumView = (TextView) findViewById(R.id.tv_recommendnum);
		recommendNumView.setText("0");
		recommendBalanceView = (TextView) findViewById(R.id.tv_recommendbalance);
		recommendBalanceView.setText("0.00");
		transactionListView = (TextView) findViewById(R.id.tv_transactionlist);
		transactionListView.setText("0.00");
		// Kept in package-private fields so other classes in this package, such as the loading
		// task, can reach them.
		progressLayout = (LinearLayout) findViewById(R.id.progressbar_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		toolbarProgressBar = (ProgressBar) findViewById(R.id.toolbar_progressBar);

		buyNumLayout = (RelativeLayout) findViewById(R.id.rlbuynum);
		buyNumLayout.setOnClickListener(this);
		recommendBalanceLayout = (RelativeLayout) findViewById(R.id.rlrecommendbalance);
		recommendBalanceLayout.setOnClickListener(this);
		recommendNumLayout = (RelativeLayout) findViewById(R.id.rlrecommendnum);
		recommendNumLayout.setOnClickListener(this);
		transactionListLayout = (RelativeLayout) findViewById(R.id.rltransactionlist);
		transactionListLayout.setOnClickListener(this);

		// Started last, so every view field is assigned before the task, which holds this
		// activity, can use them.
		new LoadUserInfoTask(this).execute(new Integer[0]);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		ApkManager am = ApkManager.getInstance(this);
		// Paired with MobclickAgent.onPause for session tracking; the channel comes from
		// ApkManager with zqer_market passed as the name.
		MobclickAgent.onResume(this, ApiConfig.appKey,
				am.getChannel("zqer_market"));

	}

}
