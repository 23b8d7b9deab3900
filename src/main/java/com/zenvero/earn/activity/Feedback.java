/*
 * Shows the feedback form. onCreate fills the contact field with the stored phone number and gives
 * each button its own listener, which receives the activity and can reach contactInput,
 * contentInput and resultHandler through it. deletePath and deleteDirectory remove a single file
 * or a whole directory tree, and share the deleted flag across the recursive calls.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;

import java.io.File;

public class Feedback extends BaseActivity{
	String path = null ;
    EditText contactInput;
    EditText contentInput;
    ProgressDialog progressDialog;
	public FeedbackResultHandler resultHandler;
	private boolean deleted = false;
    private File tempFile = null;
    File cacheDir = null;
    
    
	/**
	 * Deletes every entry under strPath depth first, then the directory itself. Returns false for
	 * a missing path or a plain file, and stops at the first entry that cannot be removed, leaving
	 * the rest in place.
	 */
	private boolean deleteDirectory(String strPath) {
		boolean flag = false;
		if (!strPath.endsWith(File.separator)) {
			strPath = strPath + File.separator;
		}
		File dirFile = new File(strPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return flag;
		}
		// deleted starts true, so an empty directory goes straight to its own delete.
		deleted = true;
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				deleted = new File(files[i].getAbsolutePath()).delete();
				if (!deleted) break;
			}
			else {
				deleted = deleteDirectory(files[i].getAbsolutePath());
				if (!deleted) break;
			}
		}
		if (!deleted) return false;

		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets deleted, then deletes a plain file directly or hands a directory to deleteDirectory;
	 * a path that does not exist returns false.
	 */
	public final boolean deletePath(String strPath) {
		deleted = false;
		tempFile = new File(strPath);
		if (!tempFile.exists()) {
			return deleted;
		}
		if (tempFile.isFile()) {
			return tempFile.delete();
		} else {
			return deleteDirectory(strPath);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		Button closeButton = (Button) findViewById(R.id.btn_title_back);
		closeButton.setOnClickListener(new FeedbackCloseListener(this));
		resultHandler = new FeedbackResultHandler(this);
		UserStore userInfo = new UserStore(this);
		contactInput = (EditText)findViewById(R.id.EditText_Feedback_Contact);
		contentInput = (EditText)findViewById(R.id.EditText_Feedback_Content);
		// Pre-fills the contact field with the stored phone number, which the user can still edit.
		contactInput.setText(userInfo.getPhone());
		Button submitButton = (Button)findViewById(R.id.Button_OK);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		Button cancelButton = (Button)findViewById(R.id.Button_Cancel);
		cancelButton.setOnClickListener(new FeedbackBackListener(this));	
		}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}	
	@Override
	public void onResume() {
		super.onResume();
		ApkManager manager = ApkManager.getInstance(this);
		MobclickAgent.onResume(this, ApiConfig.appKey, manager.getChannel("zqer_market"));
	}
}
