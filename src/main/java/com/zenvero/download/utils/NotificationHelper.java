/*
 * Builds status-bar notifications through NotificationManager: a download progress entry that
 * reopens the app's Main activity, plus intents for installing a downloaded APK and launching an
 * installed package. The download id doubles as the notification id and as the displayed time.
 * Posting again with the same id updates one entry, and cancelNotification removes it.
 */
package com.zenvero.download.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Calendar;

/**
 * The Notification constructor and setLatestEventInfo used below are deprecated APIs.
 */
@SuppressWarnings("deprecation")
public final class NotificationHelper
{
	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;

	public NotificationHelper(Context context)
	{
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 清除 Notification
	public final void cancelNotification(int id)
	{
		// id must be the one passed to notify in showDownloadNotification.
		notificationManager.cancel(id);
	}

	public final void showInstallNotification(String title)
	{
		System.out.println("安装----------");
		notification = new Notification(android.R.drawable.ic_menu_more, "玩转赚钱提醒：应用下载完成，点击安装玩转赚钱",
				System.currentTimeMillis());

		StringBuilder sb = new StringBuilder();
		// The APK is expected at ApkManager.appDir/title.apk.
		sb.append(ApkManager.appDir);
		sb.append("/");
		sb.append(title);
		sb.append(".apk");

		File file = new File(sb.toString());

		// Uri.fromFile gives a file URI for the APK; with the package-archive MIME type,
		// ACTION_VIEW asks the system installer to open it.
		Uri data = Uri.fromFile(file);

		Intent installint = new Intent("android.intent.action.VIEW");
		installint.setDataAndType(data, "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a context that is not an activity.
		installint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	}

	public final void showDownloadNotification(String title, int progress, int id)
	{
		Calendar calendar = Calendar.getInstance();
		// id packs a time as HHMMSS: 123456 sets hour 12, minute 34 and second 56. Calendar.HOUR_OF_DAY
		// is the 24-hour field. The same number is also the notification id.
		calendar.set(Calendar.HOUR_OF_DAY, id / 10000);
		calendar.set(Calendar.MINUTE, id % 10000 / 100);
		calendar.set(Calendar.SECOND, id % 100);
		// Calendar keeps today's date, so the displayed time is today at the packed hour; e.g. id
		// 93015 shows 09:30:15.
		notification = new Notification(android.R.drawable.stat_sys_download, "", calendar.getTimeInMillis());
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		// Targets the class named packageName + .activity.Main, so that activity must exist under
		// the app's package.
		intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".activity.Main"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and no flags mean every download notification shares one PendingIntent
		// for this identical intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, "下载：" + title, progress + "%", pendingIntent);
		// ONGOING keeps the entry from being swiped away; AUTO_CANCEL removes it when tapped.
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		// Reusing an id replaces that notification in place, which is how progress updates appear.
		notificationManager.notify(id, notification);
	}

	// 安装完成后提示
	public final void showInstalledNotification(String packageName)
	{
		notification = new Notification(android.R.drawable.ic_menu_more, "玩转赚钱提醒：应用安装成功",
				System.currentTimeMillis());

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A timestamp action makes this intent differ, under Intent.filterEquals, from any earlier
		// one for the same package.
		intent.setAction(String.valueOf(System.currentTimeMillis()));

	}
}
