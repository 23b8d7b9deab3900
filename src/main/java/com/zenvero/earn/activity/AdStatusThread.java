/*
 * Runs an AdStatusFetcher request for one ad id on its own thread. The activity's category is read
 * when run starts, not at construction.
 */
package com.zenvero.earn.activity;

import com.zenvero.zqr.api.AdStatusFetcher;

final class AdStatusThread extends Thread {

AdStatusThread(GameActivity gameActivity, String adId) {
	activity=gameActivity;
	this.adId = adId;
	
}
final GameActivity activity;
private final String adId;
@Override
public void run() {
	
	// Asks for the ad's status off the UI thread, keyed by the category's package name.
	new AdStatusFetcher(activity).getAdStatus(adId, activity.category.getCatePkgName());
}

}
