/*
 * Changes the account password by POSTing a form to userUrl with o=changePass, the session, the
 * IMEI and both the stored and new passwords. It returns the server's status string.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

public final class PasswordChanger {
    private Context context;

    public PasswordChanger(Context context2) {
        context = context2;
    }

    public final String changePassword(String newPassword) {
        // "-1" is kept when offline, when the post throws IOException, or when the reply is empty.
        // It is also kept when the reply has no status, because getString throws before result is
        // assigned.
        String result = "-1";
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApkManager apkManager = ApkManager.getInstance(context);
            UserStore user = new UserStore(context);
            String password = user.getPassword();
            String imei = apkManager.getImei();
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", user.getUserId());
            params.put("o", "changePass");
            params.put("sid", user.getSessionId());
            params.put("new_password", newPassword);
            params.put("password", password);
            params.put("imei", imei);
            // The passwords go in the form body, as ProfileUpdateTask posts to the same URL, not in its query.
            HttpPost request = new HttpPost(ApkManager.buildServerUrl(ApiConfig.userUrl));
            String response = null;
            if (NetworkUtils.isNetworkAvailable(context)) {
                try {
                    // appendQueryParams with an empty base turns the ordered parameters into the
                    // body text. The content type makes the server read that text as form fields.
                    StringEntity entity = new StringEntity(ApkManager.appendQueryParams("", params), "UTF-8");
                    entity.setContentType("application/x-www-form-urlencoded");
                    request.setEntity(entity);
                    // DefaultHttpClient blocks the calling thread until the reply arrives, so the
                    // caller must run this off the UI thread.
                    response = EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Whatever status the server sends is returned unchanged, so the caller
                    // compares it with "200" itself.
                    result = jsonObject.getString("status");
                    if (!jsonObject.isNull("status") && jsonObject.getString("status").equals("200")) {
                        result = jsonObject.getString("status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
