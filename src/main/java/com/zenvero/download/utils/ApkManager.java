/*
 * Collects helpers for an app that downloads other apps' APKs, checks their MD5, installs and
 * launches them, and reads channel tags from APK entries. Static methods build request URLs from
 * the server domain kept in the shared preferences, download files into appDir and shrink large
 * images. Instance methods work through the Context of the instance they are called on. The static
 * prefs field is filled only by a constructor, so some getInstance or getInstanceWithHandler call
 * must come before buildServerUrl or buildServerUrlWithParams. Downloads report progress through
 * an optional Handler and delete any file they did not finish.
 */
package com.zenvero.download.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.UserStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Up to two instances live at once: the cached one from getInstance and the latest one from
 * getInstanceWithHandler. Each constructor points the shared static prefs at its own context.
 */
public final class ApkManager {
	/**
	 * Computed once when the class loads, and public so it can be reset. Downloads,
	 * isApkDownloaded, installFromSdcard and saveCompressedImage all resolve file names against
	 * it.
	 */
	public static String appDir = Environment.getExternalStorageDirectory()
			.toString() + "/.zhuanqianer";
	public static String prefsName = "zhuanqianer_setting";
	public static String checkAction = "com.zhuanqianer.checkboradcast";
	public static String signAction = "com.zhuanqianer.signboradcast";
	public static String decompressAction = "com.zhuanqianer.decompressionboradcast";
	/**
	 * Made by the first getInstance call only; later calls return it and ignore their context.
	 */
	private static ApkManager instance;
	/**
	 * Replaced on every getInstanceWithHandler call.
	 */
	private static ApkManager handlerInstance;
	private static SharedPreferences prefs;
	/**
	 * Null unless a handler was given. downloadApk reads it on every loop pass, so setHandler
	 * takes effect mid-download.
	 */
	private Handler handler = null;
	private Context context;
	@SuppressWarnings("unused")
	private int counter = 0;// 计数器

	private ApkManager(Context ctx) {
		context = ctx;
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	private ApkManager(Context ctx, Handler myHandler) {
		context = ctx;
		handler = myHandler;
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Aims at no more than about 1024 x 1024 decoded pixels. ratio is the rounded-up square root
	 * of pixels over that limit, raised to a power of two up to 8 and to a multiple of 8 above it.
	 * A 4000 x 3000 image gives sqrt(11.44) = 3.38, so ratio 4 and size 4. A ratio of 11 gives (11
	 * + 7) / 8 * 8 = 16. An image within the limit gives 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Reduce size until it is less than the max pixels wanted.
		final int maxPixels = 1024 * 1024;

		// The cast to double comes before the multiply, so a large width times height cannot
		// overflow int.
		final int ratio = (int) Math.ceil(Math.sqrt((double) width * height
				/ maxPixels));

		int inSampleSize;
		if (ratio <= 8) {
			inSampleSize = 1;

			while (inSampleSize < ratio) {
				inSampleSize <<= 1;
			}
		} else {
			inSampleSize = (ratio + 7) / 8 * 8;
		}
		return inSampleSize;
	}

	public static ApkManager getInstance(final Context ctx) {
		if (instance == null) {
			instance = new ApkManager(ctx);
		}
		return instance;
	}

	public static ApkManager getInstanceWithHandler(final Context ctx,
			final Handler myHandler) {
		handlerInstance = new ApkManager(ctx, myHandler);
		return handlerInstance;
	}

	/**
	 * @param imgPath
	 *            需要判断的图片文件路径
	 * @return 首先通过imgPath获得图片文件id，再通过contentResolver获得图片缩小后文件的路径
	 */
	public static String resolveImagePath(final Context myContext,
			String imgPath) {
		final File imgFile = new File(imgPath);
		long fileLength = imgFile.length();
		// Integer division truncates, so 512,000 bytes give 500 and go on to the lookup, while
		// 511,999 give 499 and return. A missing file has length 0 and is returned unchanged.
		fileLength = fileLength / 1024;
		if (fileLength < 500) {// 小于500就不压缩图片
			return imgPath;
		} else {
			final ContentResolver cr = myContext.getContentResolver();
			final String selection = "_data like ?";
			// The leading % makes LIKE match any stored _data path that ends with imgPath.
			final String pathPattern = "%" + imgPath;
			Cursor cursor = cr.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "_id" }, selection, new String[] { pathPattern }, null);
			// An image unknown to the media store is returned unchanged.
			if (cursor == null || cursor.getCount() == 0) {
				return imgPath;
			} else if (cursor.moveToFirst()) {
				// 取得图片文件的Id
				String imgId = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				// 通过imgId,取得缩小后文件的路径
				String thumbSelection = "image_id = ?";
				Cursor cur = cr.query(
						MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
						new String[] { "_data" }, thumbSelection,
						new String[] { imgId }, null);
				// Without a thumbnail row, a compressed copy is written to appDir; when that
				// fails, the original path is returned.
				if (cur == null || cur.getCount() == 0) {
					String path = saveCompressedImage(imgPath);
					if (path == null || path == "") {
						return imgPath;
					} else {
						return path;
					}
				} else if (cur.moveToFirst()) {
					String path = cur.getString(cur
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// A thumbnail row whose file is gone is treated like no thumbnail.
					if (new File(path).exists()) {
						return path;
					} else {
						String re = saveCompressedImage(imgPath);
						if (re != null && re != "") {
							return re;
						}
						return imgPath;
					}
				}
			}
			// Reached only when moveToFirst fails on a non-empty cursor.
			return imgPath;
		}
	}

