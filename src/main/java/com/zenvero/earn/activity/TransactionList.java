/*
 * Lists transactions loaded in the background and shows centered text when the list is empty.
 * onCreate binds the progress views and buttons, and attaches the refresh and back listeners with
 * this activity. It then inserts a placeholder TextView next to the list, creates an empty
 * transactions list, and starts LoadTransactionsTask with this activity and the base context.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.Transaction;
import com.zenvero.download.utils.ApkManager;

import java.util.ArrayList;
import java.util.List;

public class TransactionList extends BaseActivity {
    public View listProgressBar;
    public View progressLayout;
    public Button refreshButton;
    public Button exitButton;
    public View toolbarProgressBar;
    ListView transactionListView;
    List<Transaction> transactions;
    Handler handler;

    public TransactionList() {
        // The Handler is created in the constructor, so it binds to the looper of the thread that
        // constructs the activity. On Android that is the main thread.
        this.handler = new Handler();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction);
        this.listProgressBar = findViewById(R.id.list_progressBar);
        this.progressLayout = findViewById(R.id.progressbar_layout);
        this.refreshButton = ((Button)findViewById(R.id.button_refresh));
        this.exitButton = ((Button)findViewById(R.id.btn_exit));
        this.refreshButton.setOnClickListener(new TransactionRefreshListener(this));
        this.exitButton.setOnClickListener(new TransactionBackListener(this));
        this.toolbarProgressBar = findViewById(R.id.toolbar_progressBar);

        this.transactionListView = ((ListView)findViewById(R.id.tran_list));
        TextView emptyTextView = new TextView(this);
        emptyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setText("暂无明细！");
        // The placeholder starts hidden. After setEmptyView, ListView shows it only while the
        // adapter is absent or empty, and hides the list in that case.
        emptyTextView.setVisibility(View.GONE);

        ((ViewGroup)this.transactionListView.getParent()).addView(emptyTextView);
        // ListView does not place the empty view in the layout itself. That is why the placeholder
        // is added to the list's parent first; without that step it would never appear.
        this.transactionListView.setEmptyView(emptyTextView);

        this.transactions = new ArrayList();
        new LoadTransactionsTask(this, getBaseContext()).execute(new Integer[0]);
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
