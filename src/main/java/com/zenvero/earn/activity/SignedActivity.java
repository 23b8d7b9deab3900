/*
 * Shows the daily check-in screen and starts its background tasks. onCreate binds the views and
 * hides the new-user button when UserStore.getNewUser() returns "0" or LogManager has no logs,
 * then starts SignedLoadTask. The sign button starts SignTask only when getSigned() returns "0",
 * otherwise it shows a toast. The new-user button starts RewardTask. onResume and onPause report
 * to MobclickAgent, using ApiConfig.appKey and the channel that ApkManager returns for
 * "zqer_market".
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.download.utils.ApkManager;

public class SignedActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;

    View progressLayout;
    View contentLayout;
    private Button signButton;
    Button newUserButton;
    ProgressDialog progressDialog;

    private UserStore accountHelper;

    TextView title1View;
    TextView title2View;
    TextView info1View;
    TextView info2View;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
            case R.id.btn_sign:
                UserStore userStore = new UserStore(this);
                // A new UserStore is created on each click instead of reusing accountHelper. Any
                // value other than "0" counts as already signed today.
                String isSigned = userStore.getSigned();
                // equals is called on the returned value, so getSigned must not return null here.
                if (isSigned.equals("0"))
                    new SignTask(this).execute(new Integer[0]);
                else
                    Toast.makeText(SignedActivity.this, "今日已签到", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_newuser:
                RewardTask rewardTask = new RewardTask(SignedActivity.this);
                rewardTask.execute(new Integer[]{});
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign);
        this.accountHelper = new UserStore(this);

        this.backButton = ((Button)findViewById(R.id.btn_title_back));
        this.backButton.setOnClickListener(this);
        this.signButton = ((Button)findViewById(R.id.btn_sign));
        this.signButton.setOnClickListener(this);

        this.progressLayout = findViewById(R.id.progressbar_layout);
        this.contentLayout = findViewById(R.id.LinearLayout_1);
        this.title1View = ((TextView)findViewById(R.id.title1));
        this.title2View = ((TextView)findViewById(R.id.title2));
        this.info1View = ((TextView)findViewById(R.id.info1));
        this.info2View = ((TextView)findViewById(R.id.info2));

        newUserButton = ((Button) findViewById(R.id.btn_newuser));
        newUserButton.setOnClickListener(this);

        String hasNewUserBonus = new UserStore(SignedActivity.this).getNewUser();
        // Either condition hides the button. It stays visible only when getNewUser() is not "0"
        // and logs exist.
        if (hasNewUserBonus.equals("0") || !new LogManager(SignedActivity.this).hasLogs())
            newUserButton.setVisibility(View.GONE);
        // The load task is started only after every view field is bound, because it receives this
        // activity.
        new SignedLoadTask(this).execute(new Integer[0]);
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
