/*
 * Fetches the user's transaction history with one GET on transactionUrl carrying user, session,
 * app version, package name and the channel read under zqer_market. The reply can update the
 * stored balance on its own. Only a status of "200" lets its trancs array be mapped, field by
 * field, into Transaction objects. A list is always returned, empty when there is no network or
 * the reply cannot be used.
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

public final class TransactionLoader {
    private Context context;

    public TransactionLoader(Context context2) {
        context = context2;
    }

    public final List fetchTransactions() {
        ApkManager apkManager;
        // The list is raw, but every element added is a Transaction.
        ArrayList transactions = new ArrayList();
        if (NetworkUtils.isNetworkAvailable(context)) {
            apkManager = ApkManager.getInstance(context);
            UserStore user = new UserStore(context);
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", user.getUserId());
            params.put("sid", user.getSessionId());
            // A LinkedHashMap keeps insertion order, so the parameters are user_id, sid, v, pg,
            // mk.
            params.put("v", apkManager.getVersionCode());
            params.put("pg", context.getPackageName());
            params.put("mk", apkManager.getChannel("zqer_market"));
            String requestUrl = ApkManager.buildServerUrlWithParams(ApiConfig.transactionUrl, params);
            // Unlike the other loaders, this one does not recheck the network just before the
            // fetch.
            String response = NetworkUtils.fetchContent(requestUrl);
            if (response != null && response.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = "0";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    // account_balance is saved before the status is checked, so a reply with any
                    // status still updates the stored balance.
                    if (!jsonObject.isNull("account_balance")) {
                        user.setAccountBalance(jsonObject.getString("account_balance"));
                    }
                    if (status != null && status.equals("200")) {
                        // A "200" reply without trancs throws here. The outer catch handles it,
                        // leaving the list empty but the balance already saved.
                        JSONArray jsonArray = jsonObject.getJSONArray("trancs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry has its own try, so one malformed entry is skipped while
                            // the rest still load. For example, if entry 1 of 3 is not an object,
                            // entries 0 and 2 are returned.
                            try {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                Transaction transaction = new Transaction();
                                // Each key is copied only when it is present and non-null. Absent
                                // keys leave the matching field null rather than the text "null".
                                if (!jsonObject2.isNull("transaction_id")) {
                                    transaction.setTransactionId(jsonObject2.getString("transaction_id"));
                                }
                                if (!jsonObject2.isNull("user_id")) {
                                    transaction.setUserId(jsonObject2.getString("user_id"));
                                }
                                if (!jsonObject2.isNull("ad_id")) {
                                    transaction.setAdId(jsonObject2.getString("ad_id"));
                                }
                                if (!jsonObject2.isNull("transaction_type")) {
                                    transaction.setTransactionType(jsonObject2.getString("transaction_type"));
                                }
                                if (!jsonObject2.isNull("transaction_icon")) {
                                    transaction.setTransactionIcon(jsonObject2.getString("transaction_icon"));
                                }
                                if (!jsonObject2.isNull("action_type")) {
                                    transaction.setActionType(jsonObject2.getString("action_type"));
                                }
                                if (!jsonObject2.isNull("cate_type")) {
                                    transaction.setCateType(jsonObject2.getString("cate_type"));
                                }
                                if (!jsonObject2.isNull("amount")) {
                                    transaction.setAmount(jsonObject2.getString("amount"));
                                }
                                if (!jsonObject2.isNull("log_info")) {
                                    transaction.setLogInfo(jsonObject2.getString("log_info"));
                                }
                                // The reply uses "pkgname" as one word, while the other keys use
                                // underscores.
                                if (!jsonObject2.isNull("pkgname")) {
                                    transaction.setPkgName(jsonObject2.getString("pkgname"));
                                }
                                if (!jsonObject2.isNull("from")) {
                                    transaction.setFrom(jsonObject2.getString("from"));
                                }
                                if (!jsonObject2.isNull("create_time")) {
                                    transaction.setCreateTime(jsonObject2.getString("create_time"));
                                }
                                if (!jsonObject2.isNull("view_time")) {
                                    transaction.setViewTime(jsonObject2.getString("view_time"));
                                }
                                if (!jsonObject2.isNull("status")) {
                                    transaction.setStatus(jsonObject2.getString("status"));
                                }
                                // An entry is added even if none of its keys matched, which gives
                                // a Transaction whose fields are all null.
                                transactions.add(transaction);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return transactions;
    }
}
