/*
 * Click handler that closes the AuthorizeActivity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class AuthorizeFinishClickListener implements android.view.View.OnClickListener {
	final AuthorizeActivity authorizeActivity;

	AuthorizeFinishClickListener(AuthorizeActivity authorizeactivity) {
       authorizeActivity=authorizeactivity;
	}

	public final void onClick(View view) {
		authorizeActivity.finish();
	}

}
