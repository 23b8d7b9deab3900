/*
 * Fetches a promotional text for the stored user. With a network available it requests
 * ApiConfig.promoteUrl with a user_id parameter and returns the "msg" field of a JSON reply whose
 * status is "200". No network, an empty reply or bad JSON all yield an empty string.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class MessageFetcher {
	private Context context;

	public MessageFetcher(Context context) {
		this.context = context;
	}

	public final String fetchMessage() {
		UserStore userstore;
		String url;
		String msg = "";
		if (NetworkUtils.isNetworkAvailable(context)) {
			userstore = new UserStore(context);
			LinkedHashMap linkedhashmap = new LinkedHashMap();
			linkedhashmap.put("user_id", userstore.getUserId());
			url = ApkManager.buildServerUrlWithParams(ApiConfig.promoteUrl,
					linkedhashmap);
			String response = null;
			response = NetworkUtils.fetchContent(url);
			if (response != null && response.length() > 0) {
				try {
					JSONObject jsonobject = new JSONObject(response);
					// A missing or JSON-null status keeps "0", so only an explicit "200" reads
					// msg.
					String status = "0";
					if (!jsonobject.isNull("status"))
						status = jsonobject.getString("status");
					if (status != null && status.equals("200"))
						msg = jsonobject.getString("msg");
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return msg;
	}
}
