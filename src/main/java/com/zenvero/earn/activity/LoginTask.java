/*
 * Fetches a Notice in the background after authorization. Back on the UI thread, it posts the
 * notice's content through AuthorizeActivity, together with the local path that ImageLoader2 gives
 * for the notice's URL.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;

import com.zenvero.download.utils.ImageLoader2;
import com.zenvero.zqr.api.Notice;
import com.zenvero.zqr.api.NoticeLoader;

final class LoginTask extends AsyncTask {
	final AuthorizeActivity activity;

	LoginTask(AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		NoticeLoader noticeLoader = new NoticeLoader(activity);
		return noticeLoader.fetchNotice();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Notice object = (Notice) result;
		ImageLoader2 imageLoader = ImageLoader2.getInstance(activity
				.getApplicationContext());
		String path =  imageLoader.getLocalPath(object.getUrl());
		activity.postStatusWithPicture(path,object.getContent());
	}
}
