/*
 * Fetches one gallery image in the background, from local file storage if it was saved before, or
 * else by HTTP download, which is then saved. The decoded bitmap goes into the ViewPagerActivity's
 * imageCache under its URL. A message 0 to the adapter's handler makes the gallery rebind from the
 * cache, and onPostExecute stores the bitmap as the row's tag.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.zenvero.download.utils.FileStorage;
import com.zenvero.download.utils.HttpDownloader;
import com.zenvero.zqr.viewpager.ViewPagerActivity;

@SuppressWarnings({"rawtypes", "unchecked"})
final class GalleryImageLoadTask extends AsyncTask {
	final GalleryAdapter adapter;
	
	private View view;
	
	GalleryImageLoadTask(GalleryAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		this.view = view;
	}
	
	private Bitmap loadBitmap(String... urls) {
		Bitmap bitmap = null;
		try {
			String url = urls[0];
			// The URL itself is the storage key for both the file and the cache entry.
			if (!FileStorage.fileExists(url)) {
				byte[] data = new HttpDownloader().download(this.adapter.context, url);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				((ViewPagerActivity) this.adapter.context).imageCache.put(url, bitmap);
				FileStorage.saveFile(url, data);
			} else {
				byte[] data = FileStorage.loadFile(url);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				((ViewPagerActivity) this.adapter.context).imageCache.put(urls[0], bitmap);
			}
			Message message = new Message();
			message.what = 0;
			this.adapter.handler.sendMessage(message);
		} catch (Exception e) {
			// When any step fails, the refresh message is not sent and null is returned and then
			// set as the tag.
			e.printStackTrace();
		}
		return bitmap;
	}
	
	protected final Object doInBackground(Object[] params) {
		return loadBitmap(((String[]) params));
	}
	
	protected final void onPostExecute(Object result) {
		this.view.setTag(result);
	}
}
