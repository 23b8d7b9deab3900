/*
 * Reports a package event for the stored user by sending the pkgname, the message's content as
 * type and its extra info as adid to ApiConfig.signReportUrl. A "200" answer may update the stored
 * account balance through UserStore. Any other status is the only case that returns false.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class SignReporter {
	private Context context;

	public SignReporter(Context context) {
		this.context = context;
	}

	/**
	 * Returns false only when the server answers with a status other than "200", and a missing
	 * status counts as "0". Offline, an empty response or a parse error still return true.
	 */
	public final boolean reportPackage(Message2 message2) {
		UserStore userstore;
		String url;
		if (NetworkUtils.isNetworkAvailable(context)) {
			userstore = new UserStore(context);
			LinkedHashMap linkedhashmap = new LinkedHashMap();
			linkedhashmap.put("user_id", userstore.getUserId());
			linkedhashmap.put("sid", userstore.getSessionId());
			linkedhashmap.put("pkgname", message2.getPkgName());
			linkedhashmap.put("type", message2.getContent());
			System.out.println("type------" + message2.getContent());
			linkedhashmap.put("adid", message2.getExtraInfo());
			url = ApkManager.buildServerUrlWithParams(
					ApiConfig.signReportUrl, linkedhashmap);
			String response = null;
			// The network is checked again just before the fetch; if it dropped in between,
			// response stays null and the method returns true.
			if (NetworkUtils.isNetworkAvailable(context))
				response = NetworkUtils.fetchContent(url);
			if (response != null && response.length() > 0) {
				try {
					JSONObject jsonobject = new JSONObject(response);
					String status = "0";
					if (!jsonobject.isNull("status"))
						status = jsonobject.getString("status");
					if (status != null && status.equals("200")){
						// The stored balance changes only on a "200" answer that carries a
						// non-null balance.
						if (!jsonobject.isNull("balance")){
							userstore.setAccountBalance(jsonobject.getString("balance"));
						}
					}else{
						return false;
					}
				} catch (Exception exception) {
					// A parse error reaches here without a return, so it falls through to true.
					exception.printStackTrace();
				}
			}
		}
		return true;
	}
}
