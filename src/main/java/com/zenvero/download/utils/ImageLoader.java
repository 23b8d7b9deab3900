/*
 * Returns a cached bitmap for a URL at once while one is still held; otherwise it queues a
 * BitmapLoadTask and returns null. The loaded bitmap then reaches the caller's Handler as a
 * message whose what is the value passed in. The cache and the three-thread pool are static, so
 * every loader shares them.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件名：ImageLoader.java 
 * 功能：用于异步加载图标
 * 主要技术：java
 */
public final class ImageLoader {

	Context context;
	Handler handler;

	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	static Hashtable cache = new Hashtable();

	public ImageLoader(Handler paramHandler, Context c) {
		this.context = c;
		this.handler = paramHandler;
	}

	public final Bitmap loadBitmap(String url, int what) {
		Bitmap bitmap = null;
		// A null URL returns null and starts no load.
		if(url==null)return bitmap;
			SoftReference reference = (SoftReference) this.cache
					.get(url);
			// A cleared soft reference or a recycled bitmap counts as a miss and leads to a fresh
			// load below.
			if (reference != null){
				bitmap = (Bitmap) reference.get();
				if (bitmap != null) {
					if (!bitmap.isRecycled())
						return bitmap;
				}
			}
			// 缓存中没有可用图片时异步加载，加载完成后通过handler通知
			BitmapLoadTask loadTask = new BitmapLoadTask(this, url,
					what);

			this.executor.submit(loadTask);
			return null;
	}
}
