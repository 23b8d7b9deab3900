/*
 * Sets up an about screen from the more_about layout: it hides five text views unless the running
 * package name matches one fixed value, fills in a version line and the title, and wires the back
 * button to AboutCloseListener. The version line and the analytics call in onResume both read the
 * market channel through ApkManager.getInstance. onPause and onResume report the screen to
 * MobclickAgent.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.download.utils.ApkManager;

public class About extends BaseActivity {
    private TextView bdEmailView;
    private TextView emailView;
    private TextView rongyuView;
    private TextView rongyuView1;
    private TextView rongyuView2;

    @Override // com.zenvero.earn.activity.BaseActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about);
        this.rongyuView = (TextView) findViewById(R.id.TextView_rongyu);
        this.rongyuView1 = (TextView) findViewById(R.id.TextView_rongyu1);
        this.rongyuView2 = (TextView) findViewById(R.id.TextView_rongyu2);
        this.bdEmailView = (TextView) findViewById(R.id.TextView_BD_Email);
        this.emailView = (TextView) findViewById(R.id.TextView_Email);
        // Every other package name hides the five text views; gone views take no layout space.
        if (!"com.zhuanqianer.partner".equals(getPackageName())) {
            this.rongyuView.setVisibility(View.GONE);
            this.rongyuView1.setVisibility(View.GONE);
            this.rongyuView2.setVisibility(View.GONE);
            this.bdEmailView.setVisibility(View.GONE);
            this.emailView.setVisibility(View.GONE);
        }
        // The version line is the formatted setting_about_release_ver string holding the version
        // name, then two spaces and the channel in parentheses; formatted text X and channel Y
        // give "X  (Y)".
        ApkManager client = ApkManager.getInstance(this);
        ((TextView) findViewById(R.id.TextView_release_ver)).setText(String.valueOf(String.format(getResources().getString(R.string.setting_about_release_ver), client.getVersionName())) + "  (" + client.getChannel("zqer_market") + ")");
        ((TextView) findViewById(R.id.textview_top_title)).setText(getResources().getString(R.string.more_about));
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new AboutCloseListener(this));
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
