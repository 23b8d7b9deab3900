/*
 * Fetches a URL with a plain GET on a new DefaultHttpClient per call and exposes either the
 * response's declared length or its body stream. getEntity returns the entity only on status 200.
 * Any other status shuts the client's connections down and yields null, which the two public
 * methods turn into 0 or a null stream.
 */
package com.zenvero.download.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * HTTP方法（用于抓流）
 * 
 */
public final class HttpUtil
{
	private static HttpEntity getEntity(String url) throws ClientProtocolException, IOException
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		HttpResponse httpResponse = httpClient.execute(httpGet);

		StatusLine statusLine = httpResponse.getStatusLine();
		int returnCode = statusLine.getStatusCode();
		if (returnCode == HttpStatus.SC_OK)
		{
			// 成功
			return httpResponse.getEntity();
		}
		else
		{
			httpClient.getConnectionManager().shutdown();
			return null;
		}
	}

	public static long getContentLength(String url) throws ClientProtocolException, IOException
	{
		HttpEntity entity = getEntity(url);
		// HttpEntity reports a negative length when the server sent none, so callers can see -1 as
		// well as 0.
		long length = (entity != null) ? entity.getContentLength() : 0;
		if (entity != null)
		{
			// Only the length is wanted: the body is left unread and its connection closed.
			((ConnectionReleaseTrigger) entity).abortConnection();
		}
		return length;
	}

	public static InputStream openContentStream(String url) throws ClientProtocolException, IOException
	{
		HttpEntity entity = getEntity(url);
		// The caller owns the returned stream and must close it.
		return (entity != null) ? entity.getContent() : null;
	}
}
