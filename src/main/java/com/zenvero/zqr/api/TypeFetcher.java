/*
 * Fetches the list of types from the server and returns it as an ItemGroup. It builds a URL with
 * the stored user and session ids and downloads the JSON. It takes the group title from "info"
 * and, when "status" is "200", turns each entry of "types" into an Item. The group's item list is
 * empty when offline or when parsing fails.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.ApkManager;

/**
 * 获取类型列表的api
 */
public final class TypeFetcher {

    private Context context;

    public TypeFetcher(Context context) {
        this.context = context;
    }

    public ItemGroup fetchTypes() {
        ItemGroup group = new ItemGroup();
        List<Item> items = new ArrayList<Item>();
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserStore us = new UserStore(context);

            LinkedHashMap map = new LinkedHashMap();
            map.put("user_id", us.getUserId());
            map.put("sid", us.getSessionId());
            String url = ApkManager.buildServerUrlWithParams(ApiConfig.freeAreaUrl, map);
            // 不输出带会话参数的完整地址
            System.out.println("the_api-------" + ApiConfig.freeAreaUrl);
            String rst = null;
            // Network availability is checked again just before the fetch.
            if (NetworkUtils.isNetworkAvailable(context)) {
                rst = NetworkUtils.fetchContent(url);
            }
            if (rst != null && rst.length() > 0) {
                JSONObject result;
                try {
                    result = new JSONObject(rst);
                    System.out.println("result---------" + result);
                    String code = "0";
                    if (!result.isNull("status")) {
                        code = result.getString("status");
                    }
                    // The title is taken from "info" whatever the status, so a non-200 reply can
                    // still give a titled group with no items.
                    if (!result.isNull("info")) {
                        group.setTitle(result.getString("info"));
                    }
                    if (code != null && code.equals("200")) {
                        // getJSONArray throws if "types" is missing; the outer catch then leaves
                        // items empty.
                        JSONArray jItems = result.getJSONArray("types");
                        System.out.println("----------------" + jItems.length());
                        for (int i = 0; i < jItems.length(); i++) {
                            // Each entry has its own try, so one malformed entry is skipped and
                            // the rest are still added.
                            try {
                                JSONObject object = jItems.getJSONObject(i);
                                Item item = new Item();
                                // Fields map as follows: id to id, name to name, url to
                                // description, title to icon, size to type, and icon to extra; an
                                // absent or null key leaves that setter uncalled.
                                if (!object.isNull("id"))
                                    item.setId(object.getString("id"));
                                if (!object.isNull("name"))
                                    item.setName(object.getString("name"));
                                if (!object.isNull("url"))
                                    item.setDescription(object.getString("url"));
                                if (!object.isNull("title"))
                                    item.setIcon(object.getString("title"));
                                if (!object.isNull("size"))
                                    item.setType(object.getString("size"));
                                if (!object.isNull("icon"))
                                    item.setExtra(object.getString("icon"));
                                items.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        group.setItems(items);
        return group;
    }
}
