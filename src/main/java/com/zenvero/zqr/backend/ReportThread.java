package com.zenvero.zqr.backend;

import android.content.Context;

import com.zenvero.zqr.api.AdStatusFetcher;

/**
 * Runs AdStatusFetcher.getAdStatus(adId, pkgName) on its own thread, so onReceive returns without
 * waiting for it.
 */
final class ReportThread extends Thread {
	final InstallReceiver receiver;
	private final Context context;
	private final String adId;
	private final String pkgName;

	ReportThread(InstallReceiver installreceiver, Context context, String s,
			String s1) {
		super();
		receiver = installreceiver;
		this.context = context;
		adId = s;
		pkgName = s1;
	}

	public final void run() {
		(new AdStatusFetcher(context)).getAdStatus(adId, pkgName);
	}
}
