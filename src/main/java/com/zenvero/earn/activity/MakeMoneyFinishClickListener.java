/*
 * Click handler that closes the MakeMoney activity by calling finish on it for any clicked view.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class MakeMoneyFinishClickListener implements android.view.View.OnClickListener {
	final MakeMoney makeMoney;

	MakeMoneyFinishClickListener(MakeMoney makemoney) {
		makeMoney=makemoney;
	}

	public final void onClick(View view) {
		makeMoney.finish();
	}

}
