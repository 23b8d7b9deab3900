/*
 * Two-level bitmap cache shared through static fields: a byte-bounded LRU holds strong references,
 * and bitmaps leaving it drop into a 15-entry map of soft references that the garbage collector
 * may clear. get promotes a soft hit back into the LRU. Each constructor call replaces both
 * levels.
 */
package com.zenvero.download.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * 
 * 辅助工具－内存缓存
 * 
 */
public final class MemoryCache
{
	private static android.support.v4.util.LruCache lruCache;
	static LinkedHashMap softCache;

	public MemoryCache(Context context)
	{
		ActivityManager activitymanager = (ActivityManager) context.getSystemService("activity");
		int heapSize = activitymanager.getMemoryClass();
		// A quarter of the memory class in bytes: 64 MB gives 16777216.
		int cacheSize = heapSize * 1048576 / 4;
		lruCache = new BitmapLruCache(this, cacheSize);
		softCache = new BoundedLinkedHashMap(this);
	}
	

	/**
	 * [读内存]
	 * @param key
	 * @return
	 */
	public static Bitmap get(String key)
	{
		Bitmap getBitmap=null;
		synchronized (lruCache)
		{
			getBitmap = (Bitmap) lruCache.get(key);
			if (getBitmap != null)
			{
				// Removing first sends the bitmap through entryRemoved into softCache; the put
				// then makes it most recent again.
				lruCache.remove(key);
				lruCache.put(key, getBitmap);
				return getBitmap;
			}
		}

		synchronized (softCache)
		{
			SoftReference softref = (SoftReference) softCache.get(key);
			if (softref != null)
			{
				getBitmap = (Bitmap) softref.get();
				if (getBitmap != null)
				{
					lruCache.put(key, getBitmap);
					softCache.remove(key);
					return getBitmap;
				}
				// A cleared reference is dropped so the map doesn't keep empty entries.
				softCache.remove(key);
			}
		}
		return getBitmap;
	}

	/**
	 * [存内存]
	 * @param key
	 * @param bitmap
	 */
	public static void put(String key, Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return;
		}

		synchronized (lruCache)
		{
			lruCache.put(key, bitmap);
		}
	}
}
