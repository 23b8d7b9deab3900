/*
 * Shows one message passed by Home.openMessage under the "msg" extra, with the title as plain text
 * and the content rendered from HTML. The back button finishes the screen through its listener,
 * and analytics sessions are paired in onResume and onPause.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.ApkManager;

public class MessageView extends BaseActivity{
	private Message2 message = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_view);
		Button exitButton=(Button)this.findViewById(R.id.btn_title_back);
		exitButton.setOnClickListener(new MessageFinishClickListener(this));
		// The intent must carry extras with a Message2 under "msg". Otherwise a null value causes
		// a NullPointerException on this line or the next.
		message = (Message2) this.getIntent().getExtras().getSerializable("msg");
		TextView titleView = (TextView)findViewById(R.id.Message_Title);
		titleView.setText(message.getTitle());
		TextView contentView = (TextView)findViewById(R.id.Message_Content);
		// The content is parsed as HTML, so tags in the message body are formatted and not shown
		// as text.
		contentView.setText(Html.fromHtml(message.getContent()));
	}
	

	@Override
    public void onResume() {
        super.onResume();
        ApkManager appSettings = ApkManager.getInstance(this);
        String channel = appSettings.getChannel("zqer_market");
        MobclickAgent.onResume(this, ApiConfig.APPKEY, channel );
    }
  @Override  
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
