/*
 * Shows a category's offer page, built entirely in code rather than from a layout. The
 * CategoryInfo passed under the "category" extra supplies the URL, and a loading container holds a
 * small progress bar and a loading label. A WebView that starts hidden loads the page, with
 * JavaScript enabled and an OfferViewState built from the same extras exposed as "zqer". Downloads
 * started in the page go to a DownloadManager, and cached copies are preferred over the network.
 * The loading views and the web view fill the inherited container, progressBar and webView fields.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ActivityWebViewClient;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;

public class OfferView extends WebViewActivity {

	private Context context = null;
	public TextView loadingText = null;
	private CategoryInfo category = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);

		// 定义显示参数
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle b = getIntent().getExtras();

		// The intent must carry extras with a CategoryInfo under "category"; without them b or
		// category is null and onCreate fails here.
		category = (CategoryInfo) b.getSerializable("category");
		url = category.getCateUrl();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams contentLayoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentLayoutPara.gravity = Gravity.CENTER;

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(lp);
		contentLayout.setBackgroundColor(Color.WHITE);

		container = new LinearLayout(this);
		container.setLayoutParams(contentLayoutPara);
		container.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		loadingText = new TextView(this);
		loadingText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		loadingText.setText(" 加载中...");
		container.addView(progressBar);
		container.addView(loadingText);

		contentLayout.addView(container);

		webView = new WebView(context);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		webView.setWebViewClient(new ActivityWebViewClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new OfferViewState(this, b), "zqer");
		// Loading starts while the view is still hidden; nothing in this method makes it visible
		// again.
		webView.loadUrl(category.getCateUrl());
		// hidden by default
		webView.setVisibility(View.GONE);

		DownloadManager mgr = new DownloadManager();
		mgr.setContext(OfferView.this);

		// Links the page hands off as downloads are passed to this DownloadManager, which was
		// given this activity as its context.
		webView.setDownloadListener(mgr);

		// 优先使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		contentLayout.addView(webView);

		this.setContentView(contentLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause open and close the analytics session with the app key and the
		// "zqer_market" channel.
		ApkManager am = ApkManager.getInstance(this);
		MobclickAgent.onResume(this, ApiConfig.appKey,
				am.getChannel("zqer_market"));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
