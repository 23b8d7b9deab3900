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

	BitmapLoadTask(ImageLoader paramImageLoader, String paramString, int paramInt) {
		loader = paramImageLoader;
		this.url = paramString;
		this.what = paramInt;
	}

	@Override
	public final void run() {
		Bitmap localBitmap = NetworkUtils.loadBitmap(loader.context,
				this.url);
		if (localBitmap != null) {
			SoftReference localSoftReference = new SoftReference(
					localBitmap);
			loader.cache.put(this.url, localSoftReference);
			Message localMessage = Message.obtain(loader.handler,
					this.what, localBitmap);
			loader.handler.sendMessage(localMessage);
		}
	}
}
