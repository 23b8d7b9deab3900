/*
 * Click handler that starts an AuditTask for the game activity, choosing by the category's invite
 * title.
 */
package com.zenvero.earn.activity;

import android.view.View;

import com.zenvero.download.utils.OfferLauncher;

final class AuditRefreshListener  implements View.OnClickListener {
final GameActivity activity;
AuditRefreshListener(GameActivity gameActivity) {
	activity=gameActivity;
}
@Override
public void onClick(View v) {
	// Only the app-shoot and web invite types start an audit check. Taps for any other type do
	// nothing.
	if (activity.category.getInviteTitle().equals(
			OfferLauncher.APPSHOOT_TYPE)
			|| activity.category.getInviteTitle().equals(
					OfferLauncher.WEB_TYPE)) {
		
		 // A new task is created on each click, since an AsyncTask instance can execute only once.
		 // The empty array passes no parameters.
		 new AuditTask(activity).execute(new Integer[0]);
		 
	} 
	
}
}
