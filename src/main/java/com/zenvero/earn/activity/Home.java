/*
 * Shows the stored messages in a pull-to-refresh list and routes each one the user picks to the
 * screen for its type. HomeLoadTask fills the list in the background: the first load starts in
 * onCreate, a pull-down calls onLoad, a pull-up calls onRefresh, and a check-in message triggers
 * another load. onCreate also starts LogService. The methods share messageList, adapter,
 * selectedPosition and hasMore, and the adapter and listeners get this activity so they can reach
 * that state. The context menu either deletes the message at selectedPosition, from both the store
 * and the list, or opens it through openMessage. Analytics sessions are paired in onResume and
 * onPause.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Message2;
import com.zenvero.zqr.api.MessageDao;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.backend.LogService;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.OfferLauncher;
import com.zenvero.zqr.viewpager.LoadCallback;
import com.zenvero.zqr.viewpager.PullToRefreshView;
import com.zenvero.zqr.viewpager.RefreshCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Home  extends BaseActivity implements RefreshCallback, LoadCallback{
	
	ProgressDialog deleteProgressDialog;
	Message2 selectedMessage;
	PullToRefreshView pullRefreshView;
	
	int pageIndex;
	/**
	 * Index into messageList of the row the context menu acts on. onContextItemSelected reads it
	 * for every item id, so it must be a valid index when the menu is used, or get throws.
	 */
	int selectedPosition;
	boolean refreshing = false;
	Handler handler = new Handler();
	MessageListAdapter adapter;
	List messageList;
	ListView suggestionList;
	public View progressLayout;
	public View listProgressBar;
	TextView emptyView;

	public View toolbarProgressBar;
	public Button refreshButton;
	public Button clearButton;
	/**
	 * Set true in onCreate. onRefresh requests another page only while it is true; once it is
	 * false, pulling up just ends the spinner and shows a toast.
	 */
	private boolean hasMore;
	TextView accountBalanceView;
	
	private boolean initialized = false;
	public static final Comparator ascendingComparator = new NameComparator();
	public static final Comparator descendingComparator = new DateComparator();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Paging state starts over on each create, before the first load below is queued.
		pageIndex = 0;
		hasMore = true;
		listProgressBar = findViewById(R.id.list_progressBar);
		progressLayout = findViewById(R.id.progressbar_layout);
		UserStore sharedPrefs = new UserStore(this);
		deleteProgressDialog = new ProgressDialog(this);
		deleteProgressDialog.setTitle("提示");
		deleteProgressDialog.setMessage("正在删除，请稍后...");
		
		accountBalanceView = (TextView) this.findViewById(R.id.TextView_accountBalance);
		// The balance is read from the stored preferences once, at creation, and is not refreshed
		// here.
		accountBalanceView.setText(sharedPrefs.getAccountBalance());
		emptyView= (TextView) this.findViewById(R.id.tv_none);
		emptyView.setText("暂无消息！");
		refreshButton = (Button)this.findViewById(R.id.button_refresh);
		refreshButton.setOnClickListener(new HomeRefreshClickListener(this));
		
		clearButton =  (Button)this.findViewById(R.id.button_clear);
		clearButton.setOnClickListener(new ClearMessagesClickListener(this));
		
		toolbarProgressBar = findViewById(R.id.toolbar_progressBar);
		
		suggestionList = (ListView) this.findViewById(R.id.suggestion_list);	
		messageList = new ArrayList();
		adapter = new MessageListAdapter(this, this);
		suggestionList.setAdapter(adapter);	   
		suggestionList.setOnItemClickListener(new HomeItemClickListener(this));
		suggestionList.setOnCreateContextMenuListener(new HomeContextMenuListener(this));
		suggestionList.setOnItemLongClickListener(new HomeItemLongClickListener(this));
		// The first page is requested with the same argument 0 that onLoad uses. The task runs
		// asynchronously, so the list fills after onCreate returns.
		new HomeLoadTask(this, this.getBaseContext()).execute(new Integer[] {0});

		
		pullRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		// Both pull gestures are sent to this activity: pulling down calls onLoad and pulling up
		// calls onRefresh, whatever the Chinese comments below say.
		pullRefreshView.setLoadCallback(this);
		pullRefreshView.setRefreshCallback(this);
		
        // LogService is started again on every creation of this screen.
        Intent intent = new Intent();
	    intent.setClass(this, LogService.class);
	    this.startService(intent);
		initialized = true;
    }
	
	
	/**
	 * Keeps the message in selectedMessage, then branches on its type string. Suggest and webview
	 * messages both open OfferView with a CategoryInfo that holds only the message URL. A plain
	 * message is passed whole to MessageView. A transaction message opens TransactionList with no
	 * data. A check-in message is removed from the store and the list is reloaded. Any other type
	 * does nothing, and a null type throws.
	 */
	public final void openMessage(Message2 message)
	{
		selectedMessage = message;
		if(message.getType().equals(Message2.SUGGEST_TYPE))
		{
			Intent intent = new Intent(this, OfferView.class);
			Bundle b = new Bundle();
			CategoryInfo cate1 = new CategoryInfo();
			cate1.setCateUrl(message.getUrl());
			b.putSerializable("category", cate1);	
			intent.putExtras(b);
			startActivity(intent);
		
		}
		else if(message.getType().equals(Message2.WEBVIEW_TYPE))
		{
			Intent intent = new Intent(this, OfferView.class);
			Bundle b = new Bundle();
			CategoryInfo cate1 = new CategoryInfo();
			cate1.setCateUrl(message.getUrl());
			b.putSerializable("category", cate1);	
			intent.putExtras(b);
			startActivity(intent);
		}
		else if(message.getType().equals(Message2.MESSAGE_TYPE))
		{
			Intent intent = new Intent(this, MessageView.class);
			Bundle b = new Bundle();
			// MessageView reads the message back under this same "msg" key, so the two keys must
			// match.
			b.putSerializable("msg", message);
			intent.putExtras(b);
			startActivity(intent);
		}
		else if(message.getType().equals(Message2.TRANSACTION_TYPE))
		{
			Intent intent = new Intent(this, TransactionList.class);
			startActivity(intent);
		}
		else if(message.getType().equals(Message2.CHECKIN_TYPE))
		{
			// After the stored row is deleted, the list is rebuilt by a new load (argument 1)
			// rather than edited in place.
			MessageDao mdb = new MessageDao(this);
			mdb.deleteMessage(message);
			new HomeLoadTask(this, this).execute(new Integer[] {1});
			Toast.makeText(this, "请到赚钱中心签到,谢谢！", Toast.LENGTH_SHORT).show();
		}	
	}
		// 下拉刷新
		@Override
		public final void onLoad()
		{		
			// The refreshing flag is set before the task starts, so it already holds when the task
			// runs.
			refreshing = true;
			new HomeLoadTask(this, this).execute(new Integer[] {0});		
		}
		// 上拉刷新	
		@Override
		public final void onRefresh()
		{
			if (hasMore) {
				new HomeLoadTask(this, this).execute(new Integer[] {6});
			}else{
				pullRefreshView.finishLoading();  
				Toast.makeText(this, "您没有更多的消息了", 3000).show();
			}	
		}	
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			// The message is fetched before the switch, so an out-of-range selectedPosition fails
			// even for item ids the switch ignores.
			Message2 message = (Message2) messageList.get(this.selectedPosition);
			switch (itemId) {
            case 1:
            	
    			MessageDao mdb = new MessageDao(this);
    			mdb.deleteMessage(message);
      	        // Removing by index keeps the in-memory list in step with the store without a
      	        // reload; notifying the adapter then drops the row.
      	        this.messageList.remove(this.selectedPosition);
      	        this.adapter.notifyDataSetChanged();
     		
                break;
            // Invite messages copy their six invite fields into a CategoryInfo under "cate" for
            // RecommendActivity, and "rank" opens RankList. Every other type goes through
            // openMessage.
            case 2:

            	if(message.getType().equals(OfferLauncher.INVITE_TYPE)){
            		Intent intent=new Intent();
            		intent.setClass(this, RecommendActivity.class);
            		CategoryInfo categoryInfo=new CategoryInfo();
            		categoryInfo.setInviteApkUrl(message.getInviteApkurl());
            		categoryInfo.setInviteContent(message.getInviteContent());
            		categoryInfo.setInviteSms(message.getInviteSms());
            		categoryInfo.setInviteSubtitle(message.getInviteSubtitle());
            		categoryInfo.setInviteTitle(message.getInviteTitle());
            		categoryInfo.setInviteWebUrl(message.getInviteWeburl());
            		intent.putExtra("cate", categoryInfo);
            		startActivity(intent);
            	}else if(message.getType().equals("rank")){
            		Intent intent=new Intent(this,RankList.class);
            		startActivity(intent);
            	}
            	else{
            		this.openMessage(message);
            	}
            	break;
			}
			// Returns false for every item, including ids 1 and 2, which this method has already
			// handled.
			return false;
		}

	@Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
    public void onResume() {
        super.onResume();
        ApkManager appSettings = ApkManager.getInstance(this);
        // The analytics session opened here is closed in onPause. The channel comes from
        // ApkManager for the "zqer_market" key.
        MobclickAgent.onResume(this, ApiConfig.APPKEY, appSettings.getChannel("zqer_market"));
    }
}
