/*
 * Registered by the activity for package-added broadcasts; on any intent it receives, it only asks
 * the app list adapter to redraw.
 */
package com.zenvero.zqr.viewpager;

import android.content.Context;
import android.content.Intent;

import com.zenvero.zqr.backend.InstallReceiver;

final class PackageAddedReceiver extends InstallReceiver {
	
	final ViewPagerActivity activity;
	
	PackageAddedReceiver(ViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context ctx, Intent intent) {
		this.activity.appAdapter.notifyDataSetChanged();
	}
}
