/*
 * Asks the server for the type of one ad and returns it as a string, or "-1" when no type is
 * obtained. It builds a query from the stored user id and session id plus the ad id and package
 * name, and fetches the response. It reads "type" only when the JSON "status" equals "200".
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

/**
 * 获取广告类型api
 */
public final class AdTypeFetcher {
	private Context context;

	public AdTypeFetcher(Context ctx) {
		this.context = ctx;
	}

	public String getAdType(String adId, String pkgName) {
		// Stays "-1" when offline, when adId is empty, when the response is empty or unparsable,
		// or when the status is not "200".
		String typeRst = "-1";
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Only the empty string returns early; a null adId goes into the query as it is.
			if ("".equals(adId))
				return typeRst;

			UserStore us = new UserStore(context);
			LinkedHashMap map = new LinkedHashMap();
			map.put("user_id", us.getUserId());
			map.put("sid", us.getSessionId());
			map.put("adid", adId);
			map.put("pkgname", pkgName);
			String url = ApkManager.buildServerUrlWithParams(
					ApiConfig.uploadTypeUrl, map);
			String rst = null;
			if (NetworkUtils.isNetworkAvailable(context)) {
				rst = NetworkUtils.fetchContent(url);
			}
			if (rst != null && rst.length() > 0) {
				JSONObject result;
				try {
					result = new JSONObject(rst);
					String code = "0";
					if (!result.isNull("status")) {
						code = result.getString("status");
					}
					if (code != null && code.equals("200")) {
						if (!result.isNull("type"))
							typeRst = result.getString("type");
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return typeRst;
	}
}
