/*
 * Handles push broadcasts from the JPush library. A custom message carrying JSON with status "200"
 * is turned into Message2 objects, each optionally announced by a NotifyUtil notification. The
 * batch is then written to the zhuanqianer_message table, skipping ids already stored. An
 * account_balance in the message is saved to UserStore whatever the status.
 */
package com.zenvero.zqr.backend;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.DbHelper;
import com.zenvero.zqr.api.Message2;
import com.zenvero.zqr.api.MessageDao;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.OfferLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	private Context context;

	/**
	 * Builds one "\nkey:…, value:…" line per extra. The key equal to JPushInterface.EXTRA_NOTIFICATION_ID is read with getInt.
	 * Bundle.getString returns null for a non-string value under any other key.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Inserts each Message2 of the list into zhuanqianer_message through one writable database
	 * opened for the whole list. A message counts as already present when queryMessage by its id
	 * returns a row whose title is non-empty, and then it is not inserted.
	 */
	private static void saveMessages(List list, Context context) {
		DbHelper dbhelper = new DbHelper(context, ApiConfig.databaseName,
				ApiConfig.dataVersion);
		SQLiteDatabase sqlitedatabase = dbhelper.getWritableDatabase();

		ContentValues contentvalues = new ContentValues();
		Iterator iterator = list.iterator();
		MessageDao messageDao = new MessageDao(context);
		for (; iterator.hasNext();) {
			Message2 message2 = (Message2) iterator.next();
			// Cleared so no value from the previous message carries over into this insert.
			contentvalues.clear();
			contentvalues.put("id", message2.getId());
			contentvalues.put("icon", message2.getIcon());
			contentvalues.put("title", message2.getTitle());
			contentvalues.put("sub_title", message2.getSubTitle());
			contentvalues.put("content", message2.getContent());
			contentvalues.put("type", message2.getType());
			contentvalues.put("url", message2.getUrl());
			contentvalues.put("adId", message2.getAdId());
			contentvalues.put("sound", message2.getSound());
			contentvalues.put("url", message2.getUrl());
			contentvalues.put("notice", message2.getNotice());
			contentvalues.put("pkg_name", message2.getPkgName());
			contentvalues.put("pkg_path", message2.getPkgPath());
			contentvalues.put("time", message2.getTime());
			contentvalues.put("status", message2.getStatus());
			contentvalues.put("invite_apkurl", message2.getInviteApkurl());
			contentvalues.put("invite_content", message2.getInviteContent());
			contentvalues.put("invite_sms", message2.getInviteSms());
			contentvalues.put("invite_subtitle", message2.getInviteSubtitle());
			contentvalues.put("invite_title", message2.getInviteTitle());
			contentvalues.put("invite_weburl", message2.getInviteWeburl());

			String id = message2.getId();
			LinkedHashMap linkedhashmap1 = new LinkedHashMap();
			linkedhashmap1.put("id", id);
			Message2 retMessage = messageDao.queryMessage(linkedhashmap1);
			boolean flag = false;
			if (retMessage.getTitle() != null
					&& retMessage.getTitle().length() > 0) {
				flag = true;
			}
			if (!flag) {
				sqlitedatabase.insert("zhuanqianer_message", null,
						contentvalues);
			}
		}

		dbhelper.close();
		sqlitedatabase.close();
	}

	/**
	 * Each action is logged along with all its extras, and only the JPushInterface.ACTION_MESSAGE_RECEIVED branch parses and stores
	 * anything.
	 */
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		Log.d("MyReceiver", "onReceive - " + intent.getAction() + ", extras: "
				+ bundleToString(bundle));
		// The registration id is only logged; nothing here stores it.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("MyReceiver", "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			Log.d("MyReceiver",
					"接收UnRegistration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 处理JSON消息
			String msgStr = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			UserStore userstore = new UserStore(context);

			List messages = new ArrayList();

			// A null or empty message leaves nothing to parse. An exception in the outer parse,
			// such as a "msg" that is not an array, is printed and ends handling before
			// saveMessages, so nothing from that push is stored.
			if (msgStr != null && msgStr.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(msgStr);
					// Defaults to "0", so a message without status can only update the balance.
					String status = "0";
					if (!jsonObject.isNull("status")) {
						status = jsonObject.getString("status");
					}
					if (!jsonObject.isNull("account_balance")) {
						userstore.setAccountBalance(jsonObject
								.getString("account_balance"));
					}
					if (status != null && status.equals("200")) {
						if (!jsonObject.isNull("msg")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("msg");
							// Each element is parsed in its own try, so a JSONException in one
							// element skips only that element and the loop goes on.
							for (int i = 0; i < jsonArray.length(); i++) {
								try {
									JSONObject arrayJsonObject = (JSONObject) jsonArray
											.getJSONObject(i);
									Message2 message = new Message2();
									// getString throws JSONException when "title" is missing, so
									// such an element is skipped here before any field is set.
									new StringBuilder("Get Message:")
											.append(arrayJsonObject
													.getString("title"));
									// Optional keys are copied only when present and not JSON
									// null; absent ones leave the Message2 field at its default.
									if (!arrayJsonObject.isNull("id"))
										message.setId(arrayJsonObject
												.getString("id"));
									if (!arrayJsonObject.isNull("icon"))
										message.setIcon(arrayJsonObject
												.getString("icon"));
									if (!arrayJsonObject.isNull("type"))
										message.setType(arrayJsonObject
												.getString("type"));
									if (!arrayJsonObject.isNull("title"))
										message.setTitle(arrayJsonObject
												.getString("title"));
									if (!arrayJsonObject.isNull("subtitle"))
										message.setSubTitle(arrayJsonObject
												.getString("subtitle"));
									if (!arrayJsonObject.isNull("content"))
										message.setContent(arrayJsonObject
												.getString("content"));
									if (!arrayJsonObject.isNull("url"))
										message.setUrl(arrayJsonObject
												.getString("url"));
									if (!arrayJsonObject.isNull("ad_id"))
										message.setAdId((arrayJsonObject
												.getString("ad_id")));
									if (!arrayJsonObject.isNull("sound"))
										message.setSound(arrayJsonObject
												.getString("sound"));
									if (!arrayJsonObject.isNull("pkgname")) {
										message.setPkgName(arrayJsonObject
												.getString("pkgname"));
									}
									if (!arrayJsonObject.isNull("pkgpath")) {
										message.setPkgPath(arrayJsonObject
												.getString("pkgpath"));
									}
									if (!arrayJsonObject.isNull("time")) {
										message.setTime(arrayJsonObject
												.getString("time"));
									}
									// The six invite_* fields are read only when the type equals
									// OfferLauncher.INVITE_TYPE; for other types they stay unset,
									// and saveMessages writes whatever they hold.
									if (message.getType().equals(
											OfferLauncher.INVITE_TYPE)) {
										if (!arrayJsonObject
												.isNull("invite_title"))
											message.setInviteTitle(arrayJsonObject
													.getString("invite_title"));
										if (!arrayJsonObject
												.isNull("invite_subtitle"))
											message.setInviteSubtitle(arrayJsonObject
													.getString("invite_subtitle"));
										if (!arrayJsonObject
												.isNull("invite_content"))
											message.setInviteContent(arrayJsonObject
													.getString("invite_content"));
										if (!arrayJsonObject
												.isNull("invite_apkurl"))
											message.setInviteApkurl(arrayJsonObject
													.getString("invite_apkurl"));
										if (!arrayJsonObject
												.isNull("invite_weburl"))
											message.setInviteWeburl(arrayJsonObject
													.getString("invite_weburl"));
										if (!arrayJsonObject
												.isNull("invite_sms"))
											message.setInviteSms(arrayJsonObject
													.getString("invite_sms"));
									}

									// The message joins the batch before the notification step, so
									// a failure while notifying drops only the notification, not
									// the stored message.
									messages.add(message);
									// Notifications are suppressed while the receive-message flag
									// is "1"; any other value shows one per element. Unlike the
									// optional reads above, getString here throws for a missing
									// subtitle or sound.
									boolean flag = userstore.getReceiveMsg()
											.equals("1");

									if (!flag) {
										NotifyUtil notifyutil = new NotifyUtil(
												this.context);
										notifyutil.showNotification(arrayJsonObject
												.getString("title"),
												arrayJsonObject
														.getString("subtitle"),
												arrayJsonObject
														.getString("sound"));
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Runs once per batch, after the loop, and only when status is "200"
							// and msg is present; an empty array still opens and closes the
							// database.
							saveMessages(messages, context);
						}
					}
				} catch (Exception exception) {
					// Printed and swallowed, so onReceive returns normally whatever the message
					// content.
					exception.printStackTrace();
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的通知");

			// Bundle.getInt returns 0 when the extra is absent.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("MyReceiver", "接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("MyReceiver",
					"用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
		}
	}
}
