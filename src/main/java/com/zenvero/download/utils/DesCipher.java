/*
 * Encrypts and decrypts with DES in CBC mode and PKCS5 padding, carrying the ciphertext as Base64
 * text. encrypt returns the bytes of the Base64 string. decryptString takes that text,
 * Base64-decodes it and decrypts with the same key and IV. Both derive the key from the key
 * string's default-charset bytes.
 */
package com.zenvero.download.utils;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 文件名：DesCipher.java 功能：这个类的功能是提供根据DES规则进行的加密和解密 具体的对外接口说明见下方 主要技术：java
 */
public final class DesCipher {
	/**
	 * 用DES方法加密字节数组，结果为BASE64编码后的字节
	 * 
	 * @param desKey
	 *            wKey
	 * @param ivKey
	 *            ivKey
	 * @param str
	 *            oldString
	 * @return byte[] newByteArray
	 * @exception Exception
	 *                加密失败时抛出（未声明）
	 */
	public static byte[] encrypt(String desKey, String ivKey, byte str[]) {
		try {

			// DESKeySpec needs at least 8 key bytes and uses the first 8; a shorter key throws,
			// and the failure leaves through sneakyThrow.
			DESKeySpec dks = new DESKeySpec((desKey).getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// The IV must be exactly 8 bytes, the DES block size, or init throws.
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivKey.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, securekey, paramSpec);
			// The Base64 text holds a space every 60 characters; Base64.decode skips those, so
			// decryptString can read this output back.
			String out = new String(Base64.encode(cipher.doFinal(str)));
			return out.getBytes();
		} catch (Exception e) {
			// The failure is wrapped in a checked Exception and rethrown without being declared,
			// so callers receive it though the signature lists nothing.
			throw DesCipher.<RuntimeException>sneakyThrow(new Exception(e));
		}
	}

	/**
	 * 用DES的方式解密，与encrypt相对应
	 * 
	 * @param desKey
	 *            wKey
	 * @param ivKey
	 *            ivKey
	 * @param str
	 *            密文字节
	 * @return byte[] newByteArrat
	 * @exception Exception
	 *                可能抛出的异常
	 */
	private static byte[] decrypt(String desKey, String ivKey, byte str[]) throws Exception {
		try {
			DESKeySpec dks = new DESKeySpec(desKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec param = new IvParameterSpec(ivKey.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, securekey, param);
			return cipher.doFinal(str);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * 对某个字符串进行解码
	 * 
	 * @param desKey
	 *            wKey
	 * @param ivKey
	 *            ivKey
	 * @param str
	 *            要解码的字符串
	 * @return String 解码后的字符串，失败时为空字符串
	 */
	public static String decryptString(String desKey, String ivKey, String str) {
		String result = "";
		try {
			byte out[];
			// Any failure, from malformed Base64 to a wrong key or bad padding, leaves result as
			// the empty string instead of raising.
			out = decrypt(desKey, ivKey, Base64.decode(str));
			result = new String(out);
		} catch (Exception ex) {
		}
		return result;
	}

	// 抛出受检异常而无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the checked exception passes through unchanged; the
		// method never returns normally, and its return type only lets callers write throw.
		throw (T) thrown;
	}
}
