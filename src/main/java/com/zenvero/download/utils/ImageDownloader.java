/*
 * Fetches a URL and decodes the body straight from the stream into a Bitmap. Every exception is
 * caught, so callers see either a Bitmap or null.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 从网络下载图片
 */
public final class ImageDownloader
{
	/**
	 * null when the request fails, the status is not 200 or the body is no image.
	 */
	public static Bitmap downloadBitmap(String url)
	{
		try
		{
			InputStream inputStream = HttpUtil.openContentStream(url);
			if (inputStream == null)
			{
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
