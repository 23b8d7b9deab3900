/*
 * Builds a notification whose tap starts Main with the title as the "msg" extra. It uses the app's
 * icon as the small icon and cancels itself when tapped.
 */
package com.zenvero.zqr.backend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvero.earn.activity.Main;

/**
 * 新消息通知：点击后打开Main的消息页（extra "msg"使Main选中第4个标签）
 */
public final class NotifyUtil {
	private Context context;

	public NotifyUtil(Context context) {
		this.context = context;
	}

	/**
	 * sound "1" plays the default notification sound. Each message replaces the previous
	 * notification.
	 */
	public final void showNotification(String title, String subtitle, String sound) {
		Intent intent = new Intent(context, Main.class);
		intent.putExtra("msg", title);
		// NEW_TASK lets a non-Activity context such as a service start Main; CLEAR_TOP reuses an
		// existing Main by clearing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap delivers the newest title.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(subtitle)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		if ("1".equals(sound)) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, builder.build());
	}
}
