/*
 * Back button handler that closes the RankList screen it was built with by calling finish.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class RankListBackListener implements View.OnClickListener {
  final RankList rankList;

  RankListBackListener(RankList rankList) {
    this.rankList = rankList;
  }

  @Override
  public final void onClick(View v) {
    rankList.finish();
  }
}
