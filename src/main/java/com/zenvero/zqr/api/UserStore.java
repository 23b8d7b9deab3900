/*
 * Persists the user's account state in one private SharedPreferences file named by
 * ApiConfig.settingsPrefsName, with each string field naming the key that a getter and setter pair
 * reads and writes. Beyond storage it runs the account calls: register sends DES-encrypted device
 * ids to the register URL and saves the returned user record, login encrypts ids and password with
 * the saved user key and refreshes the session, and fetchBalance updates the stored balance. Only
 * register writes user_key and host, so login depends on a successful register having run first.
 */
package com.zenvero.zqr.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DesCipher;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Every setter calls commit, which writes synchronously, so a value is on disk when the setter
 * returns; all instances open the same file and see each other's writes.
 */
public final class UserStore {

	private Context context;

	private SharedPreferences prefs;

	/**
	 * These fields hold preference key names, not values; renaming one leaves data already saved
	 * under the old key unreachable.
	 */
	private String userId = "user_id";
	private String sessionId = "session_id";
	private String accountBalance = "user_account_balance";
	private String nickname = "user_nickname";
	private String phone = "user_phone";
	private String email = "user_email";
	private String qq = "user_qq";
	private String alipay = "user_alipay";
	private String userKey = "user_key";
	private String isExchangeOne = "userisexchengeone";
	private String signed = "usersigned";
	private String signDays = "usersigndays";
	/**
	 * Some key spellings such as isfrist, fristdown and userisexchengeone differ from the field
	 * names and must stay as written to keep reading existing data.
	 */
	private String firstLaunch = "isfrist";
	private String newUser = "newuser";
	private String receiveMsg = "receivemsg";
	private String firstDown = "fristdown";
	private String downCount="downcount";
	private String password = "password";
	private String status = "status";
	private String serverDomain = "OnTheServerDomainName";
	private String md5Two = "decompressionMD5_2";
	private String md5Five = "decompressionMD5_5";
	private String md5Ten = "decompressionMD5_10";
	
	
	/**
	 * emptyValue is the default for most string getters; others default to "0" or "1" as written
	 * in each getter.
	 */
	private String emptyValue = "";
	private String message = "msg";
	
	/**
	 * The preferences handle is opened once per instance and all accessors go through it; context
	 * must be non-null or this line throws.
	 */
	public UserStore(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(ApiConfig.settingsPrefsName, Context.MODE_PRIVATE);
	}
	
	public String getMd5Two() {
		return prefs.getString(md5Two, emptyValue);
	}

