/*
 * Sends the user id, session, an e-mail address and a URL to ApiConfig.taskMailUrl and reduces the
 * answer to "success" or "fail".
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

/**
 * Asks the server to mail a task's link to an address.
 */
public final class FeedbackSender {

	private Context context;

	public FeedbackSender(Context context) {
		this.context = context;
	}

	/**
	 * Returns "success" when the server answers status "200", else "fail".
	 */
	public String sendFeedback(String email, String url) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return "fail";
		}
		ApkManager.getInstance(context);
		UserStore us = new UserStore(context);
		LinkedHashMap map = new LinkedHashMap();
		map.put("user_id", us.getUserId());
		map.put("sid", us.getSessionId());
		map.put("email", email);
		map.put("url", url);
		String rst = NetworkUtils.fetchContent(ApkManager.buildServerUrlWithParams(ApiConfig.taskMailUrl, map));
		try {
			// Short-circuiting skips parsing for a null or empty body. A non-JSON body throws into
			// the catch, and a missing status reads as "" through optString, so both end in
			// "fail".
			if (rst != null && rst.length() > 0 && new JSONObject(rst).optString("status").equals("200")) {
				return "success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "fail";
	}
}
