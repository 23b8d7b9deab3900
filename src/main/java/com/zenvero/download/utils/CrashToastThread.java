/*
 * Shows a short crash notice toast from its own thread, using CrashHandler's context.
 */
package com.zenvero.download.utils;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {

	final CrashHandler owner;

	CrashToastThread(CrashHandler paramCrashHandler) {
		this.owner = paramCrashHandler;
	}

	@Override
	public final void run() {
		// Toast needs a Looper on the calling thread; loop() then keeps this thread running so the
		// toast can be displayed.
		Looper.prepare();
		Toast.makeText(this.owner.context, "很抱歉,程序出现异常,即将退出",
				Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
