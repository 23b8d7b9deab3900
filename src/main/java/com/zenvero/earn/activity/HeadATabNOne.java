/*
 * Shows a web page from the "url" extra in a WebView with JavaScript enabled and a ContextHolder
 * exposed to the page as "zqer". The progress bar, container, webView and url fields are inherited
 * from WebViewActivity and are assigned here after setContentView. Whether the "type" extra is
 * present only changes the title.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.download.utils.ActivityWebViewClient;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ContextHolder;

public class HeadATabNOne extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_apply_webview);
		// Null when the extra is absent, and that null is passed to loadUrl and stored as-is.
		String url = getIntent().getStringExtra("url");
		((Button) findViewById(R.id.btn_title_back))
				.setOnClickListener(new BackClickListener(this));
		TextView textview = ((TextView) findViewById(R.id.textview_top_title));

		progressBar = (ProgressBar) findViewById(R.id.webview_progressBar1);
		container = (LinearLayout) findViewById(R.id.webview_progressbar_layout);
		webView = (WebView) findViewById(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new ActivityWebViewClient(this));
		ContextHolder mContextHolder = new ContextHolder(this);
		// The interface is added before loadUrl, so the page can reach "zqer" from its first load.
		webView.addJavascriptInterface(mContextHolder, "zqer");
		// Only the presence of "type" is checked, never its value; both branches load and store
		// the same URL and differ only in the title string.
		if (getIntent().hasExtra("type")) {
			textview.setText(getResources().getString(R.string.tab_transaction));
			webView.loadUrl(url);
			this.url = url;
		} else {
			textview.setText(getResources().getString(R.string.details));
			webView.loadUrl(url);
			this.url = url;
		}
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        ApkManager apkUtilts = ApkManager.getInstance(this);
        String channel = apkUtilts.getChannel("zqer_market");
        com.umeng.analytics.MobclickAgent.onResume(this, ApiConfig.appKey, channel);
    }
	
	

}