	/**
	 * @param ctx
	 * @param packageName
	 *            通过包管理器找到该应用的apk，从中读程序中预先写入的渠道名称
	 * @param channel
	 *            要匹配的渠道键
	 * @return 渠道键匹配时返回对应的值，否则返回null
	 */
	public static String getApkTag(final Context ctx, String packageName,
			final String channel) {
		String tag = null;
		final PackageManager pm = ctx.getPackageManager();
		try {
			// An unknown package throws NameNotFoundException, which the catch turns into null.
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			final String sourceDir = appInfo.sourceDir;
			// readMetaZq gives the rest of the first entry name that starts with META-INF/ZQ, or
			// "" when there is none or the file cannot be read.
			String sApkTag = readMetaZq(sourceDir);
			if (sApkTag.length() > 0) {
				// The tag splits at its first dot into key and value: an entry
				// META-INF/ZQmarket.abc gives key "market" and value "abc", returned for channel
				// "market". A tag with no dot makes substring(0, -1) throw, and the catch leaves
				// null.
				final int n = sApkTag.indexOf(".");
				String tkey = sApkTag.substring(0, n);
				tkey = convertCharset(tkey, "UTF-8").trim();
				String tvalue = sApkTag.substring(n + 1, sApkTag.length());
				tvalue = tvalue.trim();
				tvalue = convertCharset(tvalue, "UTF-8");
				if (channel.equals(tkey)) {
					tag = tvalue;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tag;
	}

	/**
	 * @param urlString
	 * @return 下载文件到指定目录并重命名为上传服务器的名字
	 */
	public static String downloadFile(String urlString) {
		if (!isExternalStorageMounted()) {
			return "";
		}
		String targetString = null;
		if (urlString != null && urlString != "") {
			// The file name is everything after the last slash, query included; e.g. a URL ending
			// in /img/a.png gives a.png.
			targetString = urlString.substring(urlString.lastIndexOf("/") + 1);
			try {
				File dir = new File(appDir);
				dir.mkdirs();
				File mediaFile = new File(dir, targetString);
				// A file of that name already in appDir is kept, and its name is returned without
				// any request.
				if (!mediaFile.exists()) {
					FileOutputStream outputStream = new FileOutputStream(
							mediaFile);
					InputStream inputStream = null;
					boolean done = false;
					try {
						URL url = new URL(urlString);
						URLConnection conn = url.openConnection();
						conn.connect();
						inputStream = conn.getInputStream();
						long fileLength = conn.getContentLength();
						// An unknown (-1) or zero length throws. The catch below returns "", after
						// closeDownload in the finally has deleted the empty file.
						if (fileLength <= 0) {
							throw new RuntimeException("无法获知文件大小 ");
						}
						if (inputStream == null) {
							throw new RuntimeException("stream is null");
						}
						byte buf[] = new byte[1024];
						do {
							int numread = inputStream.read(buf);
							if (numread == -1) {
								break;
							}
							outputStream.write(buf, 0, numread);
						} while (true);
						// Set only after the last read, so closeDownload keeps the file; the
						// finally still runs before the return.
						done = true;
						return targetString;
					} finally {
						closeDownload(outputStream, inputStream, done, mediaFile);
					}
				}
			} catch (Exception ex) {
				// Any failure, including one from closeDownload itself, ends as "", distinct from
				// null for a null URL.
				targetString = "";
			}

		} else {
			targetString = null;
		}
		return targetString;
	}

	/**
	 * 用默认编码取得字节，再按charsetName重新解码
	 */
	private static String convertCharset(final String sourceStr,
			final String charsetName) throws UnsupportedEncodingException {
		String resultStr = null;
		if (sourceStr != null) {
			// getBytes uses the platform default charset, so decoding as UTF-8 returns the same
			// text when that default is UTF-8. Null stays null.
			final byte[] bs = sourceStr.getBytes();
			resultStr = new String(bs, charsetName);
		}
		return resultStr;
	}

	/**
	 * @param path
	 * @param params
	 *            生成请求URL
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static String buildServerUrlWithParams(final String path,
			final LinkedHashMap params) {
		String url;
		final String serverName = prefs.getString("OnTheServerDomainName", "");
		url = new StringBuffer().append("http://").append(serverName)
				.append(path).toString();
		final Iterator itKeysForValues = params.keySet().iterator();
		if (url.length() > 0) {
			url = new StringBuilder(String.valueOf(url)).append("?").toString();
		}
		String key;
		String value;
		while (itKeysForValues.hasNext()) {
			key = (String) itKeysForValues.next();
			value = (String) params.get(key);
			// A null value is skipped along with its key; a value that is not a String throws
			// ClassCastException.
			if (value == null) {
				continue;
			}
			url = new StringBuilder(String.valueOf(url)).append(key)
					.append("=").append(URLEncoder.encode(value)).append("&")
					.toString();
		}
		return url;
	}

	/**
	 * @param file
	 *            计算文件的md5值
	 * @return
	 */
	public static String fileMd5(final File file) {
		// Directories and missing files give null, as does any read or digest failure.
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			byte buffer[] = new byte[1024];
			int len;
			String fileMD5 = null;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				BigInteger bigInt = new BigInteger(1, digest.digest());
				// Signum 1 keeps the digest non-negative. %032x writes it as lowercase hex padded
				// with leading zeros to 32 digits, the form downloadApk compares with pgmd5.
				fileMD5 = String.format("%032x", bigInt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileMD5;
		}
		return null;
	}

	/**
	 * @param path
	 * @return 将path拼接到域名上，构成完整地址
	 */
	public static String buildServerUrl(final String path) {
		// Same precondition as buildServerUrlWithParams: an instance must already have set prefs.
		final String serverName = prefs.getString("OnTheServerDomainName", "");
		return new StringBuffer().append("http://")
				.append(serverName).append(path).toString();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String appendQueryParams(String url,
			final LinkedHashMap params) {
		final Iterator itKeysForValues = params.keySet().iterator();
		// An empty url gets no ?: "" with {a="1"} gives "a=1&".
		if (url.length() > 0) {
			url = new StringBuilder(String.valueOf(url)).append("?").toString();
		}
		String key;
		while (itKeysForValues.hasNext()) {
			key = (String) itKeysForValues.next();
			final String value = (String) params.get(key);
			if (value == null) {
				continue;
			}
			url = new StringBuilder(String.valueOf(url)).append(key)
					.append("=").append(URLEncoder.encode(value)).append("&")
					.toString();
		}
		return url;
	}

	/**
	 * @param urlString
	 * @return 判断应用是否已经下载
	 */
	public static boolean isApkDownloaded(final String urlString) {
		if (urlString == null || urlString.equals("")) {
			return false;
		}
		final Uri uri = Uri.parse(urlString);
		// A URL without pgmd5 checks for "null.apk", since String.valueOf turns the null into
		// text.
		final String pgmd5 = uri.getQueryParameter("pgmd5");
		final File dir = new File(ApkManager.appDir);
		// Creates appDir as a side effect. The name checked is the final name that downloadApk
		// gives a verified download.
		dir.mkdirs();
		final File mediaFile = new File(dir, String.valueOf(pgmd5) + ".apk");
		if (mediaFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * @param apkName
	 * @return 在zip目录中查找应用文件
	 */
	public static File findExtractedFile(final String apkName) {
		if (apkName == null || apkName.equals("")) {
			return null;
		} else {
			File file = null;
			final String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			final String zipDir = String.valueOf(sdcardPath)
					+ "/extracted/";
			// Looks in three folders under <external storage>/extracted/ in the order 5, 10, 15;
			// the first existing file wins.
			file = new File(String.valueOf(zipDir) + "5.zhuanqianer", apkName);
			if (file.exists()) {
				return file;
			} else {
				file = new File(String.valueOf(zipDir) + "10.zhuanqianer",
						apkName);
				if (file.exists()) {
					return file;
				} else {
					file = new File(String.valueOf(zipDir) + "15.zhuanqianer",
							apkName);
					if (file.exists()) {
						return file;
					} else {
						return null;
					}
				}
			}
		}
	}

	/**
	 * @return 判断是否存在sd卡
	 */
	private static boolean isExternalStorageMounted() {
		final String appState = Environment.getExternalStorageState();
		return appState.equals("mounted");
	}

	/**
	 * @param packageName
	 *            packageName
	 * @return sd卡根目录下是否存在该文件
	 */
	public static boolean isPackageFileExists(final String packageName) {
		if (packageName == null || packageName.equals("")) {
			return false;
		}
		final String sdcardPath = Environment.getExternalStorageDirectory()
				.toString();
		final File dir = new File(sdcardPath);
		// The file is looked up by the package name at the root of external storage, not in
		// appDir.
		final File mediaFile = new File(dir, packageName);
		if (mediaFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * @param myTime
	 * @return 格式化日期样式
	 */
	public static String formatTime(final String myTime) {
		final Date nowTime = new Date();
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
		final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
		String fmnowTime = "";
		try {
			// Input must be yyyy-MM-dd HH:mm:ss; text that fails to parse is returned unchanged.
			final Date givenTime = sdf.parse(myTime);
			fmnowTime = dayFormat.format(nowTime);
			final String givenDate = dayFormat.format(givenTime);
			if (fmnowTime.equals(givenDate)) {
				fmnowTime = clockFormat.format(givenTime);
				return fmnowTime;
			} else {
				// 判断是否是昨天
				// yyyy-MM-dd HH:mm:ss格式
				long time = System.currentTimeMillis()
						- givenTime.getTime();
				// A time on another day less than 24 hours back gives 昨天, and an older one gives
				// MM/dd. E.g. at 08:00, a time from 23:30 the day before is 8.5 hours back and
				// gives 昨天, while one from 30 hours back gives its MM/dd.
				if (time < 24 * 3600 * 1000) {
					return "昨天";
				} else {
					fmnowTime = monthDayFormat.format(givenTime);
					return fmnowTime;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return myTime;
	}

	/**
	 * @param apkFilePath
	 * @return 获取apk文件中的元数据名称
	 */
	public static String getZqMetaName(final String apkFilePath) {
		String key = "";
		try {
			final ZipFile zipFile = new ZipFile(apkFilePath);
			final Enumeration<?> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				final ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				// Lower-case prefix, unlike readMetaZq's upper-case one. Its 11 characters are cut
				// off, so META-INF/zqabc gives "abc". The first match in the zip's entry order
				// wins; a missing or unreadable file gives "".
				if (zipEntry.getName().startsWith("META-INF/zq")) {
					key = zipEntry.getName().substring(11);
					break;
				}
			}
			zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return key;
	}

	public static String nullToZero(final String s) {
		// Both a null reference and the literal text "null" become "0".
		if (s == null || s.equals("null")) {
			return "0";
		}
		return s;
	}

	/**
	 * @param path
	 * @return 通过路径获得图片bitmap并在取得过程中避免out of memory的发生
	 */
	private static Bitmap decodeSampledBitmap(final String path) {
		// bitmap 的配置,此处写定图片的质量
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel, so a 4000 x 3000 image sampled by 4 decodes to 1000 x
		// 750, about 1.5 MB.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// Decode bounds
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
		// bitmap. The flag is cleared before the real decode.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			// Running out of memory yields null, which saveCompressedImage turns into "".
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * @param imgPath
	 * @return 将像素化的bitmap压缩后，输出文件路径
	 */
	private static String saveCompressedImage(final String imgPath) {
		Bitmap bitmap = decodeSampledBitmap(imgPath);
		if (bitmap != null) {
			File imgFile = new File(imgPath);
			// The copy keeps the source file name inside appDir, so an earlier copy with that name
			// is overwritten; appDir is not created here.
			File outputFile = new File(appDir + "/" + imgFile.getName());
			// 文件输出流
			FileOutputStream outputStream = null;
			try {
				// The bitmap is written as JPEG at quality 90. A compress that returns false gives
				// "" after the stream is closed.
				outputStream = new FileOutputStream(outputFile);
				// 开始把bitmap文件转为质量压缩方式的文件，把得到的流放到outputStream中
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
						outputStream)) {
					outputStream.flush();
					outputStream.close();
					return outputFile.getAbsolutePath();
				}
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return "";
		} else {
			return "";
		}

	}

	/**
	 * @param apkFilePath
	 * @return 读取apk中预写入的渠道
	 */
	private static String readMetaZq(final String apkFilePath) {
		String key = "";
		try {
			final ZipFile zipFile = new ZipFile(apkFilePath);
			final Enumeration<?> enumeration = zipFile.entries();
			// Upper-case prefix: the rest of the first matching entry name is the tag that
			// getApkTag splits.
			final String mefString = "META-INF/ZQ";
			while (enumeration.hasMoreElements()) {
				final ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				if (zipEntry.getName().startsWith(mefString)) {
					key = zipEntry.getName().substring(mefString.length());
					break;
				}
			}
			zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * @return 获取应用的版本号
	 */
	public final String getVersionCode() {
		// A package that cannot be found gives "0".
		int code = 0;
		try {
			final PackageManager manager = context.getPackageManager();
			final PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(code);
	}

	public final void setHandler(final Handler myHandler) {
		handler = myHandler;
	}

	/**
	 * @param file
	 *            按照文件路径安装
	 */
	public final void installApk(final File file) {
		final Uri uri = Uri.fromFile(file);
		final Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context such as the
		// application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param urlString
	 * @param context2
	 *            开启新线程，进行进程以及启动时间的倒数操作，进行信息广播
	 */
	public final void startProcessCheck(final String urlString,
			final Context context2) {
		final ProcessCheckThread processCheckThread = new ProcessCheckThread(
				this, urlString, context2);
		// The check runs on its own thread; this method returns at once.
		processCheckThread.start();
	}

	/**
	 * @return 获取版本名字
	 */
	public final String getVersionName() {
		String versionName = "";
		try {
			final PackageManager manager = context.getPackageManager();
			final PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * @param urlString
	 * @param context2
	 *            开启新线程进行检测
	 */
	public final void startSignCheck(final String urlString,
			final Context context2) {
		SignCheckThread signCheckThread = new SignCheckThread(this,
				urlString, context2);
		signCheckThread.start();
	}

	/**
	 * @return 获取IMSI，取不到时返回00000000
	 */
	public final String getImsi() {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String IMSI = tm.getSubscriberId();
		if (IMSI == null || IMSI.length() == 0) {
			return "00000000";
		}
		return IMSI;
	}

	/**
	 * @param market
	 * @return 获取market渠道
	 */
	public final String getChannel(final String market) {
		String channelId = null;
		// For zqer_market, the channel is the rest of this APK's first META-INF/channel. entry;
		// e.g. META-INF/channel.abc gives "abc". Any failure leaves null.
		if ("zqer_market".equals(market)) {
			try {
				final PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(
						context.getPackageName(), 0);
				ZipFile zipFile = new ZipFile(appInfo.sourceDir);
				Enumeration<?> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry zipEntry = (ZipEntry) entries.nextElement();
					if (zipEntry.getName().startsWith("META-INF/channel.")) {
						channelId = zipEntry.getName().substring("META-INF/channel.".length());
						break;
					}
				}
				zipFile.close();
			} catch (Exception localException) {
			}
		} else {
			try {
				ApplicationInfo info = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// Other markets read the manifest meta-data under the market name. A missing
				// Bundle throws NullPointerException, and getString gives null for a value that is
				// not a string.
				channelId = info.metaData.getString(market);
			} catch (PackageManager.NameNotFoundException | NullPointerException e) {
				// 没有该渠道的元数据
			}
		}
		// Any null becomes "web"; an entry named just META-INF/channel. gives "" and is kept.
		if (channelId== null) {
			channelId =  "web";
		}
		return channelId;
	}

	/**
	 * @return 获取IMEI
	 */
	public final String getImei() {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// A null or empty id stores an error message through UserStore but is still returned, so
		// callers get null or "".
		if (imei == null || imei.equals("")) {
			final UserStore userStore = new UserStore(context);
			userStore.setMessage(context.getResources().getString(
					R.string.imei_erro));
		}
		return imei;
	}

	/**
	 * 关闭下载的两个流；未下载完整的文件不留在目录中
	 */
	private static void closeDownload(FileOutputStream outputStream,
			InputStream inputStream, boolean done, File mediaFile)
			throws IOException {
		// The output is closed first. An unfinished download is deleted, so no partial file stays
		// where a later existence check would find it.
		outputStream.close();
		if (inputStream != null) {
			inputStream.close();
		}
		if (!done) {
			mediaFile.delete();
		}
	}

	/**
	 * @param urlString
	 * @return 下载应用文件到sd卡
	 */
	public final String downloadApk(final String urlString) {
		if (!isExternalStorageMounted()) {
			return "";
		}
		String targetString = null;
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		final String currentTime = sdf.format(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
		final String clockTime = dateFormat.format(System.currentTimeMillis());
		// The notification id is the start time as HHmmss read as a number; e.g. 09:05:07 gives
		// 90507. Downloads started in the same second share it.
		int notificationId = Integer.valueOf(clockTime);
		final Uri uri = Uri.parse(urlString);
		final String appName = uri.getQueryParameter("appname");
		final String pgmd5 = uri.getQueryParameter("pgmd5");
		// 下载中的文件名带上pgmd5，同一秒开始的两个下载不会写同一个文件
		targetString = String.valueOf(currentTime) + "_" + pgmd5 + ".apk";
		final NotificationHelper downNotify = new NotificationHelper(context);
		FileOutputStream outputStream;
		File mediaFile;
		int k = 0;
		try {
			final File dir = new File(appDir);
			dir.mkdirs();
			mediaFile = new File(dir, String.valueOf(pgmd5) + ".apk");
			// When a verified file named <pgmd5>.apk is already present, the download is skipped
			// and that name is returned.
			if (!mediaFile.exists()) {
				mediaFile = new File(dir, targetString);
				outputStream = new FileOutputStream(mediaFile);
				InputStream inputStream = null;
				boolean done = false;
				try {
					final long fileLength = HttpUtil.getContentLength(urlString);
					inputStream = HttpUtil
							.openContentStream(urlString);
					System.out.println("fileLength-----" + fileLength);
					// An unknown length throws before any byte is read. The outer catch cancels
					// the notification and returns "", after closeDownload has deleted the file.
					if (fileLength <= 0) {
						throw new RuntimeException("无法获知文件大小 ");
					}
					if (inputStream == null) {
						throw new RuntimeException("stream is null");
					}
					final byte buf[] = new byte[1024];
					int downLoadFileSize = 0;
					do {
						// 循环读取
						final int numread = inputStream.read(buf);
						if (numread == -1) {
							break;
						}
						outputStream.write(buf, 0, numread);
						downLoadFileSize += numread;
						// Percent is truncated: 51,200 of 1,024,000 bytes gives 5. Every read
						// whose percent is a multiple of 5 sends that percent and the URL, so the
						// same value can be sent many times.
						final int per = (int) (((double) downLoadFileSize / (double) fileLength) * 100);
						if (handler != null) {
							final Message msg = new Message();
							msg.arg1 = per;
							msg.obj = urlString;
							if (per % 5 == 0) {
								handler.sendMessage(msg);
							}
						}
						k++;
						// The notification is refreshed every 50 reads, each read taking at most
						// 1024 bytes.
						if (k % 50 == 0) {
							downNotify.showDownloadNotification(appName, per,
									notificationId);
						}
					} while (true);
					done = true;
				} finally {
					closeDownload(outputStream, inputStream, done, mediaFile);
				}
				final String downFileMd5 = fileMd5(mediaFile);
				System.out.println("downFileMD5---" + downFileMd5);
				System.out.println("pgmd5--------" + pgmd5);
				// fileMd5 gives lowercase hex, so pgmd5 matches only in that form; a null pgmd5
				// never matches.
				if (downFileMd5.equals(pgmd5)) {
					targetString = String.valueOf(pgmd5) + ".apk";
					File newFile = new File(dir, targetString);
					// The rename to <pgmd5>.apk gives the name that isApkDownloaded and later
					// calls look for.
					mediaFile.renameTo(newFile);
					downNotify.cancelNotification(notificationId);
					return targetString;
				} else {
					System.out.println("下载中断MD5不一致--------------");
					if (handler != null) {
						final Message msg = new Message();
						// arg1 -1 tells the handler the check failed, as distinct from a percent.
						msg.arg1 = -1;
						msg.obj = urlString;
						handler.sendMessage(msg);
					}
					mediaFile.delete();// 删除校验失败的文件
					targetString = "";
				}

			} else {
				targetString = String.valueOf(pgmd5) + ".apk";
			}
		} catch (Exception ex) {
			downNotify.cancelNotification(notificationId);
			targetString = "";
		}
		return targetString;
	}

	/**
	 * @param packageFile
	 *            安装本地sd卡中的文件
	 */
	public final void installFromSdcard(final String packageFile) {
		// packageFile is a name inside appDir, such as the one downloadApk returns.
		final File mediaFile = new File(appDir + "/" + packageFile);
		final Uri uri = Uri.fromFile(mediaFile);
		final Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param packgname
	 *            启动应用
	 */
	public final void launchApp(final String packgname) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent mainIntent = packageManager
				.getLaunchIntentForPackage(packgname);
		// 未安装或没有启动界面的应用无法启动
		if (mainIntent != null) {
			context.startActivity(mainIntent);
		}
	}

	/**
	 * @param packgname
	 *            创建快捷方式
	 */
	public final void createShortcut(final String packgname) {
		final List<PackageInfo> pakageinfos = context.getPackageManager()
				.getInstalledPackages(0);
		// Every installed package's label is loaded, but only the package with the matching name
		// sends the install-shortcut broadcast.
		for (int k = 0; k < pakageinfos.size(); k++) {
			final PackageInfo pi = pakageinfos.get(k);// 获得手机安装的应用程序
			final String appName = pi.applicationInfo.loadLabel(
					context.getPackageManager()).toString();// 获得应用程序的名称
			if (pi.packageName.equals(packgname)) {
				final Intent addShortcutIntent = new Intent();
				addShortcutIntent
						.setAction("com.android.launcher.action.INSTALL_SHORTCUT");// 添加快捷方式
				// 添加属性
				addShortcutIntent.putExtra(
						Intent.EXTRA_SHORTCUT_ICON,
						((BitmapDrawable) pi.applicationInfo
								.loadIcon(context.getPackageManager()))
								.getBitmap());
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
				Intent shortcutIntent = new Intent();
				shortcutIntent.setAction(Intent.ACTION_MAIN);
				shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// The shortcut opens the package's launch activity, taken from its launch intent.
				ComponentName componentName = context.getPackageManager()
						.getLaunchIntentForPackage(packgname).getComponent();
				shortcutIntent.setComponent(componentName);
				addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						shortcutIntent);
				context.sendBroadcast(addShortcutIntent);
			}
		}
	}

	/**
	 * @param packageName
	 * @return 判断是否安装指定包名应用
	 */
	public final boolean isPackageInstalled(final String packageName) {
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which gives
			// false.
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		boolean isInstalled = false;
		if (packageInfo != null) {
			isInstalled = true;
		}
		return isInstalled;
	}
}
