/*
 * Refreshes the gallery when a load task sends message 0, on the thread that created the adapter.
 * Other codes and any exception are ignored.
 */
package com.zenvero.earn.activity;

import android.os.Handler;
import android.os.Message;

final class GalleryHandler extends Handler {
	final GalleryAdapter adapter;
	
	GalleryHandler(GalleryAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
				case 0:
					this.adapter.notifyDataSetChanged();
					break;
			}
			super.handleMessage(message);
		} catch (Exception e) {
		}
	}
}
