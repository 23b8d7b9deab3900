/*
 * Closes the owning Help activity when the attached view is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener {
final Help activity;
HelpBackClickListener(Help help) {
	activity=help;
}
@Override
public void onClick(View v) {
	activity.finish();
	}
}
