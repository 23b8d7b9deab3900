/*
 * Loads the offer list off the UI thread and shows it. onPreExecute shows the progress views and
 * hides the list and the refresh button. doInBackground stores the result of loadCategories(2,
 * apkNames) in makeMoney.apkList. onPostExecute sorts that list with fileComparator, notifies the
 * adapter and reverses the visibility.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;
import java.util.List;

import com.zenvero.zqr.api.CategoryFetcher;

final class OfferLoadTask extends AsyncTask {
	final MakeMoney makeMoney;
	OfferLoadTask(MakeMoney makemoney) {
		makeMoney=makemoney;
	}

	protected final Object doInBackground(Object params[]) {
		CategoryFetcher categoryfetcher = new CategoryFetcher(makeMoney);
		List list = categoryfetcher.loadCategories(2, makeMoney.apkNames);
		// The adapter reads apkList in getCount, so it sees the new list once notified.
		makeMoney.apkList = list;
		return makeMoney.apkList;
	}

	protected final void onPostExecute(Object result) {
		List list = (List) result;
		// An empty list skips sorting; the adapter is told of the new list either way.
		if (list.size() > 0) {
			// Sorts in place the same object apkList now points to, so the adapter shows the new
			// order without a copy.
			Collections.sort(list, makeMoney.fileComparator);
		}
		makeMoney.cateAdapter.notifyDataSetChanged();
		// These visibility flips exactly undo onPreExecute: progress hidden, list and refresh
		// button shown.
		makeMoney.listProgressBar.setVisibility(View.GONE);
		makeMoney.progressLayout.setVisibility(View.GONE);
		makeMoney.cateList.setVisibility(View.VISIBLE);
		makeMoney.toolbarProgressBar.setVisibility(View.GONE);
		makeMoney.refreshButton.setVisibility(View.VISIBLE);
	}

	protected final void onPreExecute() {
		makeMoney.listProgressBar.setVisibility(View.VISIBLE);
		makeMoney.progressLayout.setVisibility(View.VISIBLE);
		makeMoney.cateList.setVisibility(View.GONE);
		makeMoney.toolbarProgressBar.setVisibility(View.VISIBLE);
		makeMoney.refreshButton.setVisibility(View.GONE);
	}

}
