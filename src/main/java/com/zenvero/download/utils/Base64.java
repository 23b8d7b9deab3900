/*
 * Converts bytes to and from the standard 64-character alphabet with '=' padding. encode packs
 * each three bytes into a 24-bit value, emits four sextets and adds a space after every fifteenth
 * group. decode walks four-character groups, maps each character back through decodeSextet, and
 * skips whitespace only between groups.
 */
package com.zenvero.download.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件名：Base64.java 
 * 功能：这个类的功能是用来进行BASE64编码和解码 
 * 具体的对外接口说明见下方
 * 主要技术：JAVA
 */
public final class Base64 {

	/**
	 * 编码用的64个字符
	 */
	private static final char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * 解码某个字母
	 * 
	 * @param code
	 *            要解码的字符
	 * @return 解码后的结果
	 */
	private static int decodeSextet(char code) {

		// Results are indexes into ALPHABET: 'A' gives 0, 'a' gives 26 (26 + 97 - 97), '0' gives
		// 52.
		if (code >= 'A' && code <= 'Z')
			return code - 65;
		if (code >= 'a' && code <= 'z')
			return (26 + code) - 97;
		if (code >= '0' && code <= '9')
			return ((26 + 26) + code) - 48;
		switch (code) {
		case '+':
			return 62;
		case '/':
			return 63;
		// Padding decodes as zero bits; decodeToStream stops writing at the padding position, so
		// these bits are never emitted.
		case '=':
			return 0;
		}
		throw new RuntimeException((new StringBuilder())
				.append("unexpected code: ").append(code).toString());
	}

	/**
	 * 将字节数组编码为BASE64字符串，每输出15组后插入一个空格
	 * 
	 * @param src
	 *            oldString
	 * @return String newString
	 */
	public static String encode(byte src[]) {
		int slen = src.length;
		StringBuffer dst = new StringBuffer(src.length * 3 / 2);
		int sidx = 0;
		// The loop runs only while three whole bytes remain; for 46 bytes it emits 15 full groups
		// covering 45 bytes and leaves sidx at 45.
		int limit = slen - 3;
		for (int group = 0; sidx <= limit;) {
			int high = (src[sidx] & 0xff) << 16;
			int middle = (src[sidx + 1] & 0xff) << 8;
			int i = high | middle | src[sidx + 2] & 0xff;
			dst.append(ALPHABET[i >> 18 & 0x3f]);
			dst.append(ALPHABET[i >> 12 & 0x3f]);
			dst.append(ALPHABET[i >> 6 & 0x3f]);
			dst.append(ALPHABET[i & 0x3f]);
			sidx += 3;
			// After the fifteenth group (60 characters) a space is appended, even when no bytes
			// follow, and the count restarts.
			if (group >= 14) {
				dst.append(" ");
				group = 0;
			} else {
				group++;
			}
		}

		// Two leftover bytes give three characters plus '='; one leftover byte, as in the 46-byte
		// case, gives two plus '=='. An empty array matches neither branch and yields an empty
		// string.
		if (sidx == 0 + slen - 2) {

			int i = ((src[sidx] & 0xff) << 16) | ((src[sidx + 1] & 0xff) << 8);
			dst.append(ALPHABET[i >> 18 & 0x3f]);
			dst.append(ALPHABET[i >> 12 & 0x3f]);
			dst.append(ALPHABET[i >> 6 & 0x3f]);
			dst.append("=");
		} else if (sidx == 0 + slen - 1) {
			int i = (src[sidx] & 0xff) << 16;
			dst.append(ALPHABET[i >> 18 & 0x3f]);
			dst.append(ALPHABET[i >> 12 & 0x3f]);
			dst.append("==");
		}
		return dst.toString();
	}

	/**
	 * 解码字符串并写入输出流，跳过各组之间的空白字符
	 * 
	 * @param src
	 * @param dst
	 *            输出流
	 * @exception IOException
	 *                写入失败时抛出
	 */
	private static void decodeToStream(String src, OutputStream dst)
			throws IOException {
		int slen = src.length();
		int i = 0;
		// Leading characters at or below space, newlines included, are skipped.
		for (; i < slen; i++)
			if (src.charAt(i) > ' ')
				break;

		for (; i != slen;) {
			// Each group needs four characters: a shorter final group makes charAt throw, and a
			// character outside the alphabet and '=' makes decodeSextet throw.
			int value = (decodeSextet(src.charAt(i)) << 18)
					+ (decodeSextet(src.charAt(i + 1)) << 12)
					+ (decodeSextet(src.charAt(i + 2)) << 6)
					+ decodeSextet(src.charAt(i + 3));
			dst.write(value >> 16 & 0xff);
			// '=' in third place means one byte was encoded and in fourth place two; anything
			// after a padded group is ignored.
			if (src.charAt(i + 2) == '=')
				return;
			dst.write(value >> 8 & 0xff);
			if (src.charAt(i + 3) == '=')
				return;
			dst.write(value & 0xff);
			// Whitespace between groups, such as the spaces encode inserts, is skipped before the
			// next group is read.
			for (i += 4; i < slen && src.charAt(i) <= ' '; i++);
		}
	}

	/**
	 * 将BASE64字符串解码为字节数组
	 * 
	 * @param s
	 *            oldString
	 * @return byte[] 解码后的字节
	 */
	public static byte[] decode(String s) {
		byte bytes[];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bos);
		} catch (IOException e) {
			// Write failures are rethrown unchecked, so callers need no IOException handling.
			throw new RuntimeException();
		}
		bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println((new StringBuilder())
					.append("Error while decoding BASE64: ")
					.append(ex.toString()).toString());
		}

		return bytes;
	}
}
