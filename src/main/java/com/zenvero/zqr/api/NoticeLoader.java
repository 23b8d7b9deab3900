/*
 * Fetches a notice for the current user and returns it as a Notice. It takes the stored user id
 * from UserStore, builds a URL from ApiConfig.weiboUrl through ApkManager, downloads it with
 * NetworkUtils and copies the url and content fields of the JSON reply.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class NoticeLoader {

	private Context context;
	
	public NoticeLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Always returns a Notice and never null; when offline, on an empty reply or on bad JSON both
	 * fields stay null.
	 */
	public Notice fetchNotice() {
		Notice notice = new Notice();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return notice;
		}
		
		UserStore store = new UserStore(context);

		LinkedHashMap params = new LinkedHashMap();
		params.put("user_id", store.getUserId());
		String url = ApkManager.buildServerUrlWithParams(ApiConfig.weiboUrl, params);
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
				
				// Each field is copied only when present and non-null, so a reply can set the link
				// without the text or the other way round.
				if (!jsonObject.isNull("url")) {
					notice.setUrl(jsonObject.getString("url"));
				}
				
				if (!jsonObject.isNull("content")) {
					notice.setContent(jsonObject.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return notice;
	}

}
