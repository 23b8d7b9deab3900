package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the ImageView's image to the given Bitmap.
 */
final class ImageSetter implements Runnable {
	final LoaderThread loader;
    private final ImageView view;
    private final Bitmap bitmap;

    /**
     * Use this constructor to create a new instance.
     * @param loader The {@link LoaderThread} that created this instance.
     * @param view   The ImageView into which to insert the image.
     * @param bitmap A Bitmap representing the image.
     */
    ImageSetter(LoaderThread loader, ImageView view, Bitmap bitmap) {
    	this.loader = loader;
    	this.view = view;
        this.bitmap = bitmap;
    }
    
    
    /**
     * Posted by LoaderThread through the owner's handler, so the view is changed only on that
     * handler's thread.
     */
    @Override
	public final void run() {
        view.setImageBitmap(bitmap);
    }
}
