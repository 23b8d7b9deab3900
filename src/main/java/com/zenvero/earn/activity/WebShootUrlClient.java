/*
 * Keeps link navigation inside WebShootActivity's own WebView.
 */
package com.zenvero.earn.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebShootUrlClient extends WebViewClient {
	final WebShootActivity activity;
	
	WebShootUrlClient(WebShootActivity _activity) {
		activity = _activity;
	}
	
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 使当前WebView处理跳转
    	view.loadUrl(url);
        // Returning true marks the URL as handled, since loadUrl above has already started it.
        return true;
    }
}
