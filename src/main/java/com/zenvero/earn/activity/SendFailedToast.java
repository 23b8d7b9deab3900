/*
 * Runnable that shows a long toast on AuthorizeActivity made of the send_failed string, a colon
 * and the exception's message, so a failure can be reported on the thread it is posted to.
 */
package com.zenvero.earn.activity;

import android.widget.Toast;

import com.zenvero.zqr.R;
import com.zenvero.zqr.weibo.WeiboException;

final class SendFailedToast implements Runnable {
	final AuthorizeActivity activity;
    private final WeiboException result;
	
	SendFailedToast(AuthorizeActivity activity, WeiboException result) {
		this.activity = activity;
		this.result = result;
	}

    @Override
    public final void run() {
		Toast.makeText(activity, 
				String.format(activity.getString(R.string.send_failed)+":%s", result.getMessage()),
				Toast.LENGTH_LONG )
				.show();
    }
}
