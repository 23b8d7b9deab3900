package com.zenvero.earn.activity;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
	final GuideGallery guide;

	ResetFlagTask(GuideGallery guideGallery) {
		this.guide = guideGallery;
	}

	@Override
	public void run() {
		// Clears the pager's running flag, then cancels itself so it runs only once.
		guide.pagerActivity.running = false;
		cancel();
	}

}
