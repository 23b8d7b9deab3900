/*
 * Performs the sign-in request: a GET on signUrl with user_id, sid and type, whose JSON reply is
 * folded into UserStore and a result map. Status "200" updates the balance, sign-in days and
 * new-user flag and puts result=success. Status "201" instead copies up to four display texts. Any
 * other status, no network or a bad reply yields an empty map.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class SignService  {
    private Context context;

    public SignService(Context context2) {
        context = context2;
    }

    public final HashMap sign(Integer type) {
        UserStore user;
        // Callers tell outcomes apart by the keys: "result" appears only on success, title and
        // info keys only on 201, and no keys otherwise.
        HashMap result = new HashMap();
        if (NetworkUtils.isNetworkAvailable(context)) {
            user = new UserStore(context);
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", user.getUserId());
            params.put("sid", user.getSessionId());
            // type is sent as its decimal text. A null Integer becomes "null".
            params.put("type", String.valueOf(type));
            String url = ApkManager.buildServerUrlWithParams(ApiConfig.signUrl, params);
            String response = null;
            if (NetworkUtils.isNetworkAvailable(context)) {
                response = NetworkUtils.fetchContent(url);
            }
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with no status counts as "0", which falls into the failure branch
                    // and leaves the map empty.
                    String status = "0";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if (status == null || !status.equals("200")) {
                        // Status 201 carries the texts to show instead of a successful sign-in.
                        if (status != null && status.equals("201")) {
                            if (!jsonObject.isNull("title1")) {
                                result.put("title1", jsonObject.getString("title1"));
                            }
                            if (!jsonObject.isNull("title2")) {
                                result.put("title2", jsonObject.getString("title2"));
                            }
                            if (!jsonObject.isNull("info1")) {
                                result.put("info1", jsonObject.getString("info1"));
                            }
                            if (!jsonObject.isNull("info2")) {
                                result.put("info2", jsonObject.getString("info2"));
                            }

                        }
                    } else {
                        if (!jsonObject.isNull("balance")) {
                            user.setAccountBalance(jsonObject.getString("balance"));
                        }
                        if (!jsonObject.isNull("user_signdays")) {
                            user.setSignDays(jsonObject.getString("user_signdays"));
                            // The signed flag is set to "1" only when the reply carries
                            // user_signdays. A success reply without that field still returns
                            // success but leaves the flag unchanged.
                            user.setSigned("1");
                        }
                        if (!jsonObject.isNull("newuser")) {
                            user.setNewUser(jsonObject.getString("newuser"));
                        }

                        result.put("result", "success");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
