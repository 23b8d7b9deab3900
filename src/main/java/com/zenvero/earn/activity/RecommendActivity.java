/*
 * Shows the invite-and-share screen for a CategoryInfo passed under "cate", rendering its invite
 * title, subtitle, content and SMS text as HTML. The activity handles clicks itself for back and
 * four share buttons. Sharing sends the SMS text through the system chooser, copies the invite web
 * or APK URL to the clipboard, or opens AuthorizeActivity with the same category. A RecommendTask
 * is started in onCreate, and the SMS preview rows appear only under one package name.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ApkManager;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every share action and the texts set in onCreate read it, so starting without a "cate" extra
	 * fails at the first getter.
	 */
	CategoryInfo category;
	private Button backButton;
	private Button shareButton;
	private Button shareApkButton;
	private Button shareWebButton;
	private Button shareSinaButton;

	// 分享标题
	private TextView title;
	// 邀请副标题
	private TextView titleinfo;
	// 赠送副标题
	private TextView rewardinfo;
	// 邀请短信内容
	private TextView sharefor;
	private TextView shareinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		category = (CategoryInfo) getIntent().getSerializableExtra("cate");

		// 获得控件
		backButton = (Button) findViewById(R.id.btn_title_back);
		shareButton = (Button) findViewById(R.id.btn_share);
		shareWebButton = (Button) findViewById(R.id.btn_shareweb);
		shareApkButton = (Button) findViewById(R.id.btn_shareapk);
		shareSinaButton = (Button) findViewById(R.id.btn_shareSina);
		// 设置监听器
		backButton.setOnClickListener(this);
		shareWebButton.setOnClickListener(this);
		shareApkButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareSinaButton.setOnClickListener(this);
		// 获得控件
		title = (TextView) findViewById(R.id.title);
		titleinfo = (TextView) findViewById(R.id.titleinfo);
		rewardinfo = (TextView) findViewById(R.id.rewardinfo);
		// new任务
		RecommendTask task = new RecommendTask(this);
		sharefor = (TextView) findViewById(R.id.sharefor);
		shareinfo = (TextView) findViewById(R.id.shareinfo);
		// Under any other package name the SMS preview and its label are hidden, though sharefor
		// still receives its text below.
		if (!"com.zhuanqianer.partner".equals(getPackageName())) {
			sharefor.setVisibility(View.GONE);
			shareinfo.setVisibility(View.GONE);
		}
		// 执行任务
		task.execute();
		// 设置数据
		title.setText(Html.fromHtml(category.getInviteTitle()));
		titleinfo.setText(Html.fromHtml(category.getInviteSubtitle()));
		rewardinfo.setText(Html.fromHtml(category.getInviteContent()));
		sharefor.setText(Html.fromHtml(category.getInviteSms()));
	}

	/**
	 * The suppression covers android.text.ClipboardManager, the deprecated clipboard class used
	 * for both copy buttons.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// One listener serves all five buttons by switching on the view id; any other id reaches
		// default and does nothing.
		switch (v.getId()) {
		// 按了返回钮
		case R.id.btn_title_back:
			finish();
			break;
		// 按了分享钮
		case R.id.btn_share:
			// 使用系统分享对话框，分享
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain"); // 分享发送的数据类型
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); // 分享的主题
			intent.putExtra(Intent.EXTRA_TEXT, category.getInviteSms()); // 分享的内容
			startActivity(Intent.createChooser(intent, "选择分享方式")); // 目标应用选择对话框的标题
			break;
		// 复制网址
		case R.id.btn_shareweb:
			// The copy replaces whatever the clipboard held, and a short toast confirms it.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(category.getInviteWebUrl());
			Toast.makeText(this, "推广网址已复制", Toast.LENGTH_SHORT).show();
			break;
		// 复制下载地址
		case R.id.btn_shareapk:
			ClipboardManager cmbs = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmbs.setText(category.getInviteApkUrl());
			Toast.makeText(this, "APK下载地址已复制", Toast.LENGTH_SHORT).show();
			break;
		// 新浪微博分享
		case R.id.btn_shareSina:
			// The whole CategoryInfo travels as a Serializable extra under the same "cate" key
			// this screen reads.
			Intent it = new Intent(this, AuthorizeActivity.class);
			it.putExtra("cate", category);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts an analytics session with the app key and channel; onPause closes it.
		ApkManager am = ApkManager.getInstance(this);
		MobclickAgent.onResume(this, ApiConfig.appKey,
				am.getChannel("zqer_market"));
	}
}
