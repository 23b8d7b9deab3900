/*
 * Looks up the URL for an ad with a GET on adUrl carrying userid and adid. It returns the url
 * field of the JSON reply.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class AdUrlFetcher {
    private Context context;

    public AdUrlFetcher(Context context2) {
        context = context2;
    }

    public final String fetchAdUrl(String adId) {
        // "1" comes back instead of a URL when offline, when the reply is empty or has no url, or
        // when parsing fails. Callers must compare against it before using the value.
        String result = "1";
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserStore user = new UserStore(context);
            LinkedHashMap params = new LinkedHashMap();
            // This endpoint uses the key "userid", not the "user_id" that the other requests use.
            params.put("userid", user.getUserId());
            params.put("adid", adId);
            String requestUrl = ApkManager.buildServerUrlWithParams(ApiConfig.adUrl, params);
            String response = null;
            if (NetworkUtils.isNetworkAvailable(context)) {
                response = NetworkUtils.fetchContent(requestUrl);
            }
            if (response != null && response.length() > 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    System.out.println("result-------" + object);
                    if (!object.isNull("url")) {
                        result = object.getString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
