/*
 * Sends the user id, session, version code, package name and channel to ApiConfig.exchangeListUrl
 * and maps each element of the "exchanges" array of a status-"200" answer to an Exchange. Offline,
 * an empty body, another status or any exception all give an empty list. An exception also
 * discards the entries built before it.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

/**
 * Loads the exchange products, in the server's order.
 */
public final class ExchangeFetcher {

	private Context context;

	public ExchangeFetcher(Context context) {
		this.context = context;
	}

	/**
	 * Never null; empty when offline, on no answer, on a status other than "200" or on a parse
	 * failure.
	 */
	public List loadExchanges() {
		List<Exchange> list = new ArrayList<Exchange>();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return list;
		}
		ApkManager apkManager = ApkManager.getInstance(context);
		UserStore us = new UserStore(context);
		// Insertion order of the LinkedHashMap is the order in which the parameters are handed to
		// the URL builder.
		LinkedHashMap map = new LinkedHashMap();
		map.put("user_id", us.getUserId());
		map.put("sid", us.getSessionId());
		map.put("v", apkManager.getVersionCode());
		map.put("pg", context.getPackageName());
		map.put("mk", apkManager.getChannel("zqer_market"));
		String rst = NetworkUtils.fetchContent(ApkManager.buildServerUrlWithParams(ApiConfig.exchangeListUrl, map));
		if (rst == null || rst.length() == 0) {
			return list;
		}
		try {
			JSONObject result = new JSONObject(rst);
			if (result.isNull("status") || !result.getString("status").equals("200")) {
				return list;
			}
			JSONArray items = result.getJSONArray("exchanges");
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				Exchange e = new Exchange();
				// optString returns "" for a missing key, so unlike CategoryFetcher's fields these
				// are never null.
				e.setType(o.optString("type"));
				e.setName(o.optString("name"));
				e.setPrice(o.optString("price"));
				e.setPriceText(o.optString("pricetext"));
				e.setNoticeHtml(o.optString("notice"));
				e.setExchangeType(o.optString("exchange_type"));
				e.setExchangeAmount(o.optString("exchange_amount"));
				list.add(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}
