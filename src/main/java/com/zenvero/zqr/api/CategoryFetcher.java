/*
 * Sends a category request to ApiConfig.categoryUrl and turns the "cates" array of a status-"200"
 * answer into CategoryInfo objects, in the server's order. The request carries the user id,
 * session, type and arg from the caller, plus version code, package name and channel. Absent or
 * JSON-null fields become null through get, so any CategoryInfo getter may return null. The result
 * is all or nothing: any exception clears what was built.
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
 * Loads a category list: type 0 the offer list, 1 the sign-in apps, 2 the offers for local APK
 * files (arg = "'a.apk','b.apk'"), 3 the children of the group whose cateId is arg.
 */
public final class CategoryFetcher {

	private Context context;

	public CategoryFetcher(Context context) {
		this.context = context;
	}

	/**
	 * isNull is true both for an absent key and for a JSON null, so either gives null here; any
	 * other value comes back in its string form through optString.
	 */
	private static String get(JSONObject o, String key) {
		return o.isNull(key) ? null : o.optString(key);
	}

	/**
	 * Never null; empty when offline, on no answer, on a status other than "200" or on a parse
	 * failure.
	 */
	public List loadCategories(int type, String arg) {
		List<CategoryInfo> list = new ArrayList<CategoryInfo>();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return list;
		}
		ApkManager apkManager = ApkManager.getInstance(context);
		UserStore us = new UserStore(context);
		// LinkedHashMap keeps insertion order, so the parameters reach the URL builder in the
		// order they are put here.
		LinkedHashMap map = new LinkedHashMap();
		map.put("user_id", us.getUserId());
		map.put("sid", us.getSessionId());
		map.put("type", String.valueOf(type));
		map.put("arg", arg);
		map.put("v", apkManager.getVersionCode());
		map.put("pg", context.getPackageName());
		map.put("mk", apkManager.getChannel("zqer_market"));
		String rst = NetworkUtils.fetchContent(ApkManager.buildServerUrlWithParams(ApiConfig.categoryUrl, map));
		if (rst == null || rst.length() == 0) {
			return list;
		}
		try {
			JSONObject result = new JSONObject(rst);
			// The isNull check runs first so getString never sees a missing status; any value
			// other than exactly "200" returns the empty list.
			if (result.isNull("status") || !result.getString("status").equals("200")) {
				return list;
			}
			JSONArray cates = result.getJSONArray("cates");
			for (int i = 0; i < cates.length(); i++) {
				JSONObject o = cates.getJSONObject(i);
				CategoryInfo info = new CategoryInfo();
				info.setCateId(get(o, "id"));
				info.setCateType(get(o, "type"));
				info.setCateName(get(o, "name"));
				info.setCateIntro(get(o, "intro"));
				info.setCateIcon(get(o, "icon"));
				info.setCateSort(get(o, "sort"));
				info.setDownSort(get(o, "downsort"));
				info.setCateAmount(get(o, "amount"));
				info.setCateUrl(get(o, "url"));
				info.setCatePkgName(get(o, "pkgname"));
				info.setCatePkgPath(get(o, "pkgpath"));
				info.setCateApkName(get(o, "apkname"));
				info.setCateDownUrl(get(o, "downurl"));
				info.setAppId(get(o, "appid"));
				info.setAppKey(get(o, "appkey"));
				info.setSinaKey(get(o, "sinakey"));
				info.setSinaUrl(get(o, "sinaurl"));
				info.setHelpFlag(get(o, "helpflag"));
				info.setGameInfo(get(o, "game_info"));
				info.setInviteTitle(get(o, "invite_title"));
				info.setInviteSubtitle(get(o, "invite_subtitle"));
				info.setInviteContent(get(o, "invite_content"));
				info.setInviteApkUrl(get(o, "invite_apkurl"));
				info.setInviteWebUrl(get(o, "invite_weburl"));
				info.setInviteSms(get(o, "invite_sms"));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing makes the result all or nothing: a failure at the fourth entry also
			// discards the three entries already added.
			list.clear();
		}
		return list;
	}
}
