/*
 * Shows the more_bask_in_single layout under the shared BaseActivity setup, with the back button
 * bound to BaskFinishListener, and reports pause and resume to MobclickAgent.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.download.utils.ApkManager;

public class BaskInSingle extends BaseActivity {
    @Override // com.zenvero.earn.activity.BaseActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_bask_in_single);
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new BaskFinishListener(this));
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call below, so each visit to this screen is
        // reported as both started and ended.
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    public void onResume() {
        // Each resume reports the app key from ApiConfig and the channel from ApkManager.
        super.onResume();
        ApkManager client = ApkManager.getInstance(this);
        MobclickAgent.onResume(this, ApiConfig.appKey, client.getChannel("zqer_market"));
    }
}
