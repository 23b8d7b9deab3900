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
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ActivityWebViewClient;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ContextHolder;

public class RankList extends WebViewActivity {

	private CategoryInfo category;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_webview);

		Button backBtn = (Button) findViewById(R.id.btn_title_back);
		backBtn.setOnClickListener(new RankListBackListener(this));

		TextView title = (TextView) findViewById(R.id.textview_top_title);
		progressBar = (ProgressBar) RankList.this
				.findViewById(R.id.webview_progressBar1);
		container = (LinearLayout) this
				.findViewById(R.id.webview_progressbar_layout);
		webView = (WebView) this.findViewById(R.id.webview_content);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ActivityWebViewClient(this));
		ContextHolder holder = new ContextHolder(this);
		webView.addJavascriptInterface(holder, "zqer");
		UserStore userInfo = new UserStore(RankList.this);
		
		// When both extras are present "cate" wins, so an intent with a category and type=2 shows
		// the category page and ignores the type.
		if (getIntent().hasExtra("type") || getIntent().hasExtra("cate")) {
			if (getIntent().hasExtra("cate")) {
				category = (CategoryInfo)getIntent().getSerializableExtra("cate");
				// The category's own name becomes the title, and its URL is loaded as given, with
				// no user parameters added.
				title.setText(category.getCateName());
				String targetUrl = category.getCateUrl();
				webView.loadUrl(targetUrl);
				url = targetUrl;
			} else {
				ApkManager mgr = ApkManager.getInstance(RankList.this);
				title.setText(getResources().getString(R.string.tab_transaction));
				// Unlike the news page, this URL is built from the domain stored in UserStore
				// rather than through ApkManager.buildServerUrl; the type value is passed through
				// as the intent gave it.
				String targetUrl = "http://" + userInfo.getServerDomain()
						+ ApiConfig.userListUrl + "?user_id=" + userInfo.getUserId()
						+ "&&type=" + getIntent().getStringExtra("type") + "&sid="
						+ userInfo.getSessionId() + "&v=" + mgr.getVersionCode()
						+ "&pg=" + getPackageName() + "&mk="
						+ mgr.getChannel("zqer_market");
				webView.loadUrl(targetUrl);
				url = targetUrl;
			}
		} else {
			// With neither extra present, the rank list page is shown under the rank-list title.
			title.setText(getResources().getString(R.string.more_ranklist));
			String rankListUrl = "http://" + userInfo.getServerDomain()
					+ ApiConfig.rankListUrl;

			ApkManager mgr = ApkManager.getInstance(RankList.this);
			String targetUrl = rankListUrl + "?user_id=" + userInfo.getUserId() + "&sid="
					+ userInfo.getSessionId() + "&v=" + mgr.getVersionCode()
					+ "&pg=" + getPackageName() + "&mk="
					+ mgr.getChannel("zqer_market");
			webView.loadUrl(targetUrl);
			url = targetUrl;
		}
		
		 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause bracket the analytics session keyed by app key and channel.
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
