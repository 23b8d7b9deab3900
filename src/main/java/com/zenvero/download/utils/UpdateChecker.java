package com.zenvero.download.utils;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.net.NetworkUtils;

public final class UpdateChecker {
	private Context context;
	public String updateUrl;
	public String updateIntro;
	public String updateTitle;
	public String updateNeed;
	public int updateCode;

	public UpdateChecker(Context paramContext) {
		this.context = paramContext;
	}

	public final boolean checkUpdate() {
		ApkManager apiClient = ApkManager.getInstance(this.context);
		UserStore userStore = new UserStore(this.context);
		LinkedHashMap localLinkedHashMap = new LinkedHashMap();
		localLinkedHashMap.put("user_id", userStore.getUserId());
		localLinkedHashMap.put("sid", userStore.getSessionId());
		localLinkedHashMap.put("v", apiClient.getVersionCode());
		localLinkedHashMap.put("pg", this.context.getPackageName());
		localLinkedHashMap.put("mk", apiClient.getChannel("zqer_market"));
		System.out.println("Updater中的数据："
				+ apiClient.getChannel("zqer_market"));
		String serverUrlWithParams = ApkManager.buildServerUrlWithParams(
				ApiConfig.updateUrl, localLinkedHashMap);
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			String content = NetworkUtils.fetchContent(serverUrlWithParams);

			if ((content != null) && (content.length() > 0)) {
				try {
					JSONObject localJSONObject = new JSONObject(content);
					if (localJSONObject.isNull("status"))
						return false;
					if (!localJSONObject.getString("status").equals("200"))
						return false;
					this.updateCode = Integer.parseInt(localJSONObject
							.getString("update_vcode"));
					if (this.updateCode > Integer.valueOf(apiClient
							.getVersionCode())) {
						this.updateUrl = localJSONObject.getString("update_url");
						this.updateIntro = localJSONObject
								.getString("update_intro");
						this.updateTitle = localJSONObject
								.getString("update_title");
						this.updateNeed = localJSONObject
								.getString("update_need");

						return true;
					}

				} catch (JSONException localJSONException) {
					localJSONException.printStackTrace();
				}
			}

		}
		return false;
	}
}
