package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvero.zqr.net.NetworkUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Loads queued images one at a time. When the queue is empty it waits until enqueue calls notify.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class ImageLoadThread extends Thread {
	final MessageIconLoader owner;
	
	// Maps key to view in insertion order, so the first key is the oldest request. Putting a key
	// that is already present replaces its view but keeps its place.
	LinkedHashMap pending;
	
	private boolean idle;

	public ImageLoadThread(MessageIconLoader owner, ImageView view, String url) {
		super();
		this.pending = new LinkedHashMap();
		this.owner = owner;
		this.pending.put(url, view);
	}
	
	public final synchronized void enqueue(ImageView view, String url) {
		this.pending.remove(view);
		this.pending.put(url, view);
		// Only a thread that has marked itself idle is woken. A busy thread picks up the new entry
		// on its next loop.
		if (this.idle) {
			synchronized(this) {
				this.notify();
			}
		}
	}
	
	public final void run() {
		Iterator keys;
		while (this.pending.size() > 0) {
			this.idle = false;
			String url;
			ImageView view;
			// The queue is only read and changed under this thread's lock, which enqueue holds too.
			synchronized(this) {
				keys = this.pending.keySet().iterator();
				url = ((String) keys.next());
				view = ((ImageView) this.pending.remove(url));
			}
			// identity check: the tag still holds the same string object when the view was not rebound
			if (view.getTag() == url) {
				Bitmap bitmap = NetworkUtils.loadBitmap(this.owner.home, url);
				if (bitmap != null) {
					this.owner.cache.put(url, new SoftReference(bitmap));
					// The tag is checked again after the download, because the row may have been
					// rebound while the download ran.
					if (url == view.getTag()) {
						// The bitmap is set through the handler, since views may only be touched
						// on the thread that owns them.
						this.owner.handler.post(new BitmapSetRunnable(this, view, bitmap));
					}
				}
			}
			if (this.pending.isEmpty()) {
				try {
					this.idle = true;
					// Checked again under the lock: an entry enqueued since the check above is
					// loaded rather than waited past.
					synchronized(this) {
						if (this.pending.isEmpty()) {
							this.wait();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
