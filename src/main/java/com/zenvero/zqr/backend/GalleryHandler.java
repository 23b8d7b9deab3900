/*
 * Puts a loaded bitmap from message.obj into the gallery view whose Integer tag equals
 * message.what; when no such view is found the bitmap is not shown.
 */
package com.zenvero.zqr.backend;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class GalleryHandler extends Handler {
	final GalleryAdapter adapter;

	GalleryHandler(GalleryAdapter galleryadapter) {
		super();
		adapter = galleryadapter;
	}

	public final void handleMessage(Message message) {
		ImageView imageview = (ImageView) adapter.gallery.findViewWithTag(Integer
				.valueOf(message.what));
		Bitmap bitmap = (Bitmap) message.obj;
		if (imageview != null)
			imageview.setImageBitmap(bitmap);
	}
}
