/*
 * Applies loaded page bitmaps for ImagePagerAdapter. msg.what is the page position used as the
 * view tag and msg.obj is the Bitmap. A page no longer in the ViewPager is found as null and
 * skipped.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class PagerImageHandler extends Handler {
	final ImagePagerAdapter adapter;
	
	PagerImageHandler(ImagePagerAdapter _adapter) {
		adapter = _adapter;
	}

    @Override
    public final void handleMessage(Message msg) {
        final ImageView imageView = (ImageView) adapter.activity.viewPager.findViewWithTag(msg.what);
        
        Bitmap _bitmap = (Bitmap) msg.obj;
        if (imageView != null) {
            imageView.setImageBitmap(_bitmap);
        }
    }
}
