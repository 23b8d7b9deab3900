package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvero.zqr.net.NetworkUtils;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * A thread that is reused for multiple image loading requests. Requests whose
 * ImageView has meanwhile been given another tag are skipped.
 */
final class LoaderThread extends Thread {
    /**
     * The pending queue of images to be loaded. The key is the image key, the
     * value is the ImageView to load the image into.
     */
    LinkedHashMap pending = new LinkedHashMap();
    /**
     * The TransactionIconLoader that created this thread.
     */
    final TransactionIconLoader owner;
    /**
     * Indicates whether this Thread is waiting for new images to load (that
     * means, the queue is empty).
     */
    private boolean idle;

    /**
     * Creates a new instance and adds the requested image to the pending
     * queue.
     *
     * @param owner     the TransactionIconLoader that created this Thread
     * @param imageView the ImageView to set the image to when loaded
     * @param key       the key of the image to load
     */
    public LoaderThread(TransactionIconLoader owner, ImageView imageView, String key) {
        this.owner = owner;
        pending.put(key, imageView);

    }

    /**
     * Adds the given image to the pending queue and wakes the thread if it is
     * idle.
     * 
     * @param imageView The ImageView into which to insert the image.
     * @param key   The key of the image to load.
     * 
     */
    public final synchronized void enqueue(ImageView imageView, String key) {
        pending.remove(imageView);
        // In a LinkedHashMap, putting an existing key keeps its original position and replaces the
        // view, so images load in the order first requested.
        pending.put(key, imageView);

        // to make sure it is noticed
        if (idle) {
            synchronized (this) {
                this.notify();
            }
        }
    }

    @Override
	public final void run() {
        
    	// Loops while requests remain. The wait() below keeps the thread alive once the queue
    	// drains.
    	while (pending.size() > 0) {

            idle = false;

            // get next image key to load, under the lock that enqueue holds too
            String key;
            ImageView imageView;
            synchronized (this) {
                key = (String) pending.keySet().iterator().next();
                imageView = (ImageView) pending.remove(key);
            }
            
            
            // Skips the download if the view's tag is no longer this same key object, for example
            // when a list row was reused for another item.
            if (imageView.getTag() == key) {
            	Bitmap bitmap = NetworkUtils.loadBitmap(owner.activity, key);
                if (bitmap != null) {
                    // The bitmap is cached even if the view moved on, so a later display() of the
                    // same key finds it.
                    owner.cache.put(key, new SoftReference(bitmap));
                    
                    // Checked again because the download can take long and the row may have been
                    // rebound meanwhile.
                    if (key == imageView.getTag()) {
                        // The view is updated through the owner's handler, not on this thread.
                        owner.handler.post(new ImageSetter(this, imageView, bitmap));
                    }
                }
            }

            if (pending.isEmpty()) {
                try {
                    /*
                     * Set the idle flag to true, so enqueue() doesn't waste
                     * time calling notify() when it isn't needed
                     */
                    idle = true;

                    synchronized (this) {
                        // checked again under the lock, so a key enqueued since is not waited past
                        if (pending.isEmpty()) {
                            wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }
}
