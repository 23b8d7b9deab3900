/*
 * Shows the install-reward toast from a message whose data carries a "url" string; its signtimes
 * and appname query parameters fill the text, e.g. signtimes=30 and appname=Foo give
 * "[Foo]体验30秒后获得奖励".
 */
package com.zenvero.zqr.backend;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {
	final InstallReceiver receiver;
	private final Context context;

	ExitHandler(InstallReceiver installreceiver, Context context2) {
		super();
		receiver = installreceiver;
		context = context2;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);

		String msg = message.getData().getString("url");
		Uri uri = Uri.parse(msg);
		String signTimes = uri.getQueryParameter("signtimes");
		String appName = uri.getQueryParameter("appname");
		InstallReceiver.showExitDialog(this.context, "[" + appName + "]体验" + signTimes
				+ "秒后获得奖励");
	}
}
