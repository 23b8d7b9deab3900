/*
 * Closes the owning GameListActivity when the attached view is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
final GameListActivity activity;
FinishClickListener(GameListActivity gameListActivity) {
	activity=gameListActivity;
}
@Override
public void onClick(View arg0) {
	activity.finish();	
	}
}