	/**
	 * The three md5 keys are stored and read independently; nothing in this class checks their
	 * format.
	 */
	public void setMd5Two(String md5code2) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(md5Two, md5code2);
		editor.commit();
	}
	
	/**
	 * The download count is stored as an int rather than a string, so it must be read through
	 * getDownCount, which returns 1 when it was never set.
	 */
	public void setDownCount(int downcount) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(downCount, downcount);
		editor.commit();
	}
	
	/**
	 * Save the weibo token in the settings preference file.
	 * 
	 * @param accessToken
	 *            The access token to save.
	 */
	public void saveWeiboToken(Oauth2AccessToken accessToken) {
		// Token and expiry go into one editor and one commit, so they are saved together or not at
		// all.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token", accessToken.getToken());
		editor.putLong("expiresTime", accessToken.getExpiresTime());
		editor.commit();
	}
	
	/**
	 * Read the weibo token from the settings preference file.
	 * 
	 * @return The access token.
	 */
	public Oauth2AccessToken getWeiboToken() {
		// With nothing saved, this returns a token object holding an empty token and expiry 0
		// rather than null.
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		
		String token = prefs.getString("token", "");
		accessToken.setToken(token);
		long expiresTime = prefs.getLong("expiresTime", 0);
		accessToken.setExpiresTime(expiresTime);
		
		return accessToken;
	}



	public String getMd5Five() {
		return prefs.getString(md5Five, emptyValue);
	}

	public void setMd5Five(String md5code5) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(md5Five, md5code5);
		editor.commit();
	}

	public String getMd5Ten() {
		return prefs.getString(md5Ten, emptyValue);
	}

	public void setMd5Ten(String md5code10) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(md5Ten, md5code10);
		editor.commit();
	}

	public String getEmail() {
		return prefs.getString(email, emptyValue);
	}

	/**
	 * This and the other private setters are called only from the register and login replies, so
	 * outside code can read these values but not change them.
	 */
	private void setEmail(String email) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.email, email);
		editor.commit();
	}

	public void setMessage(String msg) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(message, msg);
		editor.commit();
	}

	public String getMessage() {
		return prefs.getString(message, emptyValue);
	}

	public void setPassword(String password) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.password, password);
		editor.commit();
	}

	public String getPassword() {
		return prefs.getString(password, emptyValue);
	}

	public void setStatus(String status) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.status, status);
		editor.commit();
	}

	public String getStatus() {
		return prefs.getString(status, emptyValue);
	}

	public void setUserId(String userId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.userId, userId);
		editor.commit();
	}

	public String getServerDomain() {
		return prefs.getString(serverDomain, "");
	}

	private void setServerDomain(String domain) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.serverDomain, domain);
		editor.commit();
	}

	public void setFirstDown(String firstdown) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.firstDown, firstdown);
		editor.commit();
	}

	public String getUserId() {
		return prefs.getString(userId, emptyValue);
	}

	public void setReceiveMsg(String receivemsg) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.receiveMsg, receivemsg);
		editor.commit();
	}

	/**
	 * getFirstDown defaults to "1" while getFirstLaunch defaults to an empty string, so a fresh
	 * install compares each against a different value.
	 */
	public String getFirstDown() {
		return prefs.getString(firstDown, "1");
	}

	public void setAccountBalance(String accountBalance) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.accountBalance, accountBalance);
		editor.commit();
	}

	private void setNickname(String name) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(nickname, name);
		editor.commit();
	}

	private void setPhone(String phone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.phone, phone);
		editor.commit();
	}

	private void setAlipay(String alipay) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.alipay, alipay);
		editor.commit();
	}

	private void setQq(String qq) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.qq, qq);
		editor.commit();
	}

	private void setSessionId(String sessionId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.sessionId, sessionId);
		editor.commit();
	}

	public void setFirstLaunch(String firstLaunch) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.firstLaunch, firstLaunch);
		editor.commit();
	}

	public String getFirstLaunch() {
		return prefs.getString(firstLaunch, emptyValue);
	}

	public void setNewUser(String newUser) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.newUser, newUser);
		editor.commit();
	}

	/**
	 * 
	 * 用户调用注册接口进行注册,如果注册成功,直接保存用户信息
	 * 
	 */
	public boolean register() {
		// True only when the reply decrypts, parses, has status "200" and contains a parsable user
		// object; every other path returns false.
		boolean success = false;
		ApkManager zqr = ApkManager.getInstance(context);
		// 开始注册
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String content;
		String imei = zqr.getImei();
		String imsi = zqr.getImsi();

		try {
			// Each id is DES-encrypted with the two fixed strings and the bytes turned into a
			// String with the platform charset; if the first call throws, both ids stay as read,
			// and if only the second throws, imei is encrypted and imsi is not.
			content = new String(DesCipher.encrypt("YOUR_DES_KEY", "12345678", imei.getBytes()));
			imei = content;
			content = new String(DesCipher.encrypt("YOUR_DES_KEY", "12345678", imsi.getBytes()));
			imsi = content;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The password is read from the store, so setPassword must run before register or an empty
		// string is sent.
		params.put("password", getPassword());
		params.put("o", "reg");
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("brand", Build.BRAND);
		params.put("model", Build.MODEL);
		params.put("os", Build.VERSION.RELEASE);
		params.put("sdk", Build.VERSION.SDK);
		params.put("v", zqr.getVersionCode());
		params.put("pg", context.getPackageName());
		params.put("mk", zqr.getChannel("zqer_market"));

		PackageManager pm = this.context.getPackageManager();
		ApplicationInfo ai;
		String zqerFromID = "";
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
			// fromid is taken from the installed APK's source path through getZqMetaName and stays
			// empty when the package lookup fails.
			zqerFromID = ApkManager.getZqMetaName(ai.sourceDir);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		params.put("fromid", zqerFromID);

		// register builds its URL with appendQueryParams, unlike login and fetchBalance, which use
		// buildServerUrlWithParams.
		String url = ApkManager.appendQueryParams(ApiConfig.registerUrl, params);
		// The parameters are gathered before this check, so device ids are read even when the
		// device is offline.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return success;
		}

		content = NetworkUtils.fetchContent(url);
		if (content == null || content.length() <= 0) {
			return success;
		}

		// The reply is decrypted with the same fixed strings used for the request before being
		// parsed.
		String decrypted = DesCipher.decryptString("YOUR_DES_KEY", "12345678", content);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decrypted);
			// On a missing or non-200 status the error fields are still saved; optString yields an
			// empty string for an absent key, so for example a reply without host clears any saved
			// server domain.
			if (jsonObject.isNull("status") || !jsonObject.getString("status").equals("200")) {
				setStatus(jsonObject.optString("status"));
				setUserId(jsonObject.optString("user_id"));
				setMessage(jsonObject.optString("msg"));
				setServerDomain(jsonObject.optString("host"));
				return success;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure here returns false before anything has been written.
			return success;
		}

		try {
			// The user record arrives as a JSON string under "user" and is parsed a second time;
			// if it is missing, getString throws and false is returned before any field is saved.
			JSONObject obj = new JSONObject(jsonObject.getString("user"));

			// host and sid are read from the top-level reply, while the user fields below come
			// from the nested object.
			if (!jsonObject.isNull("host")) {
				setServerDomain(jsonObject.getString("host"));
			}

			if (!jsonObject.isNull("sid")) {
				setSessionId(jsonObject.getString("sid"));
			}

			if (!obj.isNull("user_id")) {
				setUserId(obj.getString("user_id"));
			}

			if (!obj.isNull("account_balance")) {
				setAccountBalance(obj.getString("account_balance"));
			}

			if (!obj.isNull("user_key")) {
				// user_key is written directly rather than through a setter; login later uses it
				// to encrypt its request and decrypt the reply.
				String userKeyValue = obj.getString("user_key");
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(userKey, userKeyValue);
				editor.commit();
			}

			if (!obj.isNull("user_isexchangeone")) {
				setIsExchangeOne(obj.getString("user_isexchangeone"));
			}
			if (!obj.isNull("user_signed")) {
				setSigned(obj.getString("user_signed"));
			}
			if (!obj.isNull("user_signdays")) {
				setSignDays(obj.getString("user_signdays"));
			}
			// 保存用户的个人信息
			if (!obj.isNull("user_nickname")) {
				setNickname(obj.getString("user_nickname"));
			}
			if (!obj.isNull("user_phone")) {
				setPhone(obj.getString("user_phone"));
			}
			if (!obj.isNull("user_alipay")) {
				setAlipay(obj.getString("user_alipay"));
			}
			if (!obj.isNull("user_qq")) {
				setQq(obj.getString("user_qq"));
			}
			if (!obj.isNull("user_email")) {
				setEmail(obj.getString("user_email"));
			}
			if (!obj.isNull("user_isexchangeone")) {
				setIsExchangeOne(obj.getString("user_isexchangeone"));
			}

			if (!obj.isNull("newuser")) {
				setNewUser(obj.getString("newuser"));
			}

			// Success is set only after every present field has been written; a JSONException
			// partway returns false yet leaves the fields already written saved.
			success = true;

		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * Returns the server's status string, or "-1" when offline, when the reply is empty, or when
	 * status cannot be read from the reply.
	 */
	public String login() {
		ApkManager zqr = ApkManager.getInstance(context);

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String imei = zqr.getImei();
		String imsi = zqr.getImsi();
		String pwd = null;
		String status = "-1";

		try {
			// 对设备标识和用户密码进行加密
			imei = new String(DesCipher.encrypt(getUserKey(), "12345678", imei.getBytes()));
			imsi = new String(DesCipher.encrypt(getUserKey(), "12345678", imsi.getBytes()));
			pwd = new String(DesCipher.encrypt(getUserKey(), "12345678", getPassword().getBytes()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("password", pwd);
		params.put("o", "login");
		params.put("user_id", getUserId());
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("v", zqr.getVersionCode());
		params.put("pg", context.getPackageName());
		params.put("mk", zqr.getChannel("zqer_market"));

		// login and fetchBalance share userUrl and are told apart by the o parameter, login here
		// and getBalance below.
		String url = ApkManager.buildServerUrlWithParams(ApiConfig.userUrl, params);

		if (!NetworkUtils.isNetworkAvailable(context)) {
			return status;
		}

		String content = NetworkUtils.fetchContent(url);
		if (content == null || content.length() <= 0) {
			return status;
		}

		JSONObject jsonObject;
		// The reply is decrypted with the same user_key before parsing.
		String decrypted = DesCipher.decryptString(getUserKey(), "12345678", content);
		try {
			jsonObject = new JSONObject(decrypted);
			// status is read before the checks below so a non-200 reply returns the server's own
			// code; if status is missing, getString throws and "-1" is returned.
			status = jsonObject.getString("status");

			if (jsonObject.isNull("status") || !jsonObject.getString("status").equals("200")) {
				setStatus(jsonObject.optString("status"));
				// msg is read with getString, so a failure reply without msg throws after status
				// has been saved and still returns that status.
				setMessage(jsonObject.getString("msg"));
				return status;
			}

			// Unlike register, login does not update user_id, user_key or host; it refreshes the
			// session id, balance, profile and sign-in fields.
			JSONObject obj = new JSONObject(jsonObject.getString("user"));

			if (!jsonObject.isNull("sid")) {
				setSessionId(jsonObject.getString("sid"));
			}

			if (!obj.isNull("account_balance")) {
				setAccountBalance(obj.getString("account_balance"));
			}

			// 保存用户的个人信息
			if (!obj.isNull("user_nickname")) {
				setNickname(obj.getString("user_nickname"));
			}
			if (!obj.isNull("user_phone")) {
				setPhone(obj.getString("user_phone"));
			}
			if (!obj.isNull("user_alipay")) {
				setAlipay(obj.getString("user_alipay"));
			}
			if (!obj.isNull("user_qq")) {
				setQq(obj.getString("user_qq"));
			}
			if (!obj.isNull("user_email")) {
				setEmail(obj.getString("user_email"));
			}
			if (!obj.isNull("user_isexchangeone")) {
				setIsExchangeOne(obj.getString("user_isexchangeone"));
			}

			// 保存用户是否签到
			if (!obj.isNull("user_signed")) {
				setSigned(obj.getString("user_signed"));
			}
			// 保存用户签到总天数
			if (!obj.isNull("user_signdays")) {
				setSignDays(obj.getString("user_signdays"));
			}

			if (!obj.isNull("newuser")) {
				setNewUser(obj.getString("newuser"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A "200" reply returns "200" even when saving the nested fields hits a JSON error midway.
		return status;
	}

	/**
	 * Returns the balance and stores it; when offline, on an empty reply, bad JSON, a non-200
	 * status or a missing account_balance it returns "0" and leaves the stored value unchanged,
	 * and this reply is parsed as plain JSON without decryption.
	 */
	public String fetchBalance() {
		ApkManager zqr = ApkManager.getInstance(context);

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("o", "getBalance");
		params.put("user_id", getUserId());
		params.put("sid", getSessionId());
		params.put("v", zqr.getVersionCode());
		params.put("pg", context.getPackageName());
		params.put("mk", zqr.getChannel("zqer_market"));

		String url = ApkManager.buildServerUrlWithParams(ApiConfig.userUrl, params);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return "0";
		}

		String content = NetworkUtils.fetchContent(url);
		if (content == null || content.length() <= 0) {
			return "0";
		}

		try {
			JSONObject jsonObject = new JSONObject(content);

			if (jsonObject.isNull("status") || !jsonObject.getString("status").equals("200")) {
				return "0";
			}

			// If account_balance is missing, getString throws here before anything is stored,
			// which is why the stored balance survives a failed call.
			setAccountBalance(jsonObject.getString("account_balance"));
			return jsonObject.getString("account_balance");
		} catch (JSONException e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * Defaults to "0", the same value fetchBalance returns on failure, so callers see "0" both
	 * before any fetch and after a failed one.
	 */
	public String getAccountBalance() {
		return prefs.getString(accountBalance, "0");
	}

	public String getNickname() {
		return prefs.getString(nickname, "");
	}

	public String getPhone() {
		return prefs.getString(phone, "");
	}

	public String getAlipay() {
		return prefs.getString(alipay, "");
	}

	public String getQq() {
		return prefs.getString(qq, "");
	}

	public String getSessionId() {
		return prefs.getString(sessionId, "");
	}

	public String getUserKey() {
		return prefs.getString(userKey, "");
	}

	/**
	 * isExchangeOne, signed and newUser all default to "0" when no reply has set them.
	 */
	public String getIsExchangeOne() {
		return prefs.getString(isExchangeOne, "0");
	}

	public void setIsExchangeOne(String isexchangeone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.isExchangeOne, isexchangeone);
		editor.commit();
	}

	public String getSigned() {
		return prefs.getString(signed, "0");
	}

	public void setSigned(String signed) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.signed, signed);
		editor.commit();
	}

	public void setSignDays(String signDays) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(this.signDays, signDays);
		editor.commit();
	}

	public String getNewUser() {
		return prefs.getString(newUser, "0");
	}

	/**
	 * Defaults to "0" until setReceiveMsg stores another value.
	 */
	public String getReceiveMsg() {
		return prefs.getString(receiveMsg, "0");
	}

	public int getDownCount() {
		return prefs.getInt(downCount,1);
	}

}
