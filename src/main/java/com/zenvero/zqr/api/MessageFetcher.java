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

	/**
	 * Returns the server "msg" only when "status" is the string "200". A missing status counts as
	 * "0". Offline, an empty body or a parse error all give "".
	 */
	public final String fetchMessage() {
		UserStore userstore;
		String s1;
		String s = "";
		if (NetworkUtils.isNetworkAvailable(context)) {
			userstore = new UserStore(context);
			LinkedHashMap linkedhashmap = new LinkedHashMap();
			linkedhashmap.put("user_id", userstore.getUserId());
			s1 = ApkManager.buildServerUrlWithParams(ApiConfig.promoteUrl,
					linkedhashmap);
			String s2 = null;
			s2 = NetworkUtils.fetchContent(s1);
			if (s2 != null && s2.length() > 0) {
				try {
					JSONObject jsonobject = new JSONObject(s2);
					String s3 = "0";
					if (!jsonobject.isNull("status"))
						s3 = jsonobject.getString("status");
					if (s3 != null && s3.equals("200"))
						s = jsonobject.getString("msg");
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return s;
	}
}
