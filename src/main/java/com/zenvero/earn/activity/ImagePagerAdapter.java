/*
 * Supplies ViewPager pages for ViewPagerImgActivity, one ImageView for each entry of its
 * imageUrls. Each page asks an ImageLoader for its bitmap and shows a default image on a miss. The
 * page is tagged with its position, so that PagerImageHandler can find it later and set the bitmap
 * once it arrives.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvero.zqr.R;
import com.zenvero.download.utils.ImageLoader;

public final class ImagePagerAdapter extends PagerAdapter {
	final ViewPagerImgActivity activity;
	/**
	 * Created during field initialization, before the constructor body runs, so it exists when it
	 * is handed to the ImageLoader.
	 */
	private Handler handler = new PagerImageHandler(this);
	private ImageLoader imageLoader;

	public ImagePagerAdapter(ViewPagerImgActivity _activity) {
		activity = _activity;
		imageLoader = new ImageLoader(handler,activity);
	}

    @Override
	public final int getCount() {
		return activity.imageUrls.length;
	}

    @Override
	public final Object instantiateItem(View container, int position) {
    	final String imageUrl = activity.imageUrls[position];
    	Bitmap bitmap;
    	
        ImageView imageView = new ImageView(activity);
        
        // A "-1" entry still takes a page, but as a bare ImageView with no image, tag or layout
        // params.
        if(!imageUrl.equals("-1")){
        	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	imageView.setPadding(5, 5, 5, 5);
            
        	bitmap = imageLoader.loadBitmap(activity.imageUrls[position], position);
        	if (bitmap != null) {
        		imageView.setImageBitmap(bitmap);
            } else {
            	imageView.setImageResource(R.drawable.defaultgallery);
            }
        	// The tag is the boxed position; PagerImageHandler finds pages with
        	// findViewWithTag(msg.what), so both must use the same position value.
        	imageView.setTag(position);
        	
        	imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        	

        }

        ((ViewPager) container).addView(imageView);
		
		return imageView;
	}

    @Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);  
	}

    @Override
	public final boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, so an identity check is enough.
		return view == object;
	}
	
}
