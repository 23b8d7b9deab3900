package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Handles messages to change UI elements from the loader threads (since they
 * can't do that in the thread itself).
 */
final class UploadHandler extends Handler {
	final UploadActivity activity;
	
	UploadHandler(UploadActivity _activity) {
		activity = _activity;
	}

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a Bitmap and msg.what is ignored. Nothing happens until titleIcon is
        // set.
        Bitmap _bitmap = (Bitmap) msg.obj;
        if(activity.titleIcon != null){
        	activity.titleIcon.setImageBitmap(_bitmap);
        }
    }
}
