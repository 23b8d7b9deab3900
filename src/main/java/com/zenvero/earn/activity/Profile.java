/*
 * Edits the user's profile. onCreate fills the nickname and contact fields from UserStore and
 * leaves fields blank where the stored value is empty. Submit, cancel, back and the message check
 * box each get a separate listener object that takes this activity, and a ProfileHandler is
 * created for results. Dialog 1 is a single-button prompt telling the user to set a password
 * before binding any information. hasChineseChar is a static helper that scans text for CJK and
 * full-width characters.
 */
package com.zenvero.earn.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.ApkManager;

public class Profile extends BaseActivity {
	// Dialog
	private View dialogView;

	private LayoutInflater inflater;
	// ***** Profile *****
	public ProfileHandler resultHandler;
	ProgressDialog progressDialog;

	EditText nickNameEdit;
	EditText phoneEdit;
	EditText alipayEdit;
	EditText qqEdit;
	EditText emailEdit;
	/**
	 * Looked up only when no password is stored; otherwise it stays null.
	 */
	EditText passwordEdit;

	// 初始化密码
	private TextView password;
	private CheckBox cbMsgCheckBox;
	/**
	 * onCreateDialog returns this field for every id, so an id other than 1 yields whatever dialog
	 * was last built, or null.
	 */
	private Dialog dialog = null;

	String lastInput = "";
	/**
	 * Created from the base context in onCreate; every field's starting value and the password
	 * check come from it.
	 */
	UserStore userInfo = null;

	// 是否要求设置密码
	boolean passwordRequired = false;

	// 检查是否包含汉字
	public static boolean hasChineseChar(String input) {
		// Returns true at the first character whose Unicode block is CJK unified, compatibility or
		// extension-A ideographs, general punctuation, CJK symbols and punctuation, or halfwidth
		// and fullwidth forms. So "abc" gives false, "ab中" gives true, "a—b" also gives true
		// because the em dash is general punctuation, and an empty string gives false.
		boolean found = false;
		Character.UnicodeBlock ub = null;

		for (char c : input.toCharArray()) {
			ub = Character.UnicodeBlock.of(c);
			if ((ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
					|| (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
					|| (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
					|| (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
					|| (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
					|| (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
				found = true;
				break;
			}
		}
		return found;

	}

	@Override
	public void exitbutton3(View v) {
		// Removing rather than dismissing makes the next request for id 1 rebuild the dialog
		// through onCreateDialog.
		removeDialog(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_profile);
		userInfo = new UserStore(getBaseContext());

		// Profile
		resultHandler = new ProfileHandler(this);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// top title text
		TextView title = (TextView) findViewById(R.id.textview_top_title);
		title.setText(getResources().getString(R.string.more_profile));

		// zqer id
		TextView idTextView = (TextView) findViewById(R.id.textview_zqer_id);
		idTextView.setText(userInfo.getUserId());

		// nick name
		nickNameEdit = (EditText) findViewById(R.id.EditText_Profile_NickName);
		nickNameEdit.setText(userInfo.getNickname());

		// phone
		phoneEdit = (EditText) findViewById(R.id.EditText_Profile_Phone);
		// Empty stored values are skipped, so the field keeps what the layout defines for it.
		if (!userInfo.getPhone().equals(""))
			phoneEdit.setText(userInfo.getPhone());

		// alipay
		alipayEdit = (EditText) findViewById(R.id.EditText_Profile_Alipay);
		if (!userInfo.getAlipay().equals(""))
			alipayEdit.setText(userInfo.getAlipay());

		// qq
		qqEdit = (EditText) findViewById(R.id.EditText_Profile_QQ);
		if (!userInfo.getQq().equals(""))
			qqEdit.setText(userInfo.getQq());
		// email
		emailEdit = (EditText) findViewById(R.id.EditText_Profile_Email);
		if (!userInfo.getEmail().equals(""))
			emailEdit.setText(userInfo.getEmail());
		// 初始化密码
		if (userInfo.getPassword().equals("")
				|| userInfo.getPassword().equals(null)) {
			passwordRequired = true;
			passwordEdit = (EditText) findViewById(R.id.EditText_Profile_password);
			password = (TextView) findViewById(R.id.TextView_11);
			ImageView img_point = (ImageView) findViewById(R.id.img_point);
			
			passwordEdit.setVisibility(View.VISIBLE);
			password.setVisibility(View.VISIBLE);
			img_point.setVisibility(View.VISIBLE);
		}

		// top back button
		Button backBtn = (Button) findViewById(R.id.btn_title_back);
		backBtn.setOnClickListener(new ProfileFinishClickListener(this));

		cbMsgCheckBox = (CheckBox) findViewById(R.id.cbmsg);
		// Only the exact string "1" checks the box. The listener is attached afterwards, so this
		// first setChecked does not fire it.
		if (userInfo.getReceiveMsg().equals("1")) {
			cbMsgCheckBox.setChecked(true);
		}
		cbMsgCheckBox
				.setOnCheckedChangeListener(new ProfileCheckListener(this));

		// submit button click
		Button okBtn = (Button) findViewById(R.id.Button_OK);
		okBtn.setOnClickListener(new ProfileSubmitListener(this));

		// cancel button click
		Button cancelBtn = (Button) findViewById(R.id.Button_Cancel);
		cancelBtn.setOnClickListener(new ProfileBackListener(this));
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			dialogView = inflater.inflate(R.layout.exit_dialog_experience, null);
			TextView exitcontent = (TextView) dialogView
					.findViewById(R.id.exitcontent);
			Button cancel = (Button) dialogView.findViewById(R.id.cancel);
			Button confirm = (Button) dialogView.findViewById(R.id.confirm);
			// The cancel button is hidden, leaving confirm as the only visible button; the
			// builder's own buttons get empty labels.
			exitcontent.setText("绑定任何信息必须先设置密码");
			cancel.setText(getResources().getString(R.string.btn_cancel));
			cancel.setVisibility(View.GONE);
			confirm.setText(getResources().getString(R.string.btn_confirm));
			dialogView.getBackground().setAlpha(2500);
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setMessage(getResources().getString(R.string.txt_prompt))
					.setTitle("").setNegativeButton("",
							new ProfileDismissDialogListener(this)).setPositiveButton(
							"", new DialogDismissListener(this));
			dialog = builder.create(dialogView);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause bracket the analytics session, using the channel read for
		// "zqer_market".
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
