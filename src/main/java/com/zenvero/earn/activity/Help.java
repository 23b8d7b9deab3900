/*
 * Shows one of two help pages in a WebView, chosen by the int "type" extra: 0 loads
 * ApiConfig.friendHelpUrl and 1 loads ApiConfig.shotHelpUrl, each with a matching title. Both get
 * a query string built from the stored user id and session id, the version name, the package name
 * and the channel. As in the other web screens, JavaScript is enabled, a ContextHolder is exposed
 * as "zqer", and the loaded URL is kept in the inherited url field.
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
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ActivityWebViewClient;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ContextHolder;

public class Help extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_webview);
		// Defaults to 0, so an Intent without the extra opens the friend page.
		int type = getIntent().getIntExtra("type", 0);
		((Button) findViewById(R.id.btn_title_back))
				.setOnClickListener(new HelpBackClickListener(this));
		TextView textview = ((TextView) findViewById(R.id.textview_top_title));
		  // Any value other than 0 or 1 matches neither check: the layout's title stays, nothing
		  // is loaded, and url is not set.
		  if(type == 0){
	          	textview.setText(getResources().getString(R.string.haoyoutuijian));
			}
		  if(type == 1){
	          	textview.setText(getResources().getString(R.string.jieturenwu));
			}
		progressBar = (ProgressBar) findViewById(R.id.webview_progressBar1);
		container = (LinearLayout) findViewById(R.id.webview_progressbar_layout);
		webView = (WebView) findViewById(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new ActivityWebViewClient(this));
		ContextHolder mContextHolder = new ContextHolder(this);
		webView.addJavascriptInterface(mContextHolder, "zqer");
		UserStore us = new UserStore(this);
		ApkManager utils = ApkManager.getInstance(this);
		// The values are joined without encoding, e.g. user 42, session s, version 1.0 gives
		// "?user_id=42&sid=s&v=1.0&pg=<package>&mk=<channel>", which is appended directly to the
		// base URL.
		String url = "?user_id=" + us.getUserId() + "&" + "sid=" +  us.getSessionId() + "&" + "v=" + utils.getVersionName() + "&" + "pg=" + this.getPackageName() + "&" + "mk=" + utils.getChannel("zqer_market");
		if (type == 0) {
			this.webView.loadUrl(ApiConfig.friendHelpUrl+ url);
			this.url = ApiConfig.friendHelpUrl+ url ;
		}
		if (type == 1) {
			this.webView.loadUrl(ApiConfig.shotHelpUrl+ url);
			this.url = ApiConfig.shotHelpUrl+ url;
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
