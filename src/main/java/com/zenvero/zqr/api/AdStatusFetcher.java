/*
 * Asks the server for an ad's status for the current user with a GET on receiveLogUrl carrying
 * user_id, adid and pkgname. It returns the status string from the JSON reply.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class AdStatusFetcher {
    private Context context;

    public AdStatusFetcher(Context context2) {
        context = context2;
    }

    public final String getAdStatus(String adId, String pkgName) {
        // "0" is returned when there is no network, the reply is missing or empty, the status is
        // absent, or the JSON fails to parse.
        String status = "0";
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserStore user = new UserStore(context);
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", user.getUserId());
            params.put("adid", adId);
            params.put("pkgname", pkgName);
            String requestUrl = ApkManager.buildServerUrlWithParams(ApiConfig.receiveLogUrl, params);
            String response = null;
            // The network is checked again just before the fetch. If it has dropped, response
            // stays null and the default is kept.
            if (NetworkUtils.isNetworkAvailable(context)) {
                response = NetworkUtils.fetchContent(requestUrl);
            }
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (!jSONObject.isNull("status")) {
                        status = jSONObject.getString("status");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

}
