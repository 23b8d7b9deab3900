/*
 * Loads icons for TransactionList rows. A soft-reference cache is checked first, and a miss shows
 * a placeholder. A single LoaderThread per instance is created on the first miss and fed through
 * its queue after that. LoaderThread is given this instance, and cache and handler are
 * package-visible. display calls setImageBitmap, so it has to run on the main thread.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Creates a background thread to asynchronously load images and sets them when
 * finished.
 */
public final class TransactionIconLoader {
    /**
     * Soft references to the loaded images, keyed by the ImageView tag. Objects
     * in this map may be reclaimed by the garbage collector.
     */
    HashMap cache;
    /**
     * The activity the images are loaded for.
     */
    final TransactionList activity;
    /**
     * Background thread that loads the queued images; created on the first
     * request and reused afterwards.
     */
    private LoaderThread loaderThread;

    /**
     * The handler supplied by the caller; this class's own code never reads it.
     */
    Handler handler;

    /**
     * Initializes instance variables.
     */
    public TransactionIconLoader(TransactionList activity, Handler handler) {
        this.activity = activity;
        // Values must be SoftReferences wrapping Bitmaps, or the casts in display throw
        // ClassCastException.
        cache = new HashMap();
        this.handler = handler;
    }

    /**
     * Shows a cached image if there is one; otherwise shows the given bitmap and
     * enqueues loading of the image on the loader thread.
     */
    public final void display(ImageView imageView, Bitmap bitmap) {
    	
        // The tag holds the image URL and is used as both the cache key and the queue key, so
        // callers must set it before calling.
        String url = (String) imageView.getTag();

        // HashMap accepts a null key, so an untagged view still goes through the cache and queue
        // under null.
        if (cache.containsKey(url)) {
        	
            /* We keep the images cached as SoftReferences */
            Bitmap _bitmap = (Bitmap) ((SoftReference) cache.get(url)).get();
            
            // A soft reference may be cleared by the garbage collector. A cleared entry is removed
            // so the image is fetched again below.
            if (_bitmap != null) {
                imageView.setImageBitmap(_bitmap);
                return;
            } else {
                Log.e("TAG", "cache bitmap is null");
                cache.remove(url);
            }
            
        }
        	
        // The placeholder stays until the loader posts the real image.
        imageView.setImageBitmap(bitmap);

        // Each instance starts only one loader thread. Later requests go through that thread's
        // queue.
        if (loaderThread == null) {
            /* The tag of the ImageView will tell the loader where to put the image */
            loaderThread = new LoaderThread(this, imageView, url);
            loaderThread.start();
        } else {
            /* The image is retrieved by iterating over "pending" */
            loaderThread.enqueue(imageView, url);
        }
    }
}
