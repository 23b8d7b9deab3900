/*
 * Reads a whole HTTP response body into memory, returning null before any request when the network
 * is down.
 */
package com.zenvero.download.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.zenvero.zqr.net.NetworkUtils;

/**
 * 下载文件内容到内存
 */
public final class HttpDownloader
{
	/**
	 * null when there is no network or the status is not 200.
	 */
	public byte[] download(Context context, String url) throws IOException
	{
		if (!NetworkUtils.isNetworkAvailable(context))
		{
			return null;
		}
		InputStream inputStream = HttpUtil.openContentStream(url);
		if (inputStream == null)
		{
			return null;
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int numread;
		// Copies in 1 KB chunks until end of stream. A read error reaches the caller as
		// IOException.
		while ((numread = inputStream.read(buf)) != -1)
		{
			outputStream.write(buf, 0, numread);
		}
		inputStream.close();
		return outputStream.toByteArray();
	}
}
