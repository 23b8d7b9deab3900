/*
 * Queries the prize state for the stored user and session. With a network available it requests
 * ApiConfig.prizeUrl with user_id, sid and o=view, then copies status, prize_id,
 * prize_amount_total and date from the JSON reply into a PrizeInfo, each only when its key is
 * present and not JSON null. The PrizeInfo is returned in every case, keeping its constructed
 * values for any field the reply did not supply.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class PrizeQuery {
	private Context context;

	public PrizeQuery(Context context) {
		this.context = context;
	}

	public final PrizeInfo fetchPrize() {
		String content;
		PrizeInfo prizeinfo = new PrizeInfo();
		if (NetworkUtils.isNetworkAvailable(context)) {
			UserStore userstore = new UserStore(context);
			LinkedHashMap linkedhashmap = new LinkedHashMap();
			linkedhashmap.put("user_id", userstore.getUserId());
			linkedhashmap.put("sid", userstore.getSessionId());
			linkedhashmap.put("o", "view");
			String url = ApkManager.appendQueryParams(ApiConfig.prizeUrl,
					linkedhashmap);
			// content stays null if the second availability check fails, and parsing is then skipped.
			content = null;
			if (NetworkUtils.isNetworkAvailable(context))
				content = NetworkUtils.fetchContent(url);
			System.out.println("content----" + content);
			// Parse errors are printed and swallowed, and fields set before the failure stay set
			// on the returned PrizeInfo.
			try {
				if (content != null && content.length() > 0) {
					JSONObject jsonobject = new JSONObject(content);
					if (!jsonobject.isNull("status"))
						prizeinfo.setStatus(jsonobject.getString("status"));
					if (!jsonobject.isNull("prize_id"))
						prizeinfo
								.setPrizeId(jsonobject.getString("prize_id"));
					if (!jsonobject.isNull("prize_amount_total"))
						prizeinfo.setPrizeAmountTotal(jsonobject
								.getString("prize_amount_total"));
					if (!jsonobject.isNull("date"))
						prizeinfo.setDate(jsonobject.getString("date"));
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
		return prizeinfo;
	}
}
