/*
 * Reloads Home's message list off the UI thread and then updates Home's views. doInBackground
 * first runs the partner-log steps in a fixed order: scan, traverse, upload, delete. It then
 * either reloads all messages or, for action 2, deletes the current ones and starts an empty list,
 * and sorts the result with Home.descendingComparator. onPostExecute gives the list to the
 * adapter, ends the pull-to-refresh, clears the refreshing flag and chooses between the list and
 * the empty view. onPreExecute shows the full progress only on the first page.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.MessageDao;
import com.zenvero.zqr.api.MessageListLoader;
import com.zenvero.zqr.api.PartnerLogManager;
import com.zenvero.zqr.api.UserStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
final class HomeLoadTask extends AsyncTask {
	final Home home;
	
	private Context context;
	
	public HomeLoadTask(Home home, Context context) {
		super();
		this.home = home;
		this.context = context;
	}
	
	protected final Object doInBackground(Object[] params) {
		PartnerLogManager logManager = new PartnerLogManager(this.home.getBaseContext());
		logManager.scanPendingLogs();
		logManager.traversePartnerLogs();
		logManager.uploadPartnerLogs();
		logManager.deleteStaleLogs();
		// execute must be passed an Integer as its first argument, and it is read even while
		// refreshing is true.
		int action = ((Integer[]) params)[0].intValue();
		MessageListLoader loader = new MessageListLoader(this.home);
		// A refresh reloads even when action is 2, so only a non-refresh action 2 deletes.
		if (this.home.refreshing) {
			this.home.messageList = loader.getAll();
		} else if (action == 2) {
			new MessageDao(this.home).deleteMessages(this.home.messageList);
			// A new empty list: the adapter keeps the old one until onPostExecute hands it this one
			// on the UI thread.
			this.home.messageList = new ArrayList();
		} else {
			this.home.messageList = loader.getAll();
		}
		// The sort reorders Home.messageList in place on the background thread.
		Collections.sort(this.home.messageList, Home.descendingComparator);
		return this.home.messageList;
	}
	
	protected final void onPostExecute(Object result) {
		List messages = ((List) result);
		// Progress indicators are hidden, and the list and refresh button are shown.
		this.home.listProgressBar.setVisibility(View.GONE);
		this.home.progressLayout.setVisibility(View.GONE);
		this.home.pullRefreshView.setVisibility(View.VISIBLE);
		this.home.toolbarProgressBar.setVisibility(View.GONE);
		this.home.refreshButton.setVisibility(View.VISIBLE);
		this.home.adapter.setData(messages);
		this.home.adapter.notifyDataSetChanged();
		this.home.pullRefreshView.onRefreshComplete();
		this.home.refreshing = false;
		// With messages present, the delete progress dialog is closed only if it is showing. With
		// none, it is dismissed without that check.
		if (messages.size() > 0) {
			if (this.home.deleteProgressDialog.isShowing()) {
				this.home.deleteProgressDialog.dismiss();
			}
			// pageIndex 0 means the first load. Later loads only refresh the balance and the
			// adapter and advance the page.
			if (this.home.pageIndex != 0) {
				if (messages.size() > 0) {
					UserStore userStore = new UserStore(this.home);
					this.home.accountBalanceView.setText(userStore.getAccountBalance());
					this.home.adapter.setData(messages);
					this.home.adapter.notifyDataSetChanged();
					// pageIndex counts non-empty loads; for example, 1 after the first load
					// becomes 2 here.
					this.home.pageIndex = this.home.pageIndex + 1;
				}
				this.home.pullRefreshView.onLoadComplete();
			} else {
				this.home.listProgressBar.setVisibility(View.GONE);
				this.home.progressLayout.setVisibility(View.GONE);
				this.home.pullRefreshView.setVisibility(View.VISIBLE);
				this.home.toolbarProgressBar.setVisibility(View.GONE);
				this.home.refreshButton.setVisibility(View.VISIBLE);
				if (messages.size() > 0) {
					UserStore userStore = new UserStore(this.home);
					this.home.accountBalanceView.setText(userStore.getAccountBalance());
					this.home.emptyView.setVisibility(View.GONE);
					this.home.suggestionList.setVisibility(View.VISIBLE);
					this.home.messageList = messages;
					this.home.adapter.setData(this.home.messageList);
					this.home.adapter.notifyDataSetChanged();
					this.home.pageIndex = this.home.pageIndex + 1;
				} else {
					this.home.pullRefreshView.setVisibility(View.GONE);
					this.home.emptyView.setVisibility(View.VISIBLE);
					this.home.suggestionList.setVisibility(View.GONE);
				}
				this.home.pullRefreshView.onLoadComplete();
			}
		} else {
			// An empty result hides both the list and the pull view and shows the empty view.
			this.home.deleteProgressDialog.dismiss();
			this.home.pullRefreshView.setVisibility(View.GONE);
			this.home.emptyView.setVisibility(View.VISIBLE);
			this.home.suggestionList.setVisibility(View.GONE);
		}
	}
	
	protected final void onPreExecute() {
		System.out.println("onPreExecute");
		// Later pages keep the current list on screen with no full-screen progress.
		if (this.home.pageIndex == 0) {
			this.home.listProgressBar.setVisibility(View.VISIBLE);
			this.home.progressLayout.setVisibility(View.VISIBLE);
			this.home.toolbarProgressBar.setVisibility(View.VISIBLE);
			this.home.refreshButton.setVisibility(View.GONE);
		}
	}
}
