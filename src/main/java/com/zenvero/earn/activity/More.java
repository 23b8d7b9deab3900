/*
 * Builds the "more" screen. onCreate attaches each row of the layout to its own listener object
 * and hides rows that depend on the package name or on whether a password is stored. It also
 * prepares a progress dialog that cannot be cancelled, used while deleting. Dialog 1 is an
 * inflated prompt, and the text on its button decides in exitbutton3 whether to start
 * CacheDirThread or to finish and call exitApp. deletePath and deleteDirectory remove a single
 * file or the .apk files of a folder, and share the deleteSucceed and targetFile fields. onResume
 * and onPause open and close the MobclickAgent analytics session.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.ApkManager;

import java.io.File;

public class More extends BaseActivity {
	/**
	 * Read in onCreate to decide whether the point marker and the reset-password row are shown; an
	 * empty stored password counts as no password.
	 */
	private UserStore userInfo;
	private LayoutInflater inflater;
	// dialog view
	View exitView;
	// ***** Cache *****
	public UpdateCheckHandler cacheHandler;
	ProgressDialog progressDialog;
	/**
	 * Cannot be cancelled, so it stays up while CacheDirThread runs; only exitbutton3 shows it.
	 */
	ProgressDialog deleteDialog;
	// exit dialog
	TextView exitContentView;
	/**
	 * Assigned only when dialog 1 is created, so exitbutton3 depends on that dialog having been
	 * built before it reads the text.
	 */
	Button exitButton;
	/**
	 * Hidden at start when a password already exists, and again when a started activity returns
	 * RESULT_OK.
	 */
	private ImageView pointImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);

		// init user store
		userInfo = new UserStore(this);

		// cache handler
		cacheHandler = new UpdateCheckHandler(this);
		
		deleteDialog = new ProgressDialog(this);
		deleteDialog.setMessage("正在删除，请稍后......");
		deleteDialog.setCancelable(false);

		// dialog
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// bind click listener user profile section
		RelativeLayout ProfileRL = (RelativeLayout) findViewById(R.id.layout_more_profile);
		pointImage = (ImageView) findViewById(R.id.img_point);
		if (!userInfo.getPassword().equals("")) {
			pointImage.setVisibility(View.GONE);
		}

		ProfileRL.setOnClickListener(new MoreProfileClickListener(this));
		
		// 意见反馈
		RelativeLayout FeedbackRL = (RelativeLayout) findViewById(R.id.layout_more_feedback);
		FeedbackRL.setOnClickListener(new MoreFeedbackClickListener(this));
		
		// 关于我们
		RelativeLayout AboutRL = (RelativeLayout) findViewById(R.id.layout_more_about);
		AboutRL.setOnClickListener(new MoreAboutClickListener(this));
		
		//赚钱帮助
		RelativeLayout HelpRL = (RelativeLayout) findViewById(R.id.layout_more_help);
		HelpRL.setOnClickListener(new MoreHelpClickListener(this));

		//新闻资讯
		RelativeLayout NewsRl = (RelativeLayout) findViewById(R.id.layout_more_news);
		NewsRl.setOnClickListener(new MoreNewsClickListener(this));

		//排行榜单
		RelativeLayout rankListRL = (RelativeLayout) findViewById(R.id.layout_more_ranklist);
		rankListRL.setOnClickListener(new MoreRankClickListener(this));
		
		//签到
		RelativeLayout signinRL = (RelativeLayout) findViewById(R.id.layout_more_sign);
		signinRL.setOnClickListener(new MoreSignedClickListener(this));
		// 签到
		RelativeLayout signinRL1 = (RelativeLayout) findViewById(R.id.layout_more_sign);
		signinRL1.setOnClickListener(new MoreSignInClickListener(this));

		// 更新检查
		RelativeLayout UpdateRL = (RelativeLayout) findViewById(R.id.layout_more_update);
		UpdateRL.setOnClickListener(new MoreUpdateCheckClickListener(this));
		
		// 晒单论坛
		RelativeLayout BaskInRl = (RelativeLayout) findViewById(R.id.layout_more_bask_in_single);
		// The row stays visible only when the app's package name equals this one literal; every
		// other build hides it, though its listener is still attached.
		if(!"com.zhuanqianer.partner".equals(getPackageName())){
			BaskInRl.setVisibility(View.GONE);
		}
		BaskInRl.setOnClickListener(new MoreBaskInClickListener(this));
		
		// 重置密码
		RelativeLayout resetPasswordRL = (RelativeLayout) findViewById(R.id.layout_more_setpassword);
		TextView PasswordTv= (TextView) findViewById(R.id.textview_more_ranklist);
				PasswordTv.setText(getResources().getString(R.string.resetpassword));
		// Mirrors the point marker: the reset row appears only once a password is stored, while
		// the marker shows only before that.
		if(userInfo.getPassword().equals("")){
			resetPasswordRL.setVisibility(View.GONE);
		}
		resetPasswordRL.setOnClickListener(new MoreResetPasswordClickListener(this));
		
		// 清空缓存
		RelativeLayout ClearCacheRL = (RelativeLayout) findViewById(R.id.layout_more_dele);
		ClearCacheRL.setOnClickListener(new MoreClearCacheClickListener(this));
		//推广页|分享任务页
		RelativeLayout freeRL = (RelativeLayout) findViewById(R.id.layout_more_free);
		if(!"com.zhuanqianer.partner".equals(getPackageName())){
			freeRL.setVisibility(View.GONE);
		}
		freeRL.setOnClickListener(new MoreFreeClickListener(this));
		// 每日竞猜
		RelativeLayout guessingRL = (RelativeLayout) findViewById(R.id.layout_more_guessing);
		guessingRL.setOnClickListener(new MoreGuessingClickListener(this));
		
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// inflate exit dialog view
			exitView = inflater.inflate(R.layout.exit_dialog_app, null);

			exitContentView = (TextView) exitView.findViewById(R.id.exitcontent);
			exitButton = (Button) exitView.findViewById(R.id.btnTag);
			exitView.getBackground().setAlpha(1450);

			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setMessage("温馨提示").setTitle("").setNegativeButton("登录",
					new MoreDialogCancelListener(this)).setPositiveButton("否",
					new MoreDialogDismissListener(this));
			dialog = builder.create(exitView);

			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// Requires this activity to run embedded in a Main parent; a different or absent
			// parent makes the cast or the field access throw.
			Main mainActivity = (Main) this.getParent();
			mainActivity.moreIndicator.setVisibility(View.GONE);
			pointImage.setVisibility(View.GONE);

		}
	}

	/**
	 * Chooses by what exists at the path. A missing path returns false, a plain file goes to
	 * deleteFile, and anything else goes to deleteDirectory, which removes only the .apk files
	 * directly inside it.
	 */
	public final boolean deletePath(String filePathAndName) {
		deleteSucceed = false;
		targetFile = new File(filePathAndName);
		if (!targetFile.exists()) {
			// 文件不存在
			return deleteSucceed;
		}
		if (targetFile.isFile()) {
			return deleteFile(filePathAndName);
		}
		// path
		return deleteDirectory(filePathAndName);
	}

	/**
	 * Shared state for deletePath and deleteDirectory: reset at the start of each deletePath call
	 * and overwritten by every deletion attempt in the loop.
	 */
	private boolean deleteSucceed = false;
	private File targetFile = null;

	private boolean deleteDirectory(String dir) {
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}

		File dirFile = new File(dir);

		if (!dirFile.exists() || !dirFile.isDirectory()) {

			return false;

		}

		// Starts true, so an empty folder or one with no .apk files counts as success.
		deleteSucceed = true;

		// delete all apk files in folder
		File[] files = dirFile.listFiles();
		// Only plain files directly in the folder whose names end in .apk are deleted, and
		// subfolders and other files stay. For a.apk, notes.txt and b.apk, both .apk files go and
		// the result is true. If deleting a.apk fails, the loop stops, b.apk is left and false is
		// returned.
		for (int i = 0; i < files.length; i++) {

			// delete sub file
			if (files[i].isFile() && files[i].toString().endsWith(".apk")) {
				deleteSucceed = new File(files[i].getAbsolutePath()).delete();
				if (!deleteSucceed)
					break;
			}
		}

		if (!deleteSucceed) {
			return false;
		}

		return deleteSucceed;

	}

	@Override
	public void exitbutton3(View v) {

		// The dele_now label marks the dialog as the clear prompt: the dialog is removed, the
		// blocking progress dialog is shown and CacheDirThread is started with this activity. Any
		// other label finishes the activity and calls exitApp.
		if (exitButton.getText().equals(getResources().getString(R.string.dele_now))) {

			removeDialog(1);
			deleteDialog.show();
			new CacheDirThread(this).start();
			return;
		} else {
			finish();
			this.exitApp();
		}

	}

	@Override
	public void exitbutton4(View v) {
		// Removing rather than dismissing discards dialog 1, so the next request for it runs
		// onCreateDialog again and reassigns exitButton.
		removeDialog(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts an analytics session keyed by the app key and the channel read for
		// "zqer_market"; onPause closes it.
		ApkManager am = ApkManager.getInstance(this);
		MobclickAgent.onResume(this, ApiConfig.appKey,
				am.getChannel("zqer_market"));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
