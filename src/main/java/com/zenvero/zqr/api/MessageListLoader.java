/*
 * Loads every stored message from the local zhuanqianer_message table as a list of Message2,
 * newest first by the time column. getAll is the public entry and simply runs queryAll. queryAll
 * opens a fresh database, maps each row, and closes everything before returning.
 */
package com.zenvero.zqr.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取消息列表,数据库取.
 */
public final class MessageListLoader {

	public boolean loaded = false;
	private Context context;

	public MessageListLoader(Context context) {
		this.context = context;
	}
	public String label;
	public String title;
	public String text;

	/**
	 * Returns a new list on each call; an empty table gives an empty list, not null.
	 */
	private List queryAll() {
		DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName,
				ApiConfig.dataVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		final Cursor c = db.query("zhuanqianer_message", null, null, null, null,
				null, "time DESC");
		List al = new ArrayList();
		Message2 msg = null;
		// Column indices are looked up before the row count is checked, so a missing column throws
		// even when the table is empty.
		final int indexId = c.getColumnIndexOrThrow("id");
		final int indexIcon = c.getColumnIndexOrThrow("icon");
		final int indexTitle = c.getColumnIndexOrThrow("title");
		final int indexSubTitle = c.getColumnIndexOrThrow("sub_title");
		final int indexContent = c.getColumnIndexOrThrow("content");
		final int indexType = c.getColumnIndexOrThrow("type");
		final int indexNotice = c.getColumnIndexOrThrow("notice");
		final int indexUrl = c.getColumnIndexOrThrow("url");
		final int indexAd = c.getColumnIndexOrThrow("adId");
		final int indexPkg = c.getColumnIndexOrThrow("pkg_name");
		final int indexTime = c.getColumnIndexOrThrow("time");
		final int indexStatus = c.getColumnIndexOrThrow("status");
		final int invite_title = c.getColumnIndexOrThrow("invite_title");
		final int invite_subtitle = c
				.getColumnIndexOrThrow("invite_subtitle");
		final int invite_content = c.getColumnIndexOrThrow("invite_content");
		final int invite_apkurl = c.getColumnIndexOrThrow("invite_apkurl");
		final int invite_weburl = c.getColumnIndexOrThrow("invite_weburl");
		final int invite_sms = c.getColumnIndexOrThrow("invite_sms");
		// Walks rows from moveToFirst through moveToNext until isAfterLast, creating a new
		// Message2 per row; unlike MessageDao.queryMessage, it reads status and skips sound.
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				msg = new Message2();
				msg.setId(c.getString(indexId));
				msg.setIcon(c.getString(indexIcon));
				msg.setTitle(c.getString(indexTitle));
				msg.setSubTitle(c.getString(indexSubTitle));
				msg.setContent(c.getString(indexContent));
				msg.setType(c.getString(indexType));
				msg.setNotice(c.getString(indexNotice));
				msg.setUrl(c.getString(indexUrl));
				msg.setAdId(c.getString(indexAd));
				msg.setPkgName(c.getString(indexPkg));
				msg.setTime(c.getString(indexTime));
				// A null status column sets the field to null, replacing the "0" default.
				msg.setStatus(c.getString(indexStatus));
				msg.setInviteTitle(c.getString(invite_title));
				msg.setInviteSubtitle(c.getString(invite_subtitle));
				msg.setInviteContent(c.getString(invite_content));
				msg.setInviteApkurl(c.getString(invite_apkurl));
				msg.setInviteWeburl(c.getString(invite_weburl));
				msg.setInviteSms(c.getString(invite_sms));
				al.add(msg);
				c.moveToNext();
			}
		}
		c.close();
		dbHelper.close();
		db.close();
		return al;
	}

	/**
	 * Every call reruns the query; nothing is cached.
	 */
	public List getAll() {
		return queryAll();
	}

}
