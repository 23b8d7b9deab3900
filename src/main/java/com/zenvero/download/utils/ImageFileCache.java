/*
 * Disk cache of downloaded bitmaps as PNG files in one folder on external storage, each named by
 * the last path segment of its URL. Reads and path lookups refresh a file's modification time.
 * clearOldFiles, run on construction, deletes the oldest-modified files first, so the folder
 * behaves as a least-recently-used store. Writes are skipped while less than 20 MB of storage is
 * free.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 
 * 辅助工具－图片磁盘缓存
 * 
 */
public final class ImageFileCache
{

	public ImageFileCache()
	{
		clearOldFiles(getCacheDirPath());
	}

	/**
	 * [读取本地存储空间大小]
	 * @return
	 */
	private static int getAvailableSpaceMb()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplying as double keeps the product from overflowing int; e.g. 5000 blocks of 4096
		// bytes is 20480000 bytes, truncated to 19 MB.
		return (int) ((stat.getAvailableBlocks() * (double) stat.getBlockSize()) / 1048576);
	}

	/**
	 * [读取缓存文件]
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmap(final String url)
	{
		String filePath = getCacheDirPath() + "/" + fileNameOf(url);
		final File file = new File(filePath);

		if (file.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);

			if (bitmap == null)
			{
				// A file that exists but doesn't decode is removed so it is not read again;
				// ImageLoader2 then falls back to the network.
				file.delete();
			}
			else
			{
				// Refreshing the time keeps this file among the last to be trimmed.
				touchFile(filePath);
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * [保存图片文件]
	 * @param bitmap
	 * @param url
	 */
	public static void saveBitmap(final Bitmap bitmap, final String url)
	{
		if (bitmap == null)
		{
			return;
		}

		// Below 20 MB free the image is simply not cached on disk; the caller still has the
		// bitmap.
		if (20 > getAvailableSpaceMb())
		{
			return;
		}

		String filename = fileNameOf(url);
		String dirPath = getCacheDirPath();
		File dir = new File(dirPath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		File file = new File(dirPath + "/" + filename);
		try
		{
			file.createNewFile();
			OutputStream stream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
		}
		catch (FileNotFoundException e)
		{
			Log.w("ImageFileCache", "FileNotFoundException");
		}
		catch (IOException e)
		{
			Log.w("ImageFileCache", "IOException");
		}
	}

	/**
	 * [获取缓存目录]
	 * @return String 缓存目录路径
	 */
	private static String getCacheDirPath()
	{
		String sdState = Environment.getExternalStorageState();
		// When storage isn't mounted no storage prefix is added, leaving the folder name alone as
		// an absolute path.
		File file = sdState.equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : null;
		StringBuilder dirPath = new StringBuilder((file != null) ? file.toString() : "");
		dirPath.append("/PalmKitchenImgCach");

		return dirPath.toString();
	}

	/**
	 * [获取缓存图片的地址，并更新文件最后访问时间.]
	 * @param url
	 * @return
	 */
	public static String getCachedFilePath(String url)
	{
		String dirPath = getCacheDirPath();
		String filepath = dirPath + "/" + fileNameOf(url);
		File file = new File(filepath);
		if (file.exists())
		{
			touchFile(filepath);
			return filepath;
		}
		else
		{
			return null;
		}
	}

	/**
	 * [清楚过期缓存，保证磁盘缓存一直有足够空间存储图片]
	 * @param dirPath
	 * @return
	 */
	private boolean clearOldFiles(String dirPath)
	{
		File dir = new File(dirPath);
		File[] files = dir.listFiles();

		if (files == null)
		{
			// A missing folder, where listFiles gives null, has nothing to trim and counts as
			// success.
			return true;
		}

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return false;
		}

		// 只保存了PNG图片
		int dirSize = 0;
		// Sums file sizes in bytes for the 10 MB (10485760 bytes) limit checked next; trimming
		// also starts when free space is under 20 MB.
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].getName().contains(""))
				dirSize += files[i].length();
		}

		// 空间不足的情况下
		if (dirSize > 1024 * 1024 * 10 || 20 > getAvailableSpaceMb())
		{
			// Removes 40% of the files plus one, truncated: 10 files give 5, a single file gives
			// 1.
			int removeFactor = (int) (0.4 * files.length + 1);
			// Ascending modification time puts the least recently used files first, which the loop
			// below deletes.
			Arrays.sort(files, new LastModifiedComparator(this));

			for (int i = 0; i < removeFactor && i < files.length; i++)
			{
				if (files[i].getName().contains(""))
					files[i].delete();
			}
		}

		// The result only tells whether more than 10 MB remain free; the constructor ignores it.
		if (getAvailableSpaceMb() > 10)
		{
			return true;
		}
		return false;
	}

	/**
	 * [修改文件时间]
	 * @param filepath
	 */
	private static void touchFile(String filepath)
	{
		File file = new File(filepath);
		file.setLastModified(System.currentTimeMillis());
	}

	/**
	 * [处理文件名]
	 * @param url
	 * @return
	 */
	private static String fileNameOf(String url)
	{
		String[] strs = url.split("/");
		return strs[strs.length - 1];
	}

}
