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

	ReportThread(InstallReceiver installreceiver, Context context, String adId,
			String pkgName) {
		super();
		receiver = installreceiver;
		this.context = context;
		this.adId = adId;
		this.pkgName = pkgName;
	}

	public final void run() {
		(new AdStatusFetcher(context)).getAdStatus(adId, pkgName);
	}
}
