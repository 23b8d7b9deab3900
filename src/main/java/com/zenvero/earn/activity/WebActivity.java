/*
 * Detail screen for one CategoryInfo passed in the cate extra, showing its name, intro, invite
 * content and icon. One onClick serves the back, sign, send and copy buttons. Sign toasts the
 * intro and opens the category URL in a browser, send asks for an email address in a dialog
 * handled by EmailDialogListener, and copy puts the URL on the clipboard. The generic action and
 * refresh buttons are hidden at creation. onResume and onPause report to the Umeng analytics
 * agent.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ImageLoader;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	public View progressView;

	public Button refreshButton;

	private Button backButton, signButton, actionButton, sendButton, copyButton;

	private TextView topTitleView, titleView, titleInfoView, gameInfoView;

	ImageView titleIcon;

	CategoryInfo category;

	private ImageLoader bitmapLoader;

	ProgressDialog progressDialog;

	/**
	 * Created when the field is initialized, before onCreate, so it already exists when the
	 * ImageLoader is built with it.
	 */
	private Handler handler = new WebImageHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_sign:
			Toast.makeText(this, category.getCateIntro(), Toast.LENGTH_SHORT)
					.show();
			// The first attempt targets the stock browser component explicitly. If starting it
			// throws, for example ActivityNotFoundException when that browser is absent, the catch
			// sends a plain ACTION_VIEW so the system chooses a handler.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri data = Uri.parse(category.getCateUrl());
				intent.setData(data);
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri data = Uri.parse(category.getCateUrl());
				intent.setData(data);
				startActivity(intent);
			}
			break;
		case R.id.btn_send:
			// Final so the Send listener can read the address typed into it; Cancel has a null
			// listener and just closes the dialog.
			final EditText emailEdit = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("邮件地址")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("请填写您的邮箱地址，我们会通过服务器发到您的邮箱。您可以在邮件中点击链接完成任务!")
					.setView(emailEdit).setNegativeButton("取消", null);
			builder.setPositiveButton("发送", new EmailDialogListener(this,
					emailEdit));
			builder.show();
			break;
		case R.id.btn_copy:
			Toast.makeText(this, "地址已复制！", Toast.LENGTH_SHORT).show();
			// The text-only android.text.ClipboardManager is used, so setText places the URL as
			// plain text.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(category.getCateUrl());
			break;
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webshoot);
		category = (CategoryInfo) getIntent().getSerializableExtra("cate");

		backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(this);
		copyButton = (Button) findViewById(R.id.btn_copy);
		copyButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		signButton = (Button) findViewById(R.id.btn_sign);
		signButton.setOnClickListener(this);
		titleIcon = (ImageView) findViewById(R.id.titleicon);
		refreshButton = ((Button) findViewById(R.id.button_refresh));
		progressView = findViewById(R.id.toolbar_progressBar);
		bitmapLoader = new ImageLoader(handler, this);
		// A non-null bitmap is shown immediately; on null the icon keeps what the layout gives it
		// here, and the loader also holds the handler.
		Bitmap bitmap = bitmapLoader.loadBitmap(category.getCateIcon(), 0);
		if (bitmap != null)
			titleIcon.setImageBitmap(bitmap);
		titleView = (TextView) findViewById(R.id.title);
		topTitleView = (TextView) findViewById(R.id.textview_top_title);
		titleInfoView = (TextView) findViewById(R.id.titleinfo);
		titleView.setText(category.getCateName());
		topTitleView.setText(category.getCateName());
		titleInfoView.setText(category.getCateIntro());
		gameInfoView = (TextView) findViewById(R.id.gameinfo);
		gameInfoView.setText(category.getInviteContent());

		actionButton = (Button) findViewById(R.id.btn);
		actionButton.setOnClickListener(this);
		// The generic btn gets this listener, but onClick has no case for its id, so its clicks
		// would do nothing even if it were shown.
		actionButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		ApkManager am = ApkManager.getInstance(this);
		MobclickAgent.onResume(this, ApiConfig.appKey,
				am.getChannel("zqer_market"));
	}

}
