/*
 * Fetches the banner list for the stored user and session and publishes it through two static
 * setters: image URLs go to GalleryAdapter and TextHolder entries go to ViewPagerActivity. Both
 * lists are filled in the array's order, so position i in one matches position i in the other.
 * Nothing is published when offline, when the answer is null or empty, or when parsing fails, so
 * the lists set before stay as they were.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvero.earn.activity.GalleryAdapter;
import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.zqr.viewpager.ViewPagerActivity;
import com.zenvero.download.utils.ApkManager;

/**
 * Loads the banner entries of the offers page: each entry's image goes to the gallery, and the
 * entry itself (image, link, type, title, id) to the banner taps.
 */
public final class BannerLoader {
    private Context context;

    public BannerLoader(Context context2) {
        context = context2;
    }

    /**
     * fetchContent hands back the body directly, so load blocks its calling thread for the whole
     * request.
     */
    public final void load() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserStore user = new UserStore(context);
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", user.getUserId());
            params.put("sid", user.getSessionId());
            String response = NetworkUtils.fetchContent(ApkManager.buildServerUrlWithParams(ApiConfig.bannerUrl, params));
            if (response != null && response.length() > 0) {
                try {
                    JSONArray jSONArray = new JSONArray(response);
                    List images = new ArrayList();
                    List items = new ArrayList();
                    // getString throws on a missing key, so one incomplete entry aborts the loop
                    // before either setter runs and the whole answer is dropped.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject entry = jSONArray.getJSONObject(i);
                        TextHolder holder = new TextHolder();
                        holder.setImage(entry.getString("img"));
                        holder.setUrl(entry.getString("url"));
                        holder.setType(entry.getString("type"));
                        holder.setTitle(entry.getString("title"));
                        holder.setId(entry.getString("id"));
                        images.add(entry.getString("img"));
                        items.add(holder);
                    }
                    GalleryAdapter.setImages(images);
                    ViewPagerActivity.setSharedItems(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
