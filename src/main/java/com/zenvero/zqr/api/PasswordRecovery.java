/*
 * Sends stage, verifyType and the entered value to ApiConfig.recoverUrl, with no user id or
 * session, and reduces the answer to "success" or "fail".
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

/**
 * Password recovery: stage 1 checks the entered value against the bound e-mail, QQ or phone
 * (verifyType "email", "qq", or null for the phone), stage 2 has the password mailed to the bound
 * e-mail.
 */
public final class PasswordRecovery {

	private Context context;

	public PasswordRecovery(Context context) {
		this.context = context;
	}

	/**
	 * Returns "success" when the server answers status "200", else "fail".
	 */
	public String requestPasswordReset(int stage, String boundBy, String verifyType) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return "fail";
		}
		ApkManager.getInstance(context);
		// The only caller is reached from InitApp's dialog 1, which has cleared the user id, so the
		// account is the one the value is bound to.
		LinkedHashMap map = new LinkedHashMap();
		// stage is sent as its decimal text, so stage 2 becomes the parameter "2".
		map.put("stage", String.valueOf(stage));
		map.put("type", verifyType);
		map.put("value", boundBy);
		String rst = NetworkUtils.fetchContent(ApkManager.buildServerUrlWithParams(ApiConfig.recoverUrl, map));
		try {
			// As in FeedbackSender, a null, empty or non-JSON body and a missing status all give
			// "fail", since optString yields "" for an absent key.
			if (rst != null && rst.length() > 0 && new JSONObject(rst).optString("status").equals("200")) {
				return "success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "fail";
	}
}
