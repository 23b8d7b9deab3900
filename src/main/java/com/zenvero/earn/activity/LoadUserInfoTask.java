/*
 * Fetches the user's balance summary through BalanceLoader and fills UserInfoActivity's views from
 * the returned map. Each view is filled only when its key is present, and counts pass through
 * ApkManager.nullToZero. Afterwards the progress views are hidden and the content is shown. A
 * set-phone dialog follows for users who have no phone number and a balance above 9.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.BalanceLoader;
import com.zenvero.download.utils.ApkManager;

import java.util.HashMap;

final class LoadUserInfoTask extends AsyncTask {
	
	final UserInfoActivity activity;
	
	LoadUserInfoTask(UserInfoActivity _activity) {
		activity = _activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		BalanceLoader balanceLoader = new BalanceLoader(activity);
		return balanceLoader.fetchBalance();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		HashMap map = (HashMap) result;
		if(map.containsKey("balance")){
		activity.balanceView.setText((String) map.get("balance")+"元");
		activity.transactionListView.setText((String) map.get("balance")+"元");
		}
		if(map.containsKey("recommendnum")){
		activity.recommendNumView.setText(ApkManager.nullToZero((String) map.get("recommendnum"))+"个"+" (激活"+ApkManager.nullToZero((String) map.get("usednum"))+")");
		}
		if(map.containsKey("recommendbalance")){
		activity.recommendBalanceView.setText(ApkManager.nullToZero((String) map.get("recommendbalance"))+"元");
		}
		if(map.containsKey("exchangenum")){
		activity.buyNumView.setText(ApkManager.nullToZero((String) map.get("exchangenum"))+"个");
		}
		
		// This runs whether or not any key was found, so the screen always leaves its loading
		// state.
		activity.toolbarProgressBar.setVisibility(View.GONE);
		activity.progressLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.refreshButton.setVisibility(View.VISIBLE);
        
        // containsKey guards parseFloat against a missing balance. The test is strictly greater
        // than 9, so "9.5" opens the dialog while "9" or "9.0" does not.
        if (activity.userAccount.getPhone().equals("") && map.containsKey("balance")
                && Float.parseFloat((String) map.get("balance")) > 9.0) {
			activity.showSetPhoneDialog();
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.progressLayout.setVisibility(View.VISIBLE);
		activity.toolbarProgressBar.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.refreshButton.setVisibility(View.GONE);
	}
	
}
