/*
 * Broadcast receiver that sets cateSort to "100" on every offer in apkList whose download URL
 * equals the intent's "url" extra, then refreshes the adapter.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.backend.InstallReceiver;

final class OfferInstallReceiver extends InstallReceiver {
	final MakeMoney makeMoney;

	OfferInstallReceiver(MakeMoney makemoney) {
         makeMoney=makemoney;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("url")) {
			// A URL shared by several offers marks all of them. Only the sort key changes here;
			// the list is not re-sorted.
			for (int i = 0; i < makeMoney.apkList.size(); i++)
				if (((CategoryInfo) makeMoney.apkList.get(i)).getCateDownUrl().equals(
						intent.getStringExtra("url")))
					((CategoryInfo) makeMoney.apkList.get(i)).setCateSort("100");

		}
		// Runs even without a "url" extra, so any broadcast rebinds the rows.
		makeMoney.cateAdapter.notifyDataSetChanged();
	}

}
