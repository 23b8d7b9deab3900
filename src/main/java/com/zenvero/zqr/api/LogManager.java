/*
 * Keeps a local install log in the zhuanqianer_log table and uploads it. Each save method reads
 * the query parameters appname, pgname, adid, pgmd5 and sid from a URL and writes a row, unless
 * that package already has a status "2" row. markStage2, markStage3Done and markCompleted then
 * change stage flags or status by adid or package name. uploadPendingLogs gathers every status "1"
 * row into CRLF-separated query strings and sends them encrypted through uploadLogs. On HTTP 200
 * it sets those rows to status "2". Each method opens its own DbHelper and closes it before
 * returning normally, so no database handle is kept between calls.
 */
package com.zenvero.zqr.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DesCipher;
import com.zenvero.download.utils.NotificationHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class LogManager
{
  /**
   * Context used for every DbHelper, ApkManager and UserStore created here; set once in the
   * constructor.
   */
  private Context context;

  public LogManager(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Formats today's date as eight digits (year, month, day, no separators) for the date column of
   * new rows.
   */
  private static String currentDate()
  {
    return new SimpleDateFormat("yyyyMMdd").format(new Date());
  }

  /**
   * Encrypts the whole log text with DesCipher, keyed from UserStore's user key, and posts it as
   * form field logs with userid, sid and v to the log URL built by ApkManager. Returns true only
   * on HTTP status 200. A failed encryption returns false before any request is made, and any
   * other status or a caught exception falls through to false.
   */
  private boolean uploadLogs(String logs)
  {
    boolean logUploaded = true;
    System.out.println("logs------------"+logs);
    ApkManager apkManager = ApkManager.getInstance(this.context);
    UserStore userStore = new UserStore(this.context);
    String logUrl = ApiConfig.logUrl;
    String postUrl = apkManager.buildServerUrl(logUrl);
    HttpPost httpPost = new HttpPost(postUrl);
    List paramList = new ArrayList();
    byte[] desLogs = null;
    try {
      desLogs = DesCipher.encrypt(userStore.getUserKey(), "12345678", logs.getBytes());
    } catch (Exception e1) {
      e1.printStackTrace();
      return false;
    }
    // The cipher bytes become a String in the platform default charset before being form-encoded
    // as UTF-8.
    String desStrLogs = new String(desLogs);
    paramList.add(new BasicNameValuePair("logs", desStrLogs));
    paramList.add(new BasicNameValuePair("userid", userStore.getUserId()));
    paramList.add(new BasicNameValuePair("sid", userStore.getSessionId()));
    paramList.add(new BasicNameValuePair("v", apkManager.getVersionCode()));
    try {
      httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
      HttpClient httpClient = new DefaultHttpClient();
      HttpResponse httpResponse = httpClient.execute(httpPost);
      int responseCode = httpResponse.getStatusLine().getStatusCode();
      if (responseCode == 200) {
        return logUploaded;
      }
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    logUploaded = false;
    return logUploaded;
  }

  /**
   * Returns the url of the first zhuanqianer_log row whose columns equal every key/value pair of
   * the map, or null when no row matches. Keys are column names and values must be Strings, since
   * each is cast to String.
   */
  public final String queryUrl(LinkedHashMap paramLinkedHashMap)
  {
    String logUrl = null;
    Iterator localIterator = paramLinkedHashMap.keySet().iterator();
    ArrayList localArrayList = new ArrayList();
    String queryPattern = "";
    while (localIterator.hasNext())
    {
      String str2 = (String)localIterator.next();
      localArrayList.add((String)paramLinkedHashMap.get(str2));
      queryPattern = queryPattern + " " + str2 + "=? AND";
    }
    // Cutting the last three characters drops the final AND: the map {pkgname: a} gives "
    // pkgname=? AND", which becomes " pkgname=? " with whereArgs {"a"}. The map needs at least one
    // entry, because an empty pattern makes substring(0, -3) throw.
    String selectionQuery = queryPattern.substring(0, queryPattern.length() - 3);
    String[] whereAgrs = (String[])localArrayList.toArray(new String[localArrayList.size()]);
    DbHelper dbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
    Cursor cursor = writableDatabase.query("zhuanqianer_log", null, selectionQuery, whereAgrs, null, null, null);
    if(cursor.moveToFirst())
      logUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));

    cursor.close();
    dbHelper.close();
    writableDatabase.close();
    return logUrl;
  }

  /**
   * Records the first stage of an install from a download URL, with stage1 set, stage2 and stage3
   * clear, and status "0". Nothing is written when a row for the same package already has status
   * "2". A null or empty pgname never counts as such a match.
   */
  public final void saveLog(String url)
  {
    Uri logUri = Uri.parse(url);
    String appName = logUri.getQueryParameter("appname");
    String pkgName = logUri.getQueryParameter("pgname");
    String adid = logUri.getQueryParameter("adid");
    String md5 = logUri.getQueryParameter("pgmd5");
    String sid = logUri.getQueryParameter("sid");
    if(!this.hasPkgWithStatus(pkgName, "2"))
    {
      DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues logValues = new ContentValues();
      logValues.clear();
      logValues.put("adid", adid);
      logValues.put("sid", sid);
      logValues.put("appname", appName);
      logValues.put("pkgname", pkgName);
      logValues.put("pgmd5", md5);
      logValues.put("url", url);
      logValues.put("stage1", 1);
      logValues.put("stage2", 0);
      logValues.put("stage3", 0);
      logValues.put("status", "0");
      logValues.put("date", this.currentDate());
      logValues.put("createtime", System.currentTimeMillis());
      // replace inserts the row after deleting any existing row it would conflict with under the
      // table's unique constraints, so a repeat save for the same key overwrites instead of
      // failing.
      database.replace("zhuanqianer_log", null, logValues);
      dbHelper.close();
      database.close();
    }
  }
  /**
   * Returns true when zhuanqianer_log holds any row at all, whatever its status.
   */
  public final boolean hasLogs()
  {
    boolean hasLog = false;
    DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
    Cursor cursor = readableDatabase.query("zhuanqianer_log", null, null, null, null, null, null);
    if ((cursor != null) && (cursor.getCount() > 0)) {
      hasLog = true;
    }
    cursor.close();
    dbHelper.close();
    readableDatabase.close();
    return hasLog;
  }

  /**
   * Returns true when at least one row has both this package name and this status; a null or empty
   * package name returns false without opening the database.
   */
  public final boolean hasPkgWithStatus(String pkgName, String status)
  {
    boolean bool = false;
    if ((pkgName != null)&&(!pkgName.equals(""))) {
      DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      Cursor cursor = db.query("zhuanqianer_log", null, "pkgname =? and status =? ", new String[] { pkgName,status }, null, null, null);
      if ((cursor != null)&&(cursor.moveToFirst()))
        bool = true;
      cursor.close();
      dbHelper.close();
      db.close();
    }
    return bool;
  }

  /**
   * Uploads every status "1" row as one batch and, on success, sets status "2" for each uploaded
   * adid.
   */
  public final void uploadPendingLogs()
  {
    DbHelper dbHelper = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase writableDB = dbHelper.getWritableDatabase();
    Cursor cursor = writableDB.query("zhuanqianer_log", null, "status=?", new String[] { "1" }, null, null, null);

    int sidIndex = cursor.getColumnIndexOrThrow("sid");
    int adidIndex = cursor.getColumnIndexOrThrow("adid");
    int pkgnameIndex = cursor.getColumnIndexOrThrow("pkgname");
    int createtimeIndex = cursor.getColumnIndexOrThrow("createtime");
    int stage1Index = cursor.getColumnIndexOrThrow("stage1");
    int stage2Index = cursor.getColumnIndexOrThrow("stage2");
    int stage3Index = cursor.getColumnIndexOrThrow("stage3");
    int statusIndex = cursor.getColumnIndexOrThrow("status");

    String logs = "";
    ArrayList adidList = new ArrayList();

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) { System.out.println("遍历了------");
      LinkedHashMap paramsList = new LinkedHashMap();
      paramsList.put("sid", cursor.getString(sidIndex));
      paramsList.put("adid", cursor.getString(adidIndex));
      paramsList.put("action", "install");
      paramsList.put("cateType", "zqer");
      paramsList.put("pkgName", cursor.getString(pkgnameIndex));
      // the stage value lists the number of every stage that is set
      String stage="";
      if(cursor.getString(stage1Index).equals("1"))
        stage = stage+"1";
      if(cursor.getString(stage2Index).equals("1"))
        stage = stage+"2";
      if(cursor.getString(stage3Index).equals("1"))
        stage = stage+"3";
      paramsList.put("stage", stage);
      paramsList.put("time", cursor.getString(createtimeIndex));
      // Each row becomes one query string followed by CRLF. For example, a row with stage1 and
      // stage2 set and stage3 clear carries stage=12, along with the fixed action=install and
      // cateType=zqer.
      logs = logs + ApkManager.appendQueryParams("", paramsList) + "\r\n";
      // Rows are later marked by adid, so every row that shares an adid with an uploaded row is
      // set to "2", whatever its own status.
      adidList.add(cursor.getString(adidIndex));
      cursor.moveToNext();
    }
    System.out.println("logs-----------------"+logs);
    // With no status "1" rows, or a failed upload, nothing is updated and the rows stay "1" for
    // the next call.
    if ((logs.length() > 0) && (this.uploadLogs(logs)))
    {
      Iterator iter = adidList.iterator();
      while (iter.hasNext()) {
        String adid = (String)iter.next();
        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        contentValues.put("status", "2");
        writableDB.update("zhuanqianer_log", contentValues, "adid=?", new String[] { adid });
      }
    }
    else
    {
      System.out.println("no log--------------");
    }
    cursor.close();
    dbHelper.close();
    writableDB.close();
  }

  /**
   * Works like saveLog but records stage2 as already set. Returns true only when the row was
   * written, and false when the package already has a status "2" row.
   */
  public final boolean saveLogStage2(String url)
  {
    boolean logStage2saved = false;
    Uri logUri = Uri.parse(url);
    String appName = logUri.getQueryParameter("appname");
    String pkgName = logUri.getQueryParameter("pgname");
    String adid = logUri.getQueryParameter("adid");
    String md5 = logUri.getQueryParameter("pgmd5");
    String sid = logUri.getQueryParameter("sid");
    if(!this.hasPkgWithStatus(pkgName, "2")){
      DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues logValues = new ContentValues();
      logValues.clear();
      logValues.put("adid", adid);
      logValues.put("sid", sid);
      logValues.put("appname", appName);
      logValues.put("pkgname", pkgName);
      logValues.put("pgmd5", md5);
      logValues.put("url", url);
      logValues.put("stage1", 1);
      logValues.put("stage2", 1);
      logValues.put("stage3", 0);
      logValues.put("status", "0");
      logValues.put("date", this.currentDate());
      logValues.put("createtime", System.currentTimeMillis());
      database.replace("zhuanqianer_log", null, logValues);
      dbHelper.close();
      database.close();
      logStage2saved = true;
    }
    return logStage2saved;
  }

  /**
   * Writes a row with all three stages set and status "-2". uploadPendingLogs selects only status
   * "1", so it does not upload such a row unless its status is changed later.
   */
  public final void saveFailedLog(String url)
  {
    Uri logUri = Uri.parse(url);
    String appName = logUri.getQueryParameter("appname");
    String pkgName = logUri.getQueryParameter("pgname");
    String adid = logUri.getQueryParameter("adid");
    String md5 = logUri.getQueryParameter("pgmd5");
    String sid = logUri.getQueryParameter("sid");
    if(!this.hasPkgWithStatus(pkgName, "2")){
      DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues logValues = new ContentValues();
      logValues.clear();
      logValues.put("adid", adid);
      logValues.put("sid", sid);
      logValues.put("appname", appName);
      logValues.put("pkgname", pkgName);
      logValues.put("pgmd5", md5);
      logValues.put("url", url);
      logValues.put("stage1", 1);
      logValues.put("stage2", 1);
      logValues.put("stage3", 1);
      logValues.put("status", "-2");
      logValues.put("date", this.currentDate());
      logValues.put("createtime", System.currentTimeMillis());
      database.replace("zhuanqianer_log", null, logValues);
      dbHelper.close();
      database.close();
    }
  }

  /**
   * Sets only the stage2 flag on every row with the URL's adid, leaving status and the other
   * columns as they were. A URL without adid changes nothing.
   */
  public final void markStage2(String url)
  {
    Uri logUri = Uri.parse(url);
    String pkgName = logUri.getQueryParameter("pgname");
    String adid = logUri.getQueryParameter("adid");
    if ((adid != null))
    {
      DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
      SQLiteDatabase database = dbHelper.getWritableDatabase();
      ContentValues logValues = new ContentValues();
      logValues.clear();
      logValues.put("stage2", 1);
      database.update("zhuanqianer_log", logValues, "adid=? ", new String[] { adid });
      dbHelper.close();
      database.close();
    }
  }

  /**
   * Sets stage3 and status "6" on every row for the package, whether or not the package is
   * installed. Then, only if ApkManager reports the package installed and a stored url is found,
   * it launches the app, shows the installed notification for the url's pgname and returns true.
   * Otherwise it returns false.
   */
  public final boolean markStage3Done(String pkgName)
  {
    boolean marked = false;

    DbHelper localDbHelper1 = new DbHelper(this.context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase localSQLiteDatabase1 = localDbHelper1.getWritableDatabase();
    ContentValues localContentValues1 = new ContentValues();
    localContentValues1.clear();
    localContentValues1.put("stage3", 1);
    localContentValues1.put("status", "6");
    localSQLiteDatabase1.update("zhuanqianer_log", localContentValues1, "pkgname=?", new String[] { pkgName });
    localDbHelper1.close();
    localSQLiteDatabase1.close();

    ApkManager localApkManager1 = ApkManager.getInstance(this.context);
    boolean isInstalled = localApkManager1.isPackageInstalled(pkgName);
    if(isInstalled){
      LinkedHashMap paramsList = new LinkedHashMap<>();
      paramsList.put("pkgname", pkgName);
      // queryUrl with the single pair pkgname gives the url of the first matching row, or null
      // when the package has no row.
      String logUrl = queryUrl(paramsList);
      System.out.println("数据库url------------"+logUrl);
      if(logUrl == null)
        return false;
      Uri logUri = Uri.parse(logUrl);
      String appName = logUri.getQueryParameter("appname");
      String apkPackage = logUri.getQueryParameter("pgname");
      localApkManager1.launchApp(pkgName);
      if(logUrl.length() > 0){
        new NotificationHelper(context).showInstalledNotification(apkPackage);
        marked = true;
        return marked;
      }
    }
    return false;
  }

  /**
   * Sets status "1" on every row with the URL's adid, which is the status uploadPendingLogs picks
   * up for its next batch.
   */
  public final void markCompleted(String url)
  {
    Uri localUri = Uri.parse(url);
    String adid = localUri.getQueryParameter("adid");
    DbHelper db = new DbHelper(context, ApiConfig.databaseName, ApiConfig.dataVersion);
    SQLiteDatabase sqld = db.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.clear();
    contentValues.put("status", "1");
    sqld.update("zhuanqianer_log", contentValues, "adid=?", new String[] { adid });
    System.out.println("记录完毕--------"+adid);
    db.close();
    sqld.close();
  }
}
