/*
 * Holds device details captured once from the first Activity passed to getInstance: screen size
 * from display metrics, the network operator name, fixed-length device and subscriber identifiers
 * from TelephonyManager, and the app's version name. Later calls return the same instance and
 * ignore their argument, so all values reflect the first caller.
 */
package com.zenvero.download.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 文件名：DeviceInfo.java 
 * 功能：这个类的功能是提供全局设备信息
 * 主要技术：java
 */
public final class DeviceInfo {

	private String versionName;
	private String deviceId = null;
	private String subscriberId = null;
	private TelephonyManager telephonyManager = null;
	private String operatorName;
	private int screenWidth;
	private int screenHeight;
	// 单例实例
	static DeviceInfo instance = null;

	private DeviceInfo(Activity paramActivity) {
		Window localWindow = paramActivity.getWindow();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localWindow.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		float pixels = localDisplayMetrics.widthPixels;
		float density = localDisplayMetrics.density;
		// Width and height are pixel counts multiplied by density and then rounded; for example,
		// 720 pixels at density 2.0 gives 1440.
		float width = pixels * density;
		pixels = localDisplayMetrics.heightPixels;
		density = localDisplayMetrics.density;
		pixels *= density;
		this.telephonyManager = ((TelephonyManager) paramActivity
				.getSystemService("phone"));
		this.operatorName = this.telephonyManager.getNetworkOperatorName();
		// 不足15位时用固定数字补齐，再截取前15位
		String str = this.telephonyManager.getDeviceId();
		if (str != null) {
			// A non-null identifier always comes out 15 characters long: "ABC" becomes
			// "ABC123456789012", and a longer value is cut to its first 15. A null identifier
			// stays null.
			str = (String.valueOf(str) + "123456789012345")
					.substring(0, 15);
		}
		this.deviceId = str;
		str = this.telephonyManager.getSubscriberId();
		if (str != null) {
			str = (String.valueOf(str) + "123456789012345")
					.substring(0, 15);
		}
		this.subscriberId = str;

		this.screenWidth = Math.round(width);
		this.screenHeight = Math.round(pixels);
	}

	public static DeviceInfo getInstance(Activity paramActivity) {
		if (instance == null) {
			instance = new DeviceInfo(paramActivity);
			try {
				PackageManager localPackageManager = paramActivity
						.getPackageManager();
				String packageName = paramActivity.getPackageName();
				PackageInfo localPackageInfo = localPackageManager
						.getPackageInfo(packageName,
								PackageManager.GET_ACTIVITIES);
				// Set only when the instance is first built; if the package lookup fails,
				// versionName stays null.
				instance.versionName = localPackageInfo.versionName;
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				localNameNotFoundException.printStackTrace();
			}
		}
		return instance;
	}
}
