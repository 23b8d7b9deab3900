/*
 * Shows a list backed by FreeAdapter and prepares a data directory on external storage for
 * unpacking. onCreate adds a text footer to the list, attaches the adapter and click listeners,
 * creates a progress dialog that cannot be dismissed during the long unpack, and starts
 * PackageLoadTask last. exitbutton3 opens MakeMoney with dataDirPath and closes this screen.
 * onCreateDialog builds the only dialog, for id 1.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.ApkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreeActivity extends BaseActivity {
	LinearLayout infoLayout;
	ListView typeList;

	FreeAdapter typeAdapter;
	List types;
	ProgressDialog decompressDialog;

	File externalDir;
	String dataDirPath;
	String extractPath = null;
	AlertDialog dialog;
	Button helpButton;
	Button exitButton;
	private boolean extracting = false;
	View loadingView;
	View progressLayout;
	UserStore userInfo = null;
	private File tempFile = null;
	private LayoutInflater inflater;

	/**
	 * Public and bound to this activity at construction, so it exists before onCreate runs.
	 */
	public Handler handler = new FreeActivityHandler(this);

	@Override
	public void exitbutton3(View view) {
		// The package is unpacked: its offers are listed from the APKs in dataDirPath.
		startActivity(new Intent(this, MakeMoney.class).putExtra("path", dataDirPath));
		// Finishing after the start means Back from MakeMoney does not return to this screen.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free);
		loadingView = findViewById(R.id.list_progressBar);
		progressLayout = findViewById(R.id.progressbar_layout);
		helpButton = (Button) findViewById(R.id.button_help);
		exitButton = (Button) findViewById(R.id.btn_exit);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userInfo = new UserStore(this);

		// Footer built in code: a title and a description stacked vertically, shown below the list
		// items.
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new ListView.LayoutParams(
				ListView.LayoutParams.FILL_PARENT,
				ListView.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView label = new TextView(this);
		label.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		label.setText(getString(R.string.freetypeinfotitle));
		label.setTextColor(Color.BLACK);
		label.setTextSize(18);

		TextView label1 = new TextView(this);
		label1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		label1.setText(getString(R.string.freetypeinfo));
		label1.setTextColor(Color.BLACK);
		ll.addView(label);
		ll.addView(label1);
		typeList = (ListView) findViewById(R.id.free_typelist);
		// The footer is added before setAdapter, since older Android versions reject adding a
		// footer after the adapter is set.
		typeList.addFooterView(ll);
		types = new ArrayList();
		typeAdapter = new FreeAdapter(this, this);
		typeList.setAdapter(typeAdapter);
		infoLayout = (LinearLayout) findViewById(R.id.freeinfolin);
		externalDir = Environment.getExternalStorageDirectory();
		// Concatenating a File uses its path string, giving the external storage path plus
		// "/.zhuanqianer/", with a trailing separator.
		dataDirPath = externalDir + "/.zhuanqianer/";
		decompressDialog = new ProgressDialog(this);
		decompressDialog.setMessage("由于包比较大，解压需耗时1-2分钟，请耐心等待......");
		// Not cancelable, so the user cannot dismiss the message while unpacking is still running.
		decompressDialog.setCancelable(false);
		helpButton.setOnClickListener(new HelpClickListener(this));
		exitButton.setOnClickListener(new CloseClickListener(this));
		typeList.setOnItemClickListener(new PackageItemClickListener(this));
		// Loading starts only after the list, adapter and listeners exist.
		new PackageLoadTask(this).execute();

	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 1 is handled; any other id returns null, so no dialog is created.
		switch (id) {
		case 1:
			View layout = inflater.inflate(R.layout.exit_dialog_app, null);
			TextView exitView = (TextView) layout
					.findViewById(R.id.exitcontent);
			exitView.setText(getResources().getString(
					R.string.decompression_accomplish));
			Button cancelBtn = (Button) layout.findViewById(R.id.btnCancel);
			// The layout's own cancel button is hidden, leaving the builder's two buttons as the
			// only choices.
			cancelBtn.setVisibility(View.GONE);
			layout.getBackground().setAlpha(1450);

			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setMessage("温馨提示")
					.setTitle("")

					.setNegativeButton("登录", new DismissDialogClickListener(this))
					.setPositiveButton("否",
							new DialogDismissClickListener(this));
			dialog = builder.create(layout);
			break;
		}
		return dialog;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void onResume() {
		super.onResume();
		ApkManager manager = ApkManager.getInstance(this);
		// The analytics session resumes here and pauses in onPause, keeping the two calls paired.
		MobclickAgent.onResume(this, ApiConfig.appKey, manager.getChannel("zqer_market"));
	}
}
