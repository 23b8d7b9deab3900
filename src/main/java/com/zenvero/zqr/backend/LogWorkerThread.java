/*
 * Loops on the service's running flag. Each round uploads LogManager's pending logs, has
 * PartnerLogManager scan for and upload partner logs, then sleeps. An exception in a round is
 * printed and the next round still runs.
 */
package com.zenvero.zqr.backend;

import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.api.PartnerLogManager;

/**
 * While the service runs, uploads the pending task and partner logs every intervalSeconds
 * seconds; a failed upload stays pending for the next round.
 */
final class LogWorkerThread extends Thread {
	final LogService service;

	LogWorkerThread(LogService logService) {
		super();
		service = logService;
	}

	public final void run() {
		// The thread raises the flag itself, and it sees a cleared flag only after the current
		// upload and sleep have finished.
		service.running = true;
		while (service.running) {
			try {
				new LogManager(service).uploadPendingLogs();
				PartnerLogManager partnerLogManager = new PartnerLogManager(service);
				partnerLogManager.scanPendingLogs();
				partnerLogManager.uploadPartnerLogs();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				// intervalSeconds is text parsed every round, so "30" means a 30000 ms pause, and
				// a change takes effect at the next sleep.
				sleep(Long.parseLong(service.intervalSeconds) * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
