/*
 * A help menu with two rows; tapping one opens Help with the int "type" extra that selects the
 * page there. The back button has its own listener, and onPause and onResume only report to the
 * analytics agent.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.download.utils.ApkManager;

public class HelpListActivity extends BaseActivity implements View.OnClickListener {
	 RelativeLayout friendLayout;
	 RelativeLayout shootLayout;
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.helplist);
         friendLayout = (RelativeLayout)findViewById(R.id.friend);
         friendLayout.setOnClickListener(this);
         shootLayout = (RelativeLayout)findViewById(R.id.shoot);
         shootLayout.setOnClickListener(this);
 		((Button) findViewById(R.id.btn_title_back))
 				.setOnClickListener(new HelpListBackClickListener(this));

     }
     @Override
     public void onClick(View v) {
        // The friend row sends type 0 and the shoot row sends type 1, the two values Help
        // recognises; other view ids are ignored.
        switch(v.getId()){
        case R.id.friend:
        	Intent intent =  new Intent(this, Help.class);
        	intent.putExtra("type", 0);
        	startActivity(intent);
        	break;
         	 case R.id.shoot:
           Intent intent1 =  new Intent(this, Help.class);
           intent1.putExtra("type", 1);
           startActivity(intent1);
        	 
        	 break;
        }
    
    }
     @Override
     public void onPause(){
     	super.onPause();
     	com.umeng.analytics.MobclickAgent.onPause(this);
     }
     
     @Override
     public void onResume() {
         super.onResume();
         // The channel under "zqer_market" is passed along with ApiConfig.appKey, the same as in
         // the other activities.
         ApkManager apkUtilts = ApkManager.getInstance(this);
         String channel = apkUtilts.getChannel("zqer_market");
         com.umeng.analytics.MobclickAgent.onResume(this, ApiConfig.appKey, channel);
     }
}
