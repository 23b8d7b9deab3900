/*
 * Dialog button listener for an email entry box in WebActivity. Empty input shows a short toast
 * asking for an address; any other input starts a send.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class EmailDialogListener implements DialogInterface.OnClickListener {
	
	final WebActivity activity;
	private final EditText input;
	
	EmailDialogListener(WebActivity _activity, EditText _input) {
		activity = _activity;
		input = _input;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if(input.getText() == null || input.getText().toString().equals("")){
    		Toast.makeText(activity, "请先输入邮箱！", Toast.LENGTH_SHORT).show();
    	}else{
			// The typed address becomes strings[0] in SendEmailTask, which sends it with the
			// category's download URL.
			new SendEmailTask(activity).execute(new String[]{input.getText().toString()});
    	}
		
    }
}
