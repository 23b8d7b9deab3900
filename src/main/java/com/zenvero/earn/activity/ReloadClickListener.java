/*
 * Starts a new LoadCategoriesTask to reload the activity's category list when the attached view is
 * clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
final GameListActivity activity;
ReloadClickListener(GameListActivity gameListActivity) {
	activity=gameListActivity;
}
@Override
public void onClick(View arg0) {
	new LoadCategoriesTask(activity).execute(new Integer[0]);	
	}

}
