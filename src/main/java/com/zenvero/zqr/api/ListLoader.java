/*
 * Loads a list of strings from broadcastUrl for the current user and session. The reply must be a
 * top-level JSON array, and each element is read as a string.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class ListLoader {
    private Context context;

    public ListLoader(Context context2) {
        context = context2;
    }

    public final List load() {
        // The list is empty, never null, when offline or when the reply is empty.
        ArrayList arrayList = new ArrayList();
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApkManager.getInstance(context);
            UserStore user = new UserStore(context);
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", user.getUserId());
            params.put("sid", user.getSessionId());
            // A LinkedHashMap keeps the parameters in insertion order: user_id, then sid.
            String url = ApkManager.buildServerUrlWithParams(ApiConfig.broadcastUrl, params);
            String response = null;
            if (NetworkUtils.isNetworkAvailable(context)) {
                response = NetworkUtils.fetchContent(url);
            }
            if (response != null && response.length() > 0) {
                try {
                    JSONArray jSONArray = new JSONArray(response);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        arrayList.add(jSONArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }

}
