/*
 * Main-thread handler that puts the loaded Bitmap from msg.obj into the SignInAdapter ImageView
 * whose Integer tag equals msg.what, the row position. If that row is not on screen, the bitmap is
 * dropped.
 */
package com.zenvero.reward.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler
{
    final SignInAdapter adapter;

    ImageHandler(SignInAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void handleMessage(Message msg) {
        ImageView image=(ImageView)adapter.listView.findViewWithTag(msg.what);
        Bitmap bitmap=(Bitmap) msg.obj;
        if (image != null) {
            image.setImageBitmap(bitmap);
        }
    }
}
