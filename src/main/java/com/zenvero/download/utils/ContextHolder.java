/*
 * Keeps the Context handed to the constructor in a package-visible field that this class's own
 * code never reads.
 */
package com.zenvero.download.utils;

import android.content.Context;

/**
 * The WebView JavaScript object "zqer" of the server's pages; it keeps the page's context and
 * offers the pages no method of its own.
 */
public final class ContextHolder {
	final Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
