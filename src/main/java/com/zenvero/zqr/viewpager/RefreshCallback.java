/*
 * Callback contract with one no-argument method, onRefresh, returning nothing.
 */
package com.zenvero.zqr.viewpager;

public interface RefreshCallback {
	void onRefresh();
}
