/*
 * Mirrors a WebView's loading progress on WebShootActivity's progress bar, keeping the bar visible
 * while loading and hiding it at 100.
 */
package com.zenvero.earn.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebShootActivity activity;
	
	ProgressChromeClient(WebShootActivity _activity) {
		activity = _activity;
	}

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Scales the bar's value left by the previous callback to the window progress range. For
        // example, a bar at 40 gives 4000.
        activity.setProgress(activity.progressBar.getProgress() * 100);

        // At 100 the bar is hidden. Below 100 it is set to the progress and kept visible.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);

    }
}
