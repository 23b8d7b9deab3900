/*
 * Applies a loaded bitmap from message.obj to the ImageView in the adapter's list tagged with the
 * row position in message.what; if no visible row has that tag, the bitmap is dropped.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class CategoryImageHandler extends Handler {
	
final CategoryAdapter adapter;
CategoryImageHandler(CategoryAdapter categoryAdapter) {
	adapter=categoryAdapter;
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
