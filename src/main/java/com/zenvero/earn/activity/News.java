/*
 * Shows the news page in the shared web-view layout. onCreate wires the back button and title,
 * then fills the inherited progressBar, container and webView fields from the layout. It enables
 * JavaScript with a ContextHolder exposed to pages, and loads the news URL with the user's session
 * parameters appended. onResume and onPause bracket the analytics session.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ActivityWebViewClient;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ContextHolder;

public class News extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_webview);

		Button backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(new NewsFinishClickListener(this));

		TextView title = (TextView) findViewById(R.id.textview_top_title);
		title.setText(getResources().getString(R.string.more_news));
		
		progressBar = (ProgressBar) News.this
				.findViewById(R.id.webview_progressBar1);
		container = (LinearLayout) this
				.findViewById(R.id.webview_progressbar_layout);
		webView = (WebView) this.findViewById(R.id.webview_content);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ActivityWebViewClient(this));
		ContextHolder holder = new ContextHolder(this);
		// Pages loaded here reach the ContextHolder's JavaScript-exposed methods through the
		// global name zqer.
		webView.addJavascriptInterface(holder, "zqer");
		String newsUrl = ApkManager.buildServerUrl(ApiConfig.newsUrl);
		UserStore userInfo = new UserStore(News.this);

		ApkManager mgr = ApkManager.getInstance(News.this);

		// Appends user id, session id, version code, package name and channel in that order; for
		// example user 42 with session s1 starts as newsUrl?user_id=42&sid=s1&v=... followed by
		// the remaining values.
		String targetUrl = newsUrl + "?user_id=" + userInfo.getUserId()
				+ "&sid=" + userInfo.getSessionId() + "&v="
				+ mgr.getVersionCode() + "&pg=" + getPackageName() + "&mk="
				+ mgr.getChannel("zqer_market");
		webView.loadUrl(targetUrl);
		// The full URL, parameters included, is also kept in the inherited url field.
		url = targetUrl;
	}

	@Override
	public void onResume() {
		super.onResume();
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
