/*
 * Receives LoadImageTask results on the thread it was created on and shows a loaded bitmap in its
 * view only when the view's tag still equals the URL this handler was made for.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 
 * 辅助工具－ViewImageHandler
 * 
 */
final class ViewImageHandler
      extends Handler
{

	public ViewImageHandler(ImageLoader2 imageloader2, String s, ImageView imageview)
	{
		super();
		loader = imageloader2;
		tag = s;
		view = imageview;
	}

	public final void handleMessage(Message message)
	{
		// A reused view carries a newer URL in its tag, so a late result for the old URL is
		// discarded.
		if (view.getTag().equals(tag))
		{
			if (message.obj != null)
			{
				Bitmap bitmap = (Bitmap) message.obj;
				view.setImageBitmap(bitmap);
			}
		}
	}

	final ImageLoader2 loader;
	String tag;
	ImageView view;
}
