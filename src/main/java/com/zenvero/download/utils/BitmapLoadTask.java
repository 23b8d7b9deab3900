/*
 * Runs on ImageLoader's thread pool to fetch one image by URL, caches it softly under that URL in
 * the shared cache, and posts it to the loader's handler with the requested what code. A null
 * result is neither cached nor reported, so the requester hears nothing about a failed load.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;
import android.os.Message;

import java.lang.ref.SoftReference;

import com.zenvero.zqr.net.NetworkUtils;

/**
 * 异步加载图标的任务，供ImageLoader的loadBitmap方法使用
 * 
 */
final class BitmapLoadTask implements Runnable {


	ImageLoader loader;

	private final String url;

	private final int what;

	BitmapLoadTask(ImageLoader imageLoader, String url, int what) {
		loader = imageLoader;
		this.url = url;
		this.what = what;
	}

	@Override
	public final void run() {
		Bitmap bitmap = NetworkUtils.loadBitmap(loader.context,
				this.url);
		if (bitmap != null) {
			// The soft reference lets the collector reclaim the bitmap under memory pressure,
			// after which loadBitmap treats the entry as a miss.
			SoftReference reference = new SoftReference(
					bitmap);
			loader.cache.put(this.url, reference);
			Message msg = Message.obtain(loader.handler,
					this.what, bitmap);
			loader.handler.sendMessage(msg);
		}
	}
}
