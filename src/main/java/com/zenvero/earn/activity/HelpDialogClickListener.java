package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zenvero.zqr.R;

final class HelpDialogClickListener implements View.OnClickListener {
final GameListActivity activity;
HelpDialogClickListener(GameListActivity gameListActivity) {
	activity=gameListActivity;
}
@Override
public void onClick(View v) {
	 // Each tap builds a new dialog and replaces the reference kept in activity.dialog.
	 activity.dialog = new AlertDialog.Builder(activity)
     .setTitle("帮助")
     .setMessage(R.string.gameinfo)
     .setPositiveButton("确定", null)
     .show();
		
	}
}
