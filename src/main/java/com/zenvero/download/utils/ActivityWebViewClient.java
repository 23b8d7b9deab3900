/*
 * Ties a WebView's page lifecycle to a WebViewActivity's widgets. While a page loads, the progress
 * bar and container are shown and the WebView is hidden, and once loading ends the reverse
 * applies. Every link loads in the same WebView, and a load error replaces the page with a local
 * notice telling the user the network is unavailable.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvero.earn.activity.WebViewActivity;

public final class ActivityWebViewClient extends WebViewClient {
	WebViewActivity activity;

	public ActivityWebViewClient(WebViewActivity paramWebViewActivity) {
		this.activity = paramWebViewActivity;
	}

	@Override
	public final void onPageFinished(WebView wv, String url) {
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.container.setVisibility(View.GONE);
		this.activity.webView.setVisibility(View.VISIBLE);

		super.onPageFinished(wv, url);
	}

	@Override
	public final void onPageStarted(WebView wv, String url, Bitmap favicon) {
		this.activity.progressBar.setVisibility(View.VISIBLE);
		this.activity.container.setVisibility(View.VISIBLE);
		// The WebView stays hidden until onPageFinished swaps visibility back, so only the
		// progress bar and container show during loading.
		this.activity.webView.setVisibility(View.GONE);

		super.onPageStarted(wv, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView wv, int errorCode,
			String description, String failingUrl) {
		try {
			wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			String str = "<html><body bgcolor=\"#FFFFFF\" align=\"center\"><br/><font color=\"#000000\">抱歉！当前无法联网，请检查网络设置</font><br/></body></html>";
			// Empty base and history URLs are used, and the notice is inline HTML, so it shows
			// without any network access; any exception here is dropped so the super call below
			// still runs.
			wv.loadDataWithBaseURL("", str, "text/html", "utf-8", "");
		} catch (Exception localException) {
		}
		super.onReceivedError(wv, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView wv, String url) {
		// Loading the URL here and returning true keeps every navigation inside this WebView
		// instead of handing it to another app.
		wv.loadUrl(url);
		return true;
	}



}
