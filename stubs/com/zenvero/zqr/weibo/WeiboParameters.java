package com.zenvero.zqr.weibo;

import java.util.LinkedHashMap;

/**
 * Stand-in for the Weibo share client's request parameters, kept in the order they are put.
 */
public final class WeiboParameters {
    final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
