/*
 * Asks the server, off the UI thread, for the review status of a game task and shows it on the
 * activity's sign button. onPreExecute swaps the content for a progress view, and doInBackground
 * reads the adid and pgname query parameters from the category's invite content and passes them to
 * AdTypeFetcher.getAdType. onPostExecute maps the returned code to button text and restores the
 * content view.
 */
package com.zenvero.earn.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvero.zqr.api.AdTypeFetcher;

final  class AuditTask extends AsyncTask {
final GameActivity activity;
AuditTask(GameActivity gameActivity) {
	activity=gameActivity;
}

@Override
protected  Object doInBackground(Object... params) {
	AdTypeFetcher fetcher = new AdTypeFetcher(activity);
	
	String inviteContent = activity.category.getInviteContent();
	String adid = "";
	String pgname = "";
	// Without invite content, both parameters keep their initial values.
	if (null != inviteContent && !inviteContent.equals("")) {
		Uri uri = Uri.parse(inviteContent);
		adid = uri.getQueryParameter("adid");
		pgname = uri.getQueryParameter("pgname");
	}
	return fetcher.getAdType(adid, pgname);
}

@Override
protected  void onPostExecute(Object object) {
	String result=(String) object;
	// Any code other than 0, 1, -2 or 2 leaves the button text as it was, but the progress view is
	// still hidden.
	if (result.equals("0")) {
		// 正在审核
		activity.signButton.setText("正在审核..");
	} else if (result.equals("1")|| result.equals("-2")) {
		Toast.makeText(activity,"您已安装过此游戏，重复安装不会获取奖励！",
				Toast.LENGTH_SHORT).show();
		activity.signButton.setText("任务完成！");
		activity.signButton.setEnabled(false);
	} else if (result.equals("2")) {
		// 审核失败
		activity.signButton.setText("审核失败， 请重新上传..");
	} 
	
	activity.progressLayout.setVisibility(View.GONE);
	activity.contentLayout.setVisibility(View.VISIBLE);
	}

@Override
protected  void onPreExecute() {
	activity.progressLayout.setVisibility(View.VISIBLE);
	activity.contentLayout.setVisibility(View.GONE);
	
}
}
