/*
 * Receives icons that ImageLoader loads: message.obj holds the Bitmap, and message.what is matched
 * against the Integer position tag getView puts on each icon view.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class OfferIconHandler extends Handler {
	final OfferListAdapter adapter;

	OfferIconHandler(OfferListAdapter offerListAdapter) {
		adapter=offerListAdapter;
	}

	public final void handleMessage(Message message) {
		ImageView imageview = (ImageView) adapter.listView.findViewWithTag(Integer
				.valueOf(message.what));
		Bitmap bitmap = (Bitmap) message.obj;
		// No view carries the tag when the row has scrolled away or been rebound to another
		// position, so the bitmap is dropped.
		if (imageview != null)
			imageview.setImageBitmap(bitmap);
	}

}
