/*
 * Click handler that closes the News activity by calling finish on it.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class NewsFinishClickListener implements android.view.View.OnClickListener {
	final News news;

	NewsFinishClickListener(News newsActivity) {
         news=newsActivity;
	}

	public final void onClick(View view) {
		news.finish();
	}

}
