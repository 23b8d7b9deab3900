/*
 * Offers two ways to recover a password and opens RetrievePassWordBy for the one chosen. Both
 * layouts share onClick, and the "RetrievePassWordBy" extra carries "Mailbox" or "QQ".
 * RetrievePassWordBy reads that extra in its onCreate to pick its label and verification type.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvero.zqr.R;

public class RetrievePassWord extends Activity implements View.OnClickListener
{
	private RelativeLayout mailboxLayout;
	private RelativeLayout qqLayout;

	public void onClick(View v)
	{
		Intent intent = new Intent(this, RetrievePassWordBy.class);
		Bundle bundle = new Bundle();
		if (v.equals(this.mailboxLayout))
		{
			bundle.putString("RetrievePassWordBy", "Mailbox");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (v.equals(this.qqLayout)){
			bundle.putString("RetrievePassWordBy", "QQ");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else {
			Toast.makeText(this, "此功能暂时不支持请使用上面两种方法！", 1000).show();
		}
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.retrieve_password);
		// The back button gets its own RetrievePassWordBackListener, so this onClick only receives
		// clicks from the two layouts.
		this.mailboxLayout = ((RelativeLayout)findViewById(R.id.layout_retrieve_byMailbox));
		this.mailboxLayout.setOnClickListener(this);
		this.qqLayout = ((RelativeLayout)findViewById(R.id.layout_retrieve_byQQ));
		this.qqLayout.setOnClickListener(this);
		((Button)findViewById(R.id.btn_title_back)).setOnClickListener(new RetrievePassWordBackListener(this));
	}
}
