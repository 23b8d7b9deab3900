/*
 * Supplies a Gallery with one image per URL taken from a CategoryInfo's invite subtitle. Each
 * getView asks ImageLoader for the bitmap and shows a default drawable when none is returned yet.
 * The loader is given a GalleryHandler, which later finds the view by its position tag through the
 * gallery field and swaps the bitmap in.
 */
package com.zenvero.zqr.backend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenvero.zqr.AttrIds;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ImageLoader;

public final class GalleryAdapter extends BaseAdapter {
	/**
	 * Set from the parent in each getView call; GalleryHandler reads it, so it stays null until
	 * the first view is built.
	 */
	Gallery gallery;
	private Handler handler;
	private Context context;
	private ImageLoader imageLoader;
	private String[] images;
	int backgroundRes;

	public GalleryAdapter(Context context,
			CategoryInfo categoryInfo) {
		handler = new GalleryHandler(this);
		this.context = context;
		if (categoryInfo.getInviteSubtitle().contains("|")) {
			// split takes a regex, hence the escaped bar: "a.png|b.png" gives two entries, and
			// trailing empty parts are dropped.
			images = categoryInfo.getInviteSubtitle().split("\\|");
		}else{
			images = new String[] { categoryInfo.getInviteSubtitle() };	
		}
		imageLoader = new ImageLoader(handler, context);
		TypedArray localTypedArray = context
				.obtainStyledAttributes(AttrIds.galleryItemBackgroundAttrs);
		// Resource id of the first requested attribute, 0 when the theme does not define it; the
		// TypedArray must be recycled after reading.
		backgroundRes = localTypedArray.getResourceId(0, 0);
		localTypedArray.recycle();
	}

	public final int getCount() {
		return images.length;
	}

	public final Object getItem(int paramInt) {
		return paramInt;
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		gallery = (Gallery) paramViewGroup;
		// No view is recycled; each call builds a new ImageView tagged with its position.
		ImageView localImageView = new ImageView(this.context);
		localImageView.setTag(Integer.valueOf(paramInt));
		Bitmap localBitmap = this.imageLoader
				.loadBitmap(this.images[paramInt], paramInt);
		if (localBitmap != null)
			localImageView.setImageBitmap(localBitmap);
		else
			localImageView.setImageResource(R.drawable.defaultgallery);
		localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		localImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		localImageView.setBackgroundResource(backgroundRes);
		return localImageView;
	}
	
}
