/*
 * Fetches, in the background, the categories under the activity's current category and stores them
 * in the activity's items list. On the UI thread it then sorts them with the activity's comparator
 * and refreshes the adapter. The progress layout replaces the category list while loading, and the
 * list is shown again even when nothing came back.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.CategoryFetcher;

import java.util.Collections;
import java.util.List;

final  class LoadCategoriesTask extends AsyncTask {
final GameListActivity activity;
LoadCategoriesTask(GameListActivity gameListActivity) {
	activity=gameListActivity;
}

@Override
protected  Object doInBackground(Object... params) {	
	CategoryFetcher fetcher = new CategoryFetcher(activity); 
	activity.items = fetcher.loadCategories(3, activity.category.getCateId());
	return activity.items;
	}

@Override
protected  void onPostExecute(Object object) {	
	List items = (List)object;
    if (items.size()>0) {
    	Collections.sort(items,activity.itemComparator);//排序
	 	activity.adapter.notifyDataSetChanged(); 
    }
    activity.progressLayout.setVisibility(View.GONE);
    activity.categoryList.setVisibility(View.VISIBLE); 
    activity.toolbarProgressBar.setVisibility(View.GONE);	
	}

@Override
protected  void onPreExecute() {
	activity.progressLayout.setVisibility(View.VISIBLE);
    activity.categoryList.setVisibility(View.GONE); 
		
	}
}
