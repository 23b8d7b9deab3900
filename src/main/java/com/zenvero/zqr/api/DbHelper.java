/*
 * Creates the app's three SQLite tables on first open. On a version change passed to the
 * constructor it drops and recreates all three, so an upgrade discards every stored log and
 * message.
 */
package com.zenvero.zqr.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the install-task log, the partner install log and the pushed messages.
 */
public final class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, int version) {
        // The caller picks the file name and schema version; the null factory gives SQLite's
        // default cursors.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // adid is the primary key, so there is at most one row per ad id and a second plain insert
        // with the same adid violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS zhuanqianer_log (adid TEXT PRIMARY KEY, sid TEXT, appname TEXT, pkgname TEXT,"
                + " pgmd5 TEXT, url TEXT, stage1 INTEGER, stage2 INTEGER, stage3 INTEGER, status TEXT, date TEXT,"
                + " createtime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS zhuanqianer_partner_log (log_id INTEGER PRIMARY KEY, cate_type TEXT, pkgname TEXT,"
                + " status TEXT, points TEXT, createtime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS zhuanqianer_message (id TEXT PRIMARY KEY, icon TEXT, title TEXT, sub_title TEXT,"
                + " content TEXT, type TEXT, url TEXT, adId TEXT, sound TEXT, notice TEXT, pkg_name TEXT,"
                + " pkg_path TEXT, time TEXT, status TEXT, invite_title TEXT, invite_subtitle TEXT,"
                + " invite_content TEXT, invite_apkurl TEXT, invite_weburl TEXT, invite_sms TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS zhuanqianer_log");
        db.execSQL("DROP TABLE IF EXISTS zhuanqianer_partner_log");
        db.execSQL("DROP TABLE IF EXISTS zhuanqianer_message");
        onCreate(db);
    }
}
