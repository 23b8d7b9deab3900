/*
 * Turns any string into a stable, file-name-safe key: MD5 as zero-padded hex, or the decimal
 * String.hashCode when MD5 or UTF-8 is unavailable.
 */
package com.zenvero.download.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 把任意字符串（如图片URL）转换成可作文件名的MD5值
 */
public final class HashUtil
{
	/**
	 * The same key always gives the same 32 lowercase hex digits.
	 */
	public static String hash(String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, bytes));
		}
		catch (Exception e)
		{
			return String.valueOf(key.hashCode());
		}
	}
}
