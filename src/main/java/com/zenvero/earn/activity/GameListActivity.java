/*
 * Shows the list of entries under a parent CategoryInfo passed in the "cate" extra. onCreate wires
 * the progress views, refresh, help and exit buttons, attaches a CategoryAdapter to the ListView,
 * and finally starts LoadCategoriesTask. The helper listeners, the adapter and the task each
 * receive this activity, and the public or package fields (progress views, items, adapter,
 * comparator) are where they reach its state. onPause and onResume only report to the analytics
 * agent.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.download.utils.ApkManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GameListActivity extends BaseActivity {
	public View listProgressBar;
	
    public View progressLayout;
    public View toolbarProgressBar;
    public Button refreshButton;
    public Button helpButton;
    
    /**
     * Built at construction and handed this activity, so it already exists when LoadCategoriesTask
     * runs.
     */
    public final Comparator itemComparator = new PriorityComparator(this);
    TextView titleView;
    LogManager localStore;
    ApkManager appUtils;
    CategoryInfo category;
    AlertDialog dialog;
    List items;
    ListView categoryList;
    CategoryAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        localStore = new LogManager(this);
        appUtils = ApkManager.getInstance(this);
        // Precondition: the Intent must carry a CategoryInfo under "cate", because the help flag
        // and the title are read from it without a null check.
        category = (CategoryInfo)getIntent().getSerializableExtra("cate");
        listProgressBar = findViewById(R.id.list_progressBar);
        progressLayout = findViewById(R.id.progressbar_layout);
        refreshButton = (Button) findViewById(R.id.button_refresh);
        // Hidden at start; its ReloadClickListener is still attached below.
        refreshButton.setVisibility(View.GONE);
        helpButton = (Button) findViewById(R.id.button_help);
        // The help button becomes visible only when the flag is exactly "1"; otherwise it keeps
        // the layout's visibility, though its listener is attached either way.
        if(category.getHelpFlag().equals("1")){
            helpButton.setVisibility(View.VISIBLE);
        }
        helpButton.setOnClickListener(new HelpDialogClickListener(this));
        titleView = (TextView) findViewById(R.id.textview_top_title);
        titleView.setText(category.getCateName());
        refreshButton.setOnClickListener(new ReloadClickListener(this));
        ((android.widget.Button)findViewById(R.id.btn_exit)).setOnClickListener(new FinishClickListener(this));
        toolbarProgressBar = findViewById(R.id.toolbar_progressBar);
        categoryList = (ListView) findViewById(R.id.cate_list);
        adapter = new CategoryAdapter(this, this);
        // items is created before LoadCategoriesTask starts at the end of onCreate.
        items = new ArrayList();
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        new LoadCategoriesTask(this).execute();
    }
    @Override
    public void onPause(){
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        ApkManager apkUtilts = ApkManager.getInstance(this);
        // Same analytics resume call as the other activities, with the channel read under
        // "zqer_market".
        String channel = apkUtilts.getChannel("zqer_market");
        com.umeng.analytics.MobclickAgent.onResume(this, ApiConfig.appKey, channel);
    }
}
