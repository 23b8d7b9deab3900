/*
 * Shows list icons for Home. display serves a bitmap from the soft-reference cache while it is
 * still alive. Otherwise it sets the placeholder and hands the view and its tag to one lazily
 * started ImageLoadThread. That thread receives this loader, and cache and handler are
 * package-visible.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The cache is keyed by the view's tag and holds SoftReferences, so the GC may drop bitmaps when
 * memory is short.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MessageIconLoader {
	HashMap cache;
	Handler handler;

	final Home home;
	
	private ImageLoadThread loadThread;
	
	public MessageIconLoader(Home home, Handler handler) {
		this.home = home;
		this.cache = new HashMap();
		this.handler = handler;
	}
	
	// The view's tag must already hold the image key before this is called.
	public final void display(ImageView view, Bitmap placeholder) {
		String tag = ((String) view.getTag());
		if (this.cache.containsKey(tag)) {
			Bitmap cached = ((Bitmap) ((SoftReference) this.cache.get(tag)).get());
			if (cached != null) {
				view.setImageBitmap(cached);
				return;
			} else {
				Log.e("TAG", "cache bitmap is null");
				this.cache.remove(tag);
			}
		}
		view.setImageBitmap(placeholder);
		// Only one loader thread is ever started. Later requests are queued on that same thread.
		if (this.loadThread == null) {
			this.loadThread = new ImageLoadThread(this, view, tag);
			this.loadThread.start();
		} else {
			this.loadThread.enqueue(view, tag);
		}
	}
}
