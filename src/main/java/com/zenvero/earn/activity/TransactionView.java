/*
 * Shows one Transaction passed in the "tranc" extra. onCreate reads it and copies its id, type,
 * amount, action, category type, log info, creation time and status into the matching TextViews.
 * The back button finishes the screen through FinishOnClickListener. Pause and resume report to
 * MobclickAgent with ApiConfig.appKey and the channel from ApkManager.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.Transaction;
import com.zenvero.download.utils.ApkManager;

public class TransactionView extends BaseActivity
{
  private Transaction transaction = null;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.transaction_view);
    ((Button)findViewById(R.id.btn_title_back)).setOnClickListener(new FinishOnClickListener(this));
    // The extras must exist and hold a Transaction under "tranc". If the key is missing the field
    // stays null, and the setText calls below would throw.
    this.transaction = ((Transaction)getIntent().getExtras().getSerializable("tranc"));
    ((TextView)findViewById(R.id.transaction_id)).setText(this.transaction.getTransactionId());
    ((TextView)findViewById(R.id.transaction_type)).setText(this.transaction.getTransactionType());
    ((TextView)findViewById(R.id.amount)).setText(this.transaction.getAmount());
    ((TextView)findViewById(R.id.action_type)).setText(this.transaction.getActionType());
    ((TextView)findViewById(R.id.cate_type)).setText(this.transaction.getCateType());
    ((TextView)findViewById(R.id.log_info)).setText(this.transaction.getLogInfo());
    ((TextView)findViewById(R.id.create_time)).setText(this.transaction.getCreateTime());
    ((TextView)findViewById(R.id.status)).setText(this.transaction.getStatus());
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onResume()
  {
    super.onResume();
    ApkManager localApkManager = ApkManager.getInstance(this);
    String str = localApkManager.getChannel("zqer_market");
    MobclickAgent.onResume(this, ApiConfig.appKey, str);
  }
}
