/*
 * Sets a bitmap on an ImageView when run. ImageLoadThread posts it through the owner's Handler so
 * that the view is changed on that Handler's thread, not on the loader thread.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapSetRunnable implements Runnable {
	final ImageLoadThread loader;
	
	private final ImageView target;

	private final Bitmap bitmap;
	
	BitmapSetRunnable(ImageLoadThread loader, ImageView target, Bitmap bitmap) {
		this.loader = loader;
		this.target = target;
		this.bitmap = bitmap;
	}
	
	public final void run() {
		this.target.setImageBitmap(this.bitmap);
	}
}
