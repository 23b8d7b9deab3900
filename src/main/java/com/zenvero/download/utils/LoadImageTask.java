/*
 * Pool job that loads one URL's bitmap through ImageLoader2.loadBitmap and posts it to the given
 * Handler, whose thread then handles it.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

/**
 * 	
 * 辅助工具－图片异步加载类LoadImageTask
 * 
 */
final class LoadImageTask
      implements Callable
{

	public LoadImageTask(ImageLoader2 imageloader2, Handler handler, String s)
	{
		super();
		loader = imageloader2;
		url = s;
		this.handler = handler;
	}

	public final Object call()
	{
		Message message = new Message();
		message.obj = loader.loadBitmap(url);

		// A failed load posts nothing, so the view keeps whatever it showed before.
		if (message.obj != null)
		{
			handler.sendMessage(message);
		}
		// The URL is the Future's result; the bitmap travels only by message.
		return url;
	}

	final ImageLoader2 loader;
	private String url;
	private Handler handler;
}
