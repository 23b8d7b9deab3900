/*
 * Screen for a category task that starts a Weibo authorization when the stored token is not valid.
 * onCreate reads the CategoryInfo "cate" extra and loads the saved token from UserStore into
 * sinaAuth. The sign button builds a Weibo instance from the category's key and URL. It calls
 * authorize with a SinaAuthListener only when that token's session is invalid. Pause and resume
 * report to MobclickAgent in the same way as the other screens.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

public class SinaActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;

    private Button signButton;
    UserStore accountHelper;
    /**
     * The field is static, so the token is shared by every instance and outlives this activity.
     * Each onCreate overwrites it with the value from UserStore.
     */
    public static Oauth2AccessToken sinaAuth;

    private CategoryInfo category;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
            case R.id.btn_sign:
                Weibo weibo = Weibo.getInstance(this.category.getSinaKey(), this.category.getSinaUrl());

                // When the session is still valid, this click does nothing.
                if (!sinaAuth.isSessionValid())
                    weibo.authorize(this, new SinaAuthListener(this));
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina);
        this.accountHelper = new UserStore(this);
        this.category = ((CategoryInfo)getIntent().getSerializableExtra("cate"));
        this.backButton = ((Button)findViewById(R.id.btn_title_back));
        this.backButton.setOnClickListener(this);
        this.signButton = ((Button)findViewById(R.id.btn_sign));
        this.signButton.setOnClickListener(this);
        this.sinaAuth = this.accountHelper.getWeiboToken();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        ApkManager manager = ApkManager.getInstance(this);
        String channel = manager.getChannel("zqer_market");
        MobclickAgent.onResume(
                this,
                ApiConfig.appKey,
                channel);
    }
}
