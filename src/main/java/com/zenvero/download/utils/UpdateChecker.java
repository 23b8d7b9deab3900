/*
 * Asks the update server whether a newer build exists and, if so, exposes its details through
 * public fields. checkUpdate sends the user id, session id, current version code, package name and
 * market channel. The detail fields are filled only when it returns true.
 */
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
		ApkManager apkManager = ApkManager.getInstance(this.context);
		UserStore userStore = new UserStore(this.context);
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap params = new LinkedHashMap();
		params.put("user_id", userStore.getUserId());
		params.put("sid", userStore.getSessionId());
		params.put("v", apkManager.getVersionCode());
		params.put("pg", this.context.getPackageName());
		params.put("mk", apkManager.getChannel("zqer_market"));
		System.out.println("Updater中的数据："
				+ apkManager.getChannel("zqer_market"));
		String serverUrlWithParams = ApkManager.buildServerUrlWithParams(
				ApiConfig.updateUrl, params);
		// With no network, or an empty response, the method returns false without touching the
		// fields.
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			String content = NetworkUtils.fetchContent(serverUrlWithParams);

			if ((content != null) && (content.length() > 0)) {
				try {
					JSONObject json = new JSONObject(content);
					if (json.isNull("status"))
						return false;
					// Any status other than the string "200" means no update.
					if (!json.getString("status").equals("200"))
						return false;
					// A non-numeric update_vcode throws NumberFormatException, which is not caught
					// here. For example, update_vcode "15" against current version 12 returns
					// true.
					this.updateCode = Integer.parseInt(json
							.getString("update_vcode"));
					if (this.updateCode > Integer.valueOf(apkManager
							.getVersionCode())) {
						this.updateUrl = json.getString("update_url");
						this.updateIntro = json
								.getString("update_intro");
						this.updateTitle = json
								.getString("update_title");
						this.updateNeed = json
								.getString("update_need");

						return true;
					}

				} catch (JSONException localJSONException) {
					// Missing keys land here and the method returns false; updateCode, already set
					// above, keeps its new value.
					localJSONException.printStackTrace();
				}
			}

		}
		return false;
	}
}
