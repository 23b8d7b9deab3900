/*
 * Click handler on the More screen that opens RankList with an explicit intent; More is not
 * finished, so Back returns to it.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

final class MoreRankClickListener implements android.view.View.OnClickListener {
	final More moreActivity;

	MoreRankClickListener(More more) {
      moreActivity=more;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(moreActivity, com.zenvero.earn.activity.RankList.class);
		moreActivity.startActivity(intent);
	}

}
