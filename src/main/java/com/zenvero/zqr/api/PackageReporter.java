/*
 * Reports a package name to the server along with the user id, IMEI and IMSI, but only when
 * NetworkUtils says a network is available; otherwise it does nothing.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.zenvero.download.utils.ApkManager;
import com.zenvero.zqr.net.NetworkUtils;

public final class PackageReporter
{
  private Context context;

  public PackageReporter(Context paramContext)
  {
    this.context = paramContext;
  }

  public final void reportPackage(String pkgName)
  {
    if (NetworkUtils.isNetworkAvailable(this.context)) {
      UserStore us = new UserStore(this.context);
      ApkManager apkManager = ApkManager.getInstance(this.context);
      LinkedHashMap paramsList = new LinkedHashMap();
      paramsList.put("user_id", us.getUserId());
      paramsList.put("imei", apkManager.getImei());
      paramsList.put("imsi", apkManager.getImsi());
      paramsList.put("pkname", pkgName);
      String postUrl = ApkManager.buildServerUrlWithParams(ApiConfig.packageReportUrl, paramsList);
      // The parameters are built into the URL and fetched through NetworkUtils. A null or empty
      // response skips parsing, and a JSON error is caught and printed.
      String postResp = NetworkUtils.fetchContent(postUrl);
      if ((postResp != null) && (postResp.length() > 0)) {
        try {
          JSONObject jsonObject = new JSONObject(postResp);
          String status = "0";
          if (!jsonObject.isNull("status")) {
            status = jsonObject.getString("status");
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }
}
