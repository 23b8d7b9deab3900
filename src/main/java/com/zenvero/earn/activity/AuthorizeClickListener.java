/*
 * Starts Weibo authorization when the activity's sign button is clicked, and the result goes to an
 * AuthCallback bound to the same activity.
 */
package com.zenvero.earn.activity;

import android.view.View;

import com.zenvero.zqr.weibo.WeiboAuth;

final class AuthorizeClickListener implements View.OnClickListener {
	

	final AuthorizeActivity activity;
	
	AuthorizeClickListener(AuthorizeActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// Only the sign button reacts; clicks from any other view have no effect.
		if (view == this.activity.signButton) {
			this.activity.weiboClient = WeiboAuth.getInstance();
			WeiboAuth.setAppInfo(WeiboAuth.appKey, WeiboAuth.appSecret);
			this.activity.weiboClient.setRedirectUrl("http://www.sample-site.example");
			this.activity.weiboClient.authorize(this.activity, new AuthCallback(this.activity));
		}
	}
}
