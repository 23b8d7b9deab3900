/*
 * Loads an image for a URL from three tiers in turn, memory (MemoryCache), disk (ImageFileCache)
 * and network (ImageDownloader), writing what it finds back into the faster tiers. display serves
 * memory hits at once. Misses are tagged, queued and submitted to a thread pool as LoadImageTask
 * jobs, whose ViewImageHandler sets the bitmap only if the view still carries the same URL. One
 * shared instance holds the caches and the pool.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 图片加载类.
 * ＊提供从内存、磁盘、网络加载;
 * ＊提供图片异步加载（线程池）
 * 
 */
public final class ImageLoader2
{

	private static ImageLoader2 instance = null;
	private MemoryCache memoryCache;
	private ImageFileCache fileCache;
	private boolean loadPending;
	private ExecutorService executor;
	private Map pendingViews;

	/**
	 * @param context
	 */
	private ImageLoader2(Context context)
	{
		loadPending = true;
		// One thread per processor plus one, e.g. 5 threads on a 4-core device.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
		memoryCache = new MemoryCache(context);
		fileCache = new ImageFileCache();
		pendingViews = new HashMap();
	}

	/**
	 * [获取实例]
	 * @param context
	 * @return
	 */
	public static ImageLoader2 getInstance(Context context)
	{
		// The context of the first call builds the caches; contexts passed later are ignored.
		if (instance == null)
		{
			instance = new ImageLoader2(context);
		}
		return instance;
	}

	/**
	 * [加载图片到内存（Bitmap）]
	 * @param url
	 * @return
	 */
	public Bitmap loadBitmap(String url)
	{
		// Blocking, as it may read disk and go to the network; display calls it only from pool
		// threads through LoadImageTask.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null)
		{
			bitmap = fileCache.loadBitmap(url);
			if (bitmap == null)
			{
				bitmap = ImageDownloader.downloadBitmap(url);

				if (bitmap != null)
				{
					fileCache.saveBitmap(bitmap, url);
					memoryCache.put(url, bitmap);
				}
			}
			else
			{
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * [显示图片到ImageView]
	 * @param url
	 * @param imageview
	 */
	public void display(String url, ImageView imageview)
	{
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
		{
			imageview.setImageBitmap(bitmap);
		}
		else
		{
			// 列表项会被重用、被更换、
			// 需要排队、替换
			synchronized (pendingViews)
			{
				// The tag records the latest URL wanted by a view that lists may reuse;
				// ViewImageHandler compares against it so an older result is dropped.
				imageview.setTag(url);
				String identity = Integer.toString(imageview.hashCode());
				// Keyed by the view's hash code, so a view queued twice before draining is held
				// once.
				pendingViews.put(identity, imageview);
			}

			// loadPending is set true in the constructor and never changed here, so the queue is
			// drained on every miss.
			if (loadPending)
			{
				synchronized (pendingViews)
				{
					Iterator iterator = pendingViews.values().iterator();
					while (iterator.hasNext())
					{
						ImageView view = (ImageView) iterator.next();
						if (view != null && view.getTag() != null)
						{
							String lurl = (String) view.getTag();
							// The no-argument Handler constructor binds to the current thread's
							// Looper, so display must run on a Looper thread, normally the UI
							// thread, for the result to reach the view.
							Callable task = new LoadImageTask(this, new ViewImageHandler(this, lurl, view), lurl);
							executor.submit(task);
						}
					}

					pendingViews.clear();
				}
			}
		}
	}

	/**
	 * [获取本地图片地址]
	 * @param url
	 * @return
	 */
	public String getLocalPath(String url)
	{
		// Disk, then network only; the memory cache is neither read nor filled here.
		String filePath = fileCache.getCachedFilePath(url);
		if (filePath == null)
		{
			Bitmap bitmap = ImageDownloader.downloadBitmap(url);
			if (bitmap != null)
			{
				fileCache.saveBitmap(bitmap, url);
				// Read again after saving because saveBitmap may skip the write when storage is
				// low, leaving null.
				filePath = fileCache.getCachedFilePath(url);
			}
		}

		return filePath;
	}
}
