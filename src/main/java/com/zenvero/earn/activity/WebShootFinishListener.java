/*
 * Click listener that closes WebShootActivity by calling its finish() when the view is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class WebShootFinishListener implements View.OnClickListener {
	final WebShootActivity activity;
	
	WebShootFinishListener(WebShootActivity _activity) {
		activity = _activity;
	}
	
    @Override
    public final void onClick(View v) {
    	activity.finish();
    }
}
