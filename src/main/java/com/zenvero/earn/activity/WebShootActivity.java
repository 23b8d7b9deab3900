/*
 * Opens the URL of the CategoryInfo in the cate extra inside a WebView with JavaScript and zoom
 * enabled, and titles the screen with the category name. Page progress and link handling go to
 * ProgressChromeClient and WebShootUrlClient. The title bar's back button finishes the activity
 * through WebShootFinishListener. The hardware back key first steps back through the WebView
 * history before leaving.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ApkManager;

public class WebShootActivity extends Activity {
	ProgressBar progressBar;

	WebView webView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		((Button) findViewById(R.id.btn_title_back))
				.setOnClickListener(new WebShootFinishListener(this));
		TextView titleView = (TextView) findViewById(R.id.textview_top_title);
		progressBar = ((ProgressBar) findViewById(R.id.progressbar));
		webView = ((WebView) findViewById(R.id.wv));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new WebShootUrlClient(this));
		CategoryInfo category = (CategoryInfo) getIntent()
				.getSerializableExtra("cate");
		titleView.setText(category.getCateName());
		String url = category.getCateUrl();
		webView.loadUrl(url);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canGoBack = false;
		// If the WebView call throws, canGoBack stays false and the key falls through to the
		// default handling.
		try {
			canGoBack = webView.canGoBack();
		} catch (Exception e) {
		}

		// Only BACK with history to return to is consumed; any other key, or BACK on the first
		// page, goes to the default handling.
		if ((keyCode != KeyEvent.KEYCODE_BACK || !canGoBack))
			return super.onKeyDown(keyCode, event);

		webView.goBack();
		return true;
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
