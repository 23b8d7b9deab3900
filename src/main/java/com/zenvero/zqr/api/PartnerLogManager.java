/*
 * Tracks partner installs in zhuanqianer_partner_log through a status cycle. insertPartnerLog adds
 * a row with status "0", and scanPendingLogs moves rows whose package is now installed to "1".
 * uploadPartnerLogs posts all "1" rows and sets them to "2" on success, while deleteStaleLogs
 * removes rows still at "0" after ten minutes. Running scanPendingLogs before deleteStaleLogs lets
 * a freshly installed package reach "1" before its row ages out. Each method opens and closes its
 * own DbHelper.
 */
package com.zenvero.zqr.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DesCipher;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class PartnerLogManager
{
  private Context context;

  public PartnerLogManager(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Posts the log text, encrypted with DesCipher under the user key, together with sid, userid and
   * v to the same log URL LogManager uses. Returns true only on HTTP 200, and false on an
   * encryption failure, any other status or a caught exception.
   */
  private boolean postLogs(String logs)
  {
    boolean postLogSuccess = true;
    ApkManager apkManager = ApkManager.getInstance(this.context);
    UserStore userStore = new UserStore(this.context);
    String postUrl = apkManager.buildServerUrl(ApiConfig.logUrl);
    HttpPost httpPost = new HttpPost(postUrl);
    List paramsList = new ArrayList();
    byte[] desLogs = null;
    try {
      desLogs = DesCipher.encrypt(userStore.getUserKey(), "12345678", logs.getBytes());
    } catch (Exception e1) {
      e1.printStackTrace();
      return false;
    }
    // The cipher bytes become a String in the platform default charset before being form-encoded
    // as UTF-8.
    String dersStrLogs = new String(desLogs);
    paramsList.add(new BasicNameValuePair("logs", dersStrLogs));
    paramsList.add(new BasicNameValuePair("sid", userStore.getSessionId()));
    paramsList.add(new BasicNameValuePair("userid", userStore.getUserId()));
    paramsList.add(new BasicNameValuePair("v", apkManager.getVersionCode()));
    try {
      httpPost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
      HttpClient httpClient = new DefaultHttpClient();
      HttpResponse httpResponse = httpClient.execute(httpPost);
      int responseCode = httpResponse.getStatusLine().getStatusCode();
      if (responseCode == 200) {
        return postLogSuccess;
      }
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    postLogSuccess = false;
    return postLogSuccess;
  }

  /**
   * Walks every partner row, whatever its status, and formats each as a query string with the
   * creation time shown as yyyy-MM-dd HH:mm:ss.
   */
  public final void traversePartnerLogs()
  {
    DbHelper dbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
    Cursor cursor = writableDB.query("zhuanqianer_partner_log", null, null, null, null, null, null);
    int catetypeIndex = cursor.getColumnIndexOrThrow("cate_type");
    int pkgnameIndex = cursor.getColumnIndexOrThrow("pkgname");
    int statusIndex = cursor.getColumnIndexOrThrow("status");
    int createtimeIndex = cursor.getColumnIndexOrThrow("createtime");
    int pointsIndex = cursor.getColumnIndexOrThrow("points");
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
      LinkedHashMap paramsList = new LinkedHashMap();
      paramsList.put("cateType", cursor.getString(catetypeIndex));
      paramsList.put("points", cursor.getString(pointsIndex));
      paramsList.put("status", cursor.getString(statusIndex));
      paramsList.put("pkgName", cursor.getString(pkgnameIndex));
      // createtime must be a numeric millisecond string; a null or non-numeric value makes
      // Long.parseLong throw.
      String createtime = simpleDateFormat.format(new Timestamp(Long.parseLong(cursor
        .getString(createtimeIndex))));
      paramsList.put("time", createtime);
      String appendQuery = ApkManager.appendQueryParams("", paramsList);
    }
    cursor.close();
    dbHelper.close();
    writableDB.close();
  }

  /**
   * Adds a pending partner row with status "0". log_id and createtime both come from the clock in
   * milliseconds but are read by two separate calls, so they can differ by one. points is not set
   * here.
   */
  public final void insertPartnerLog(String cateType, String pkgName)
  {
    DbHelper dbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.clear();
    contentValues.put("log_id", Long.valueOf(System.currentTimeMillis()));
    contentValues.put("cate_type", cateType);
    contentValues.put("pkgname", pkgName);
    contentValues.put("status", "0");
    contentValues.put("createtime", Long.valueOf(System.currentTimeMillis()));
    db.replace("zhuanqianer_partner_log", null, contentValues);
    dbHelper.close();
    db.close();
  }

  /**
   * Checks pending rows newest first and promotes those whose package ApkManager reports as
   * installed.
   */
  public final void scanPendingLogs()
  {
    DbHelper localDbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase localSQLiteDatabase = localDbHelper.getWritableDatabase();
    Cursor localCursor = localSQLiteDatabase.query("zhuanqianer_partner_log", null, "status=?", new String[] { "0" }, null, null, "createtime DESC");
    // This lookup only checks that the cate_type column exists, since getColumnIndexOrThrow throws
    // when it does not.
    localCursor.getColumnIndexOrThrow("cate_type");
    int pkgnameIndex = localCursor.getColumnIndexOrThrow("pkgname");
    ApkManager apkManager = ApkManager.getInstance(this.context);
    for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
      // A partner install still on the device is ready to report (status "1"); one that is gone
      // stays "0" until deleteStaleLogs drops it.
      String pkgName = localCursor.getString(pkgnameIndex);
      if (apkManager.isPackageInstalled(pkgName)) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", "1");
        // The status clause limits the update to pending rows, so all "0" rows for the package
        // move to "1" together while rows already at "1" or "2" stay as they are.
        localSQLiteDatabase.update("zhuanqianer_partner_log", contentValues, "pkgname=? AND status=?", new String[] { pkgName, "0" });
      }
    }
    localCursor.close();
    localDbHelper.close();
    localSQLiteDatabase.close();
  }

  /**
   * Batches every status "1" row into CRLF-separated query strings with an empty adid and
   * action=install, then posts them through postLogs. On success each uploaded row is set to "2"
   * by its log_id. After a failure or an empty batch, the rows stay at "1".
   */
  public final void uploadPartnerLogs()
  {
    DbHelper dbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
    Cursor cursor = writableDB.query("zhuanqianer_partner_log", null, "status=?", new String[] { "1" }, null, null, null);
    int logidIndex = cursor.getColumnIndexOrThrow("log_id");
    int catetypeIndex = cursor.getColumnIndexOrThrow("cate_type");
    int pkgnameIndex = cursor.getColumnIndexOrThrow("pkgname");
    int pointsIndex = cursor.getColumnIndexOrThrow("points");
    int createtimeIndex = cursor.getColumnIndexOrThrow("createtime");
    String logs = "";
    ArrayList arrayList = new ArrayList();
    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
      LinkedHashMap paramsList = new LinkedHashMap();
      paramsList.put("adid", "");
      paramsList.put("action", "install");
      paramsList.put("cateType", cursor.getString(catetypeIndex));
      paramsList.put("pkgName", cursor.getString(pkgnameIndex));
      paramsList.put("points", cursor.getString(pointsIndex));
      paramsList.put("time", cursor.getString(createtimeIndex));
      logs = logs + ApkManager.appendQueryParams("", paramsList) + "\r\n";
      System.out.println("logs-------------"+logs);
      // log_id is read back as a String so it can serve as the whereArg when the row is marked.
      arrayList.add(cursor.getString(logidIndex));
    }
    if (logs.length() > 0) {
      if (postLogs(logs)) {
        Iterator iter = arrayList.iterator();
        while (iter.hasNext()) {
          String id_s = (String)iter.next();
          ContentValues contentValues = new ContentValues();
          contentValues.clear();
          contentValues.put("status", "2");
          writableDB.update("zhuanqianer_partner_log", contentValues, "log_id=?", new String[] { id_s });
        }
      }
    }
    cursor.close();
    dbHelper.close();
    writableDB.close();
  }

  /**
   * Deletes rows still at status "0" whose createtime is more than 600000 ms (ten minutes) in the
   * past. With now at 1,000,000 the cutoff is 400,000, so a row created at 399,999 is removed and
   * one created at 400,000 stays.
   */
  public final void deleteStaleLogs()
  {
    DbHelper dbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
    writableDB.delete("zhuanqianer_partner_log", "createtime < ? AND status=?", new String[] { (
      System.currentTimeMillis() - 600000L) + "", "0" });
    dbHelper.close();
    writableDB.close();
  }
}
