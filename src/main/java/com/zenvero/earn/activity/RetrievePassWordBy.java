/*
 * Collects the identifier that the account was bound to and starts RetrievePassWordByTask with it.
 * onCreate reads the "RetrievePassWordBy" extra: "Mailbox" sets verifyType to "email" and "QQ"
 * sets it to "qq". Any other value shows the phone label and leaves verifyType null. On submit,
 * the trimmed input is stored in boundByContent, dialogId is reset to 1, dialog 1 is shown, and
 * the task starts with the argument "1".
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvero.zqr.R;

public class RetrievePassWordBy extends Activity implements View.OnClickListener
{
	private TextView boundByLabel;
	private EditText boundByContentInput;
	private Button submitButton;
	String boundByContent;
	private String retrieveType;
	private LayoutInflater layoutInflater;
	ProgressDialog progressDialog;
	private Dialog dialog = null;
	String verifyType = null;
	private String savedValue = null;
	int dialogId = 1;

	public void onClick(View paramView)
	{
		if (paramView.equals(this.submitButton))
		{
			// Surrounding spaces are removed before sending. Empty input is not rejected here and
			// still goes to the task.
			this.boundByContent = this.boundByContentInput.getText().toString().trim();

			// Each submit starts again at stage 1, the check. The dialog is shown before the task
			// is started.
			this.dialogId = 1;
			showDialog(1);

			new RetrievePassWordByTask(this).execute(new String[] { "1" });
		}
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.retrieve_password_byqq);
		// The launching intent must carry the "RetrievePassWordBy" extra, which RetrievePassWord
		// sets. A missing key gives null, and the equals checks below would then throw.
		this.retrieveType = getIntent().getExtras().getString("RetrievePassWordBy");
		this.layoutInflater = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE));
		this.boundByLabel = ((TextView)findViewById(R.id.boundBy));
		this.boundByContentInput = ((EditText)findViewById(R.id.boundByContent));
		this.submitButton = ((Button)findViewById(R.id.btnSubmit));
		this.submitButton.setOnClickListener(this);

		if (this.retrieveType.equals("Mailbox")) {
			this.boundByLabel.setText(getResources().getString(R.string.input_mailbox));
			this.verifyType = "email";
		}
		else if (this.retrieveType.equals("QQ")) {
			this.boundByLabel.setText(getResources().getString(R.string.input_qq));
			this.verifyType = "qq";
		}
		else {
			this.boundByLabel.setText(getResources().getString(R.string.input_phone));
		}

		((Button)findViewById(R.id.btn_title_back)).setOnClickListener(new RetrievePassWordByBackListener(this));
	}
}
