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
		String s1;
		if (NetworkUtils.isNetworkAvailable(context)) {
			userstore = new UserStore(context);
			LinkedHashMap linkedhashmap = new LinkedHashMap();
			linkedhashmap.put("user_id", userstore.getUserId());
			linkedhashmap.put("sid", userstore.getSessionId());
			linkedhashmap.put("pkgname", message2.getPkgName());
			linkedhashmap.put("type", message2.getContent());
			System.out.println("type------" + message2.getContent());
			linkedhashmap.put("adid", message2.getExtraInfo());
			s1 = ApkManager.buildServerUrlWithParams(
					ApiConfig.signReportUrl, linkedhashmap);
			String s2 = null;
			if (NetworkUtils.isNetworkAvailable(context))
				s2 = NetworkUtils.fetchContent(s1);
			if (s2 != null && s2.length() > 0) {
				try {
					JSONObject jsonobject = new JSONObject(s2);
					String s3 = "0";
					if (!jsonobject.isNull("status"))
						s3 = jsonobject.getString("status");
					if (s3 != null && s3.equals("200")){
						// The stored balance changes only on a "200" answer that carries a
						// non-null balance.
						if (!jsonobject.isNull("balance")){
							userstore.setAccountBalance(jsonobject.getString("balance"));
						}
					}else{
						return false;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return true;
	}
}
