/*
 * Reloads the Home list from its first page: it resets pageIndex, sets the refreshing flag and
 * runs a HomeLoadTask for page 0, then shows the account balance currently stored in UserStore.
 */
package com.zenvero.earn.activity;

import android.view.View;

import com.zenvero.zqr.api.UserStore;

final class HomeRefreshClickListener implements View.OnClickListener {
	final Home home;

	HomeRefreshClickListener(Home home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		
		    home.pageIndex = 0;
		    home.refreshing = true;
			new HomeLoadTask(home, home.getBaseContext()).execute(new Integer[]{0});
		

		UserStore userStore = new UserStore(home);
		home.accountBalanceView.setText(userStore.getAccountBalance());

	}
}
