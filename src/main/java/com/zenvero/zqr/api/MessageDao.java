/*
 * Reads and deletes rows of the local zhuanqianer_message table. Each method opens its own
 * DbHelper and writable database and closes them before returning, so no connection is kept
 * between calls. queryMessage maps the first matching row into a Message2; the delete methods
 * remove rows by message id.
 */
package com.zenvero.zqr.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 消息dao
 */
public final class MessageDao {
	private Context context;

	public MessageDao(Context context) {
		this.context = context;
	}

	/**
	 * Keys of where are column names written into the SQL text; values are bound as ? arguments in
	 * the same iteration order, and both are cast to String.
	 */
	public Message2 queryMessage(LinkedHashMap where) {
		String where_ = "";
		Iterator it = where.keySet().iterator();
		List param = new ArrayList();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) where.get(key);
			param.add(value);
			where_ += " " + key + "=?" + " AND";
		}
		// Trims the trailing "AND": {"id":"5","type":"message"} builds " id=? AND type=? AND",
		// which becomes " id=? AND type=? ". An empty map leaves "", and substring(0, -3) throws.
		where_ = where_.substring(0, where_.length() - 3);
		String[] params = (String[]) param.toArray(new String[param.size()]);
		DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName,
				ApiConfig.dataVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		final Cursor c = db.query("zhuanqianer_message", null, where_, params,
				null, null, null);
		// With no matching row the caller still gets a Message2, not null: its fields are null
		// apart from status, which stays "0".
		Message2 msg = new Message2();
		if (c != null && c.moveToFirst()) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any listed
			// column; status is not read here.
			final int indexId = c.getColumnIndexOrThrow("id");
			final int indexIcon = c.getColumnIndexOrThrow("icon");
			final int indexTitle = c.getColumnIndexOrThrow("title");
			final int indexSubTitle = c.getColumnIndexOrThrow("sub_title");
			final int indexContent = c.getColumnIndexOrThrow("content");
			final int indexType = c.getColumnIndexOrThrow("type");
			final int indexNotice = c.getColumnIndexOrThrow("notice");
			final int indexUrl = c.getColumnIndexOrThrow("url");
			final int indexAd = c.getColumnIndexOrThrow("adId");
			final int indexSound = c.getColumnIndexOrThrow("sound");
			final int indexPkg = c.getColumnIndexOrThrow("pkg_name");
			final int indexTime = c.getColumnIndexOrThrow("time");
			final int invite_title = c.getColumnIndexOrThrow("invite_title");
			final int invite_subtitle = c
					.getColumnIndexOrThrow("invite_subtitle");
			final int invite_content = c.getColumnIndexOrThrow("invite_content");
			final int invite_apkurl = c.getColumnIndexOrThrow("invite_apkurl");
			final int invite_weburl = c.getColumnIndexOrThrow("invite_weburl");
			final int invite_sms = c.getColumnIndexOrThrow("invite_sms");
			msg.setInviteTitle(c.getString(invite_title));
			msg.setInviteSubtitle(c.getString(invite_subtitle));
			msg.setInviteContent(c.getString(invite_content));
			msg.setInviteApkurl(c.getString(invite_apkurl));
			msg.setInviteWeburl(c.getString(invite_weburl));
			msg.setInviteSms(c.getString(invite_sms));
			msg.setId(c.getString(indexId));
			msg.setIcon(c.getString(indexIcon));
			msg.setTitle(c.getString(indexTitle));
			msg.setSubTitle(c.getString(indexSubTitle));
			msg.setContent(c.getString(indexContent));
			msg.setType(c.getString(indexType));
			msg.setNotice(c.getString(indexNotice));
			msg.setUrl(c.getString(indexUrl));
			msg.setAdId(c.getString(indexAd));
			msg.setSound(c.getString(indexSound));
			msg.setPkgName(c.getString(indexPkg));
			msg.setTime(c.getString(indexTime));

		}
		c.close();
		dbHelper.close();
		db.close();
		return msg;
	}

	public boolean deleteMessage(Message2 msg) {
		DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName,
				ApiConfig.dataVersion);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row whose id equals msg.getId(); the method returns false on every path,
		// whatever was removed.
		db.delete("zhuanqianer_message", "id = ?", new String[] { msg.getId() });
		dbHelper.close();
		db.close();


		return false;
	}

	public boolean deleteMessages(List msgs) {
		DbHelper dbHelper = new DbHelper(context, ApiConfig.databaseName,
				ApiConfig.dataVersion);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null or empty list deletes nothing; each element is cast to Message2 and deleted with
		// its own statement, with no transaction, so a failure midway leaves earlier deletions
		// applied.
		if (msgs != null && msgs.size() > 0) {
			for (int i = 0; i < msgs.size(); i++) {
				db.delete("zhuanqianer_message", "id = ?",
						new String[] { ((Message2) msgs.get(i)).getId() });

			}

		}
		dbHelper.close();
		db.close();
		return false;
	}
}
