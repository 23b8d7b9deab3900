/*
 * Feeds an endlessly scrolling Gallery from a shared static list of image URLs, wrapping each
 * position with a modulo so the list repeats. Bitmaps come from the ViewPagerActivity's
 * imageCache. A missing bitmap shows the cached "background_non_load" image while
 * GalleryImageLoadTask fetches the real one, and that task's message 0 makes GalleryHandler call
 * notifyDataSetChanged. The context must be a ViewPagerActivity, and setImages must be given a
 * non-empty list first, because an empty list makes the modulo divide by zero.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.viewpager.ViewPagerActivity;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class GalleryAdapter extends BaseAdapter {
	Context context;
	
	Handler handler;
	
	ImageView imageView;

	static List images;

	public GalleryAdapter(Context context) {
		super();
		this.handler = new GalleryHandler(this);
		this.context = context;
	}
	
	public static void setImages(List images) {
		GalleryAdapter.images = images;
	}
	
	public final int getCount() {
		// Integer.MAX_VALUE makes the Gallery look unending, while the real items repeat every
		// images.size() positions.
		return Integer.MAX_VALUE;
	}
	
	public final Object getItem(int position) {
		// With 3 images, position 7 maps to 7 % 3 = 1.
		return GalleryAdapter.images.get(position % GalleryAdapter.images.size());
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			bitmap = ((Bitmap) ((ViewPagerActivity) this.context).imageCache.get(GalleryAdapter.images.get(position % GalleryAdapter.images.size())));
			if (bitmap == null) {
				bitmap = ((Bitmap) ((ViewPagerActivity) this.context).imageCache.get("background_non_load"));
				new GalleryImageLoadTask(this, convertView).execute(new String[] {((String) GalleryAdapter.images.get(position % GalleryAdapter.images.size()))});
			}
			// The chosen bitmap is kept as the view's tag. A recycled view shows its tag rather
			// than looking up its new position, and GalleryImageLoadTask replaces the tag once the
			// download ends.
			convertView.setTag(bitmap);
		} else {
			bitmap = ((Bitmap) convertView.getTag());
		}
		this.imageView = ((ImageView) convertView.findViewById(R.id.gallery_image));
		this.imageView.setImageBitmap(bitmap);
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPagerActivity) this.context).selectPoint(position % GalleryAdapter.images.size());
		return convertView;
	}
}
