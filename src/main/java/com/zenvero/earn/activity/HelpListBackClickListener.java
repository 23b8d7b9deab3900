/*
 * Closes the owning HelpListActivity when the attached view is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class HelpListBackClickListener implements View.OnClickListener {
final HelpListActivity activity;
HelpListBackClickListener(HelpListActivity helpListActivity) {
	activity=helpListActivity;
}
@Override
public void onClick(View v) {
	activity.finish();
	}
	
}
