/*
 * Stores and reads whole byte arrays as files under a fixed external-storage directory, each file
 * named by HashUtil.hash of the caller's key. saveFile, loadFile and fileExists all apply the same
 * hashing, so a key saved once is found again by the others. loadFile reports a missing file as
 * null and passes read failures up unchanged through sneakyThrow.
 */
package com.zenvero.download.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class FileStorage
{
	// 文件SD卡存储根目录
	private static String rootDir = "/sdcard/";
	
	// 应用存储子目录
	private static String appDirName = ".zhuanqianer/";

	/**
	 * [保存文件]
	 * @param key 源文件名(或相对路径)
	 * @param data 数据
	 * @throws IOException
	 */
	public static void saveFile(String key, byte[] data) throws IOException
	{
		key = HashUtil.hash(key);
		String root = rootDir + appDirName;
		File f = new File(root + key);
		if (!f.exists())
		{
			// createNewFile throws IOException when the directory doesn't exist yet, so it is made
			// first.
			f.getParentFile().mkdirs();
			f.createNewFile();
		}

		// FileOutputStream truncates, so saving under an existing key replaces its contents rather
		// than appending.
		FileOutputStream fos = new FileOutputStream(f);
		try
		{
			fos.write(data);
		}
		finally
		{
			fos.close();
		}
	}

	/**
	 * [加载文件]
	 * @param key 源文件名(或相对路径)
	 * @return 数据
	 */
	public static byte[] loadFile(String key)
	{
		key = HashUtil.hash(key);
		String root = rootDir + appDirName;
		return readFile(root, key);
	}

	private static byte[] readFile(String root, String key)
	{
		String filepath = root + key;
		File f = new File(filepath);
		if (f.exists())
		{
			InputStream is = null;
			try
			{
				is = new FileInputStream(f);
				// Reads in 1024-byte chunks into a growing buffer; the file length is never
				// consulted, and the stream is drained until read returns -1.
				ByteArrayBuffer baf = new ByteArrayBuffer(1024);
				int current;
				byte[] buf = new byte[1024];
				while ((current = is.read(buf)) != -1)
				{
					baf.append(buf, 0, current);
				}
				is.close();
				return baf.toByteArray();
			}
			catch (Throwable e)
			{
				// The checked IOException passes up undeclared; the throw keeps the compiler from
				// demanding a return value after this line.
				throw FileStorage.<RuntimeException>sneakyThrow(e);
			}
		}
		return null;
	}
	
	public static boolean fileExists(String key)
	{
		key = HashUtil.hash(key);
		String root = rootDir + appDirName+key;
		File f = new File(root);
		return f.exists();
	}

	// 原样抛出异常，无需声明受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Erasure makes the cast to T a no-op, so the original Throwable is thrown as it is.
		throw (T) thrown;
	}
}
