/*
 * Reacts to a newly added package by logging or rewarding its install. If
 * OfferLauncher.currentType is set, the install goes to the partner log. Otherwise a log entry for
 * the package with status "0" decides the flow: a non-install task is reported on a ReportThread
 * and re-broadcast, while an install task shows reward toasts and starts ApkManager's timing
 * checks. With no such entry the package's APK tag goes to an ApkTagThread, or the package is
 * reported. Exceptions inside this handling are swallowed.
 */
package com.zenvero.zqr.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.api.PackageReporter;
import com.zenvero.zqr.api.PartnerLogManager;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.OfferLauncher;

import java.util.LinkedHashMap;

public class InstallReceiver extends BroadcastReceiver {

	/**
	 * These fields are overwritten at the start of each onReceive and describe only the current
	 * broadcast.
	 */
	String action;
	Context context;
	ApkManager tracker;

	/**
	 * Shows msg in a toast with the exit-dialog layout and both buttons hidden, at the bottom centre
	 * raised 250 px.
	 */
	public static void showExitDialog(Context context, String msg) {
		Toast toast = new Toast(context);
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		LinearLayout toastRoot = (LinearLayout) layoutinflater.inflate(
				R.layout.exit_dialog_experience, null);

		Drawable background = toastRoot.getBackground();
		background.setAlpha(2500);
		TextView exitContent = (TextView) toastRoot.findViewById(R.id.content);

		TextView content = (TextView) toastRoot
				.findViewById(R.id.exitcontent);
		content.setText(Html.fromHtml("<font color='white'>" + msg
				+ "</font>"));
		exitContent.setText(Html.fromHtml("<font color='yellow'>特别提示</font>"));
		Button confirm = (Button) toastRoot.findViewById(R.id.confirm);
		Button cancel = (Button) toastRoot.findViewById(R.id.cancel);
		confirm.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 250);
		toast.setView(toastRoot);
		toast.show();
	}

	public void onReceive(Context context, Intent intent) {

		this.context = context;
		this.action = intent.getAction();
		this.tracker = ApkManager.getInstance(context);

		// Built on the thread running onReceive, so its handleMessage later runs on that thread's
		// looper; it is only used when handed to ApkTagThread below.
		ExitHandler exitHandler = new ExitHandler(this, context);
		if (this.action.equals("android.intent.action.PACKAGE_ADDED")) {

			// 如果应用被安装上
			Uri uri = intent.getData();
			// For a data URI such as "package:com.example.app" this yields "com.example.app".
			String pkgName = uri.getSchemeSpecificPart();

			try {
				if (OfferLauncher.currentType != "") {
					PartnerLogManager pLogManager = new PartnerLogManager(
							context);
					pLogManager.insertPartnerLog(OfferLauncher.currentType,
							pkgName);
				} else {
					String url;
					LogManager logmanager = new LogManager(this.context);
					LinkedHashMap conditionMap = new LinkedHashMap();
					// 获取到任务的记录
					conditionMap.put("pkgname", pkgName);
					url = logmanager.queryUrl(conditionMap);

					// the same map, now filtered by package name and status
					conditionMap.put("status", "0");
					url = logmanager.queryUrl(conditionMap);
					// A non-empty URL means a matching log entry was found; the boolean from
					// markStage3Done then gates every reward step below.
					if (url != null && url.length() > 0) {
						if (logmanager.markStage3Done(pkgName)) {
							uri = Uri.parse(url);

							String signTimes = uri
									.getQueryParameter("signtimes");
							String reviewTime = uri
									.getQueryParameter("review_time");
							String appName = uri.getQueryParameter("appname");
							String appType = uri.getQueryParameter("apptype");

							String activityInstallMsg = uri
									.getQueryParameter("activity_install_msg");

							String adId = uri.getQueryParameter("adid");
							// A null apptype takes the else branch, like INSTALL_TYPE. The
							// broadcast passes the log URL under "url" to receivers of
							// ApkManager.checkAction.
							if (appType != null
									&& !appType.equals(OfferLauncher.INSTALL_TYPE)) {
								Thread t = new ReportThread(this, context, adId,
										pkgName);
								t.start();
								Intent intent2 = new Intent();
								intent2.setAction(ApkManager.checkAction);
								intent2.putExtra("url", url);
								this.context.sendBroadcast(intent2);
							} else {
								// The literal string "null" counts as absent, as an empty value
								// does. Both signtimes and review_time can be present, in which
								// case two toasts are shown and both checks start.
								if (signTimes != null
										&& !signTimes.equals("")
										&& !signTimes.equals("null")) {

									// A non-empty activity_install_msg replaces the built text;
									// otherwise appname=Foo and signtimes=30 give
									// "[Foo]体验30秒后获得奖励".
									if (activityInstallMsg != null
											&& !activityInstallMsg.equals("")) {
										showExitDialog(context,
												activityInstallMsg);
									} else {
										showExitDialog(context, "[" + appName
												+ "]体验" + signTimes + "秒后获得奖励");
									}

									tracker.startProcessCheck(url,
											this.context);
								}
								if (reviewTime != null
										&& !reviewTime.equals("")
										&& !reviewTime.equals("null")) {

									if (activityInstallMsg != null
											&& !activityInstallMsg.equals("")) {
										showExitDialog(context,
												activityInstallMsg);
									} else {
										showExitDialog(context, "[" + appName
												+ "]签到" + reviewTime + "秒后获得奖励");
									}

									tracker.startSignCheck(url, this.context);
								}
							}

						}
					} else {
						UserStore userstore = new UserStore(context);
						String tag = ApkManager.getApkTag(context, pkgName,
								userstore.getUserId());
						if (tag != null) {
							Thread t = new ApkTagThread(this, context, tag, exitHandler);
							t.start();
						} else {
							(new PackageReporter(this.context))
									.reportPackage(pkgName);
						}
					}
				}

			} catch (Exception exception1) {
			}
		}
	}
}
