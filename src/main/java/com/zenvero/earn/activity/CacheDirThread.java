/*
 * Background thread that deletes the .zhuanqianer folder under external storage through
 * More.deletePath, then posts a what=2 message to More.cacheHandler.
 */
package com.zenvero.earn.activity;

import android.os.Environment;
import android.os.Message;

final class CacheDirThread extends Thread {
	final More moreActivity;

	CacheDirThread(More more) {
	   moreActivity=more;
	}

	public final void run() {
		moreActivity.deletePath(Environment.getExternalStorageDirectory() + "/.zhuanqianer");
		// The message is sent only after deletePath returns, so its arrival marks the end of the
		// deletion.
		Message message = new Message();
		message.what = 2;
		moreActivity.cacheHandler.sendMessage(message);
	}

}
