package com.zenvero.download.utils;

/**
 * 校验邮箱和手机号码格式
 */
public final class AccountValidator {

	/**
	 * e.g. name@example.com; null and "" are invalid.
	 */
	public static boolean isValidEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * An 11-digit mobile number starting with 1, e.g. 13800138000; null and "" are invalid.
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}
}
