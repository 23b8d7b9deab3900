/*
 * Puts a loaded bitmap from message.obj into the ImageView of the adapter's list tagged with the
 * position in message.what, and ignores it when no visible row carries that tag.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class FreeHandler extends Handler {
final FreeAdapter adapter;
FreeHandler(FreeAdapter freeAdapter) {
	this.adapter = freeAdapter;
}
@Override
public void handleMessage(Message message) {
   ImageView imageView =  (ImageView)adapter.listView.findViewWithTag(message.what);
   Bitmap bitmap = (Bitmap) message.obj;
   if(imageView != null){
    imageView.setImageBitmap(bitmap);
   }
}
}
