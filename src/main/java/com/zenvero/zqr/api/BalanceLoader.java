/*
 * Fetches the user's balance summary from the user-info endpoint and returns it as a string map.
 * It reads the user id and session id from UserStore, builds the URL with ApkManager, downloads it
 * through NetworkUtils and writes the reply's balance back into UserStore.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class BalanceLoader {

	private Context context;
	
	public BalanceLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns an empty map when offline, on an empty or unparsable reply, or when status is not
	 * "200"; otherwise the map holds the five keys filled below.
	 */
	public HashMap fetchBalance() {
		HashMap balanceMap = new HashMap();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return balanceMap;
		}
		
		UserStore store = new UserStore(context);

		LinkedHashMap params = new LinkedHashMap();
		params.put("user_id",store.getUserId());
		params.put("sid",store.getSessionId());
		String url = ApkManager.buildServerUrlWithParams(ApiConfig.userInfoUrl, params);
		String content = null;
		if (NetworkUtils.isNetworkAvailable(context)) {
			content = NetworkUtils.fetchContent(url);
		}
		// 首先判断 content != null避免 content.length()出现空指针情况
		if (content != null && content.length() > 0) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(content);
				String status = "0";
				if (!jsonObject.isNull("status")) {
					status = jsonObject.getString("status");
				}
				// The balance is saved before the status check, so a non-200 reply that still
				// carries a balance updates the store while the caller gets an empty map.
				if (!jsonObject.isNull("balance")) {
					store.setAccountBalance(jsonObject.getString("balance"));
				}
				if (status == null || !status.equals("200")) {
					return balanceMap;
				}
				
				balanceMap.put("balance", jsonObject.getString("balance"));
				balanceMap.put("recommendnum", jsonObject.getString("recommendnum"));
				balanceMap.put("recommendbalance", jsonObject.getString("recommendbalance"));
				balanceMap.put("exchangenum", jsonObject.getString("exchangenum"));
				// Only usednum is optional and defaults to "0"; the four keys above are read with
				// getString and must be present.
				if(jsonObject.has("usednum")){
					balanceMap.put("usednum", jsonObject.getString("usednum"));
				} else {
					balanceMap.put("usednum", "0");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return balanceMap;
	}

}
