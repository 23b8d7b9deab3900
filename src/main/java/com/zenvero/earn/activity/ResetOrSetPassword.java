/*
 * Validates a new password that is typed twice and, if it passes, shows a spinner dialog and
 * starts ResetPasswordTask with this activity. onCreate binds the two fields, the error area and
 * two buttons, and registers this activity as the listener for both buttons, so onClick tells them
 * apart by the clicked view. The checks run in a fixed order: both fields are non-empty, both are
 * 6 to 8 characters after trimming, the two are equal, and no character falls in the listed CJK,
 * punctuation or width-form blocks. Each failure shows the error area with its own resource
 * string, and nothing is sent.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.UserStore;

public class ResetOrSetPassword extends Activity implements View.OnClickListener
{
	private Button submitButton;
	EditText passwordInput;
	EditText affirmPasswordInput;
	private String password;
	String affirmPassword;
	private LinearLayout errorLayout;
	private TextView errorText;
	ProgressDialog progressDialog;
	private Button exitButton;

	UserStore accountHelper;

	public void onClick(View view)
	{
		if (view.equals(submitButton))
		{
			this.password = passwordInput.getText().toString().trim();
			this.affirmPassword = affirmPasswordInput.getText().toString().trim();
			// The values are trimmed before this test, so input made only of spaces counts as
			// empty and gets the nullpassword message.
			if ((!this.password.equals("")) && (!this.affirmPassword.equals("")))
			{
				int passwordLength = this.password.length();
				int affirmLength = this.affirmPassword.length();
				// Both lengths must fall in 6..8 inclusive, so 5 or 9 characters in either field
				// shows lengtherro. Unlike the mismatch case, the fields are not cleared here.
				if ((passwordLength >= 6) && (passwordLength <= 8) && (affirmLength <= 8) && (affirmLength >= 6)) {
					if (!this.password.equals(this.affirmPassword))
					{
						// Shows the error area, and both fields are cleared
						// so the user must type the pair again.
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText(getResources().getString(R.string.erropassword));
						passwordInput.setText("");
						affirmPasswordInput.setText("");
					} 
					else if (this.password.equals(this.affirmPassword)){
						// Both strings are equal at this point, so scanning either one covers
						// both.
						char[] list = this.affirmPassword.toCharArray();
						// Reject Chinese characters and full-width punctuation
						boolean hasChinese = false;
						for (int i = 0; i < list.length; ++i) {
							// Each char is classified on its own, so a character outside the Basic
							// Multilingual Plane is tested by its surrogate halves, which are in
							// none of the listed blocks.
							Character.UnicodeBlock ub = Character.UnicodeBlock.of(list[i]);
							if ((ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
								hasChinese = true;
								break;
							}
						}
						if (hasChinese)
						{
							errorLayout.setVisibility(View.VISIBLE);
							errorText.setText(getResources().getString(R.string.chineseerro));
							passwordInput.setText("");
							affirmPasswordInput.setText("");
						}
						else
						{
							// Hides the error area before the request starts.
							errorLayout.setVisibility(View.GONE);
							// A new dialog is built on every valid submit and shown before the
							// task starts. Because it is cancelable, the back key can dismiss it.
							progressDialog = new ProgressDialog(this);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setTitle("更新检查");
							progressDialog.setMessage("更新检查中...");
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(true);
							progressDialog.show();
							// The task is constructed with this activity and gets no string
							// arguments.
							new ResetPasswordTask(this).execute(new String[0]);
						}
					}
				}
				else
				{
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(getResources().getString(R.string.lengtherro));
				}
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(R.string.nullpassword));
			}
		}

		// This check runs separately from the submit branch. The two buttons come from different
		// ids, so only the exit button finishes the activity.
		if (view.equals(exitButton))
			finish();
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		setContentView(R.layout.resetpassword);
		submitButton = (Button)findViewById(R.id.btnSubmit);
		passwordInput = (EditText)findViewById(R.id.epassword);
		affirmPasswordInput = (EditText)findViewById(R.id.affirmepassword);
		errorLayout = ((LinearLayout)findViewById(R.id.progressbar_layout));
		errorText = ((TextView)findViewById(R.id.erroText));
		submitButton.setOnClickListener(this);
		exitButton = ((Button)findViewById(R.id.btn_exit));
		exitButton.setOnClickListener(this);
		accountHelper = new UserStore(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onStart()
	{
		super.onStart();
	}
}
