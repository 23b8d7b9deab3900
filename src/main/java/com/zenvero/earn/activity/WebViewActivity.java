/*
 * Base activity for showing a page in a WebView, holding the view, progress bar, container and URL
 * in public fields. webView and url must be assigned, for example in a subclass's onCreate, before
 * onResume runs. BACK walks the WebView history before default handling.
 */
package com.zenvero.earn.activity;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.download.utils.ApkManager;

public class WebViewActivity extends BaseActivity {

	public ProgressBar progressBar = null;

	public WebView webView = null;

	public LinearLayout container = null;

	public String url = null;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canGoBack = false;
		try {
			canGoBack = webView.canGoBack();
		} catch (Exception e) {
		}
		if ((keyCode != KeyEvent.KEYCODE_BACK || !canGoBack))
			return super.onKeyDown(keyCode, event);

		webView.goBack();
		return true;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		// Loading here means every return to the screen fetches url again and resets the page.
		webView.loadUrl(url);
		ApkManager am = ApkManager.getInstance(this);
		MobclickAgent.onResume(this, ApiConfig.appKey,
				am.getChannel("zqer_market"));
	}

}
