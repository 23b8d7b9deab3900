/*
 * Callback contract with one no-argument method, onLoad, returning nothing.
 */
package com.zenvero.zqr.viewpager;

public interface LoadCallback {
	void onLoad();
}
