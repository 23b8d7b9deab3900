/*
 * Click handler that starts a new OfferLoadTask for MakeMoney on each click, which reloads, sorts
 * and redisplays the offer list.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class LoadOffersClickListener implements android.view.View.OnClickListener {
	final MakeMoney makeMoney;

	LoadOffersClickListener(MakeMoney makemoney) {
		makeMoney=makemoney;
	}

	public final void onClick(View view) {
		(new OfferLoadTask(makeMoney)).execute(new Integer[0]);
	}

}
