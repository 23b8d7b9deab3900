/*
 * Handles the result of a Weibo authorization started from AuthorizeActivity. Cancel, error and
 * exception each show a long toast on the application context. A completed authorization stores
 * the returned token and expiry in the WeiboAuth singleton, then starts a LoginTask.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zenvero.zqr.weibo.AuthError;
import com.zenvero.zqr.weibo.AuthListener;
import com.zenvero.zqr.weibo.AuthToken;
import com.zenvero.zqr.weibo.WeiboAuth;
import com.zenvero.zqr.weibo.WeiboException;

final class AuthCallback implements AuthListener {
	
	final AuthorizeActivity activity;
	
	AuthCallback(AuthorizeActivity _activity) {
		activity = _activity;
	}
	

	@Override
	public final void onCancel() {
		Toast.makeText(activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// 保存授权成功后的令牌
		AuthToken accessToken = new AuthToken(token, WeiboAuth.appSecret);
		accessToken.setExpiresIn(expires_in);
		// The token is stored before the task is started, so it is already set when the task
		// begins.
		WeiboAuth.getInstance().setToken(accessToken);
		// The "1" argument reaches doInBackground, which does not read its params.
		new LoginTask(activity).execute(new String[]{"1"});
	}

	@Override
	public final void onError(AuthError error) {
		Toast.makeText(activity.getApplicationContext(),
				"Auth error : " + error.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onException(WeiboException exception) {
		Toast.makeText(activity.getApplicationContext(),
				"Auth exception : " + exception.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

};
