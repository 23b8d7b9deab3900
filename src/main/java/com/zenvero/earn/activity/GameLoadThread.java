package com.zenvero.earn.activity;

import com.zenvero.zqr.api.AdStatusFetcher;

final class GameLoadThread extends Thread {

GameLoadThread(GameActivity gameActivity, String url) {
	activity=gameActivity;
	this.url = url;
	
}
final GameActivity activity;
private final String url;
@Override
public void run() {
	
	// Runs the download off the UI thread, keyed by the category's package name.
	new AdStatusFetcher(activity).getAdStatus(url, activity.category.getCatePkgName());
}

}
