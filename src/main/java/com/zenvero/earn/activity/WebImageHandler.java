package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Handles messages to change UI elements from the loader threads (since they
 * can't do that in the thread itself).
 */
final class WebImageHandler extends Handler {
	final WebActivity activity;

	WebImageHandler(WebActivity _activity) {
		activity = _activity;
	}

    @Override
	public final void handleMessage(Message msg) {
        Bitmap _bitmap = (Bitmap) msg.obj;
        // Only message code 0 updates the title icon. Other codes are ignored.
        if(msg.what == 0 && activity.titleIcon != null){
        	activity.titleIcon.setImageBitmap(_bitmap);
        }
    }
}
