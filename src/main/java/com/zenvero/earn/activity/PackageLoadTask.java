/*
 * Loads the package list with TypeFetcher off the UI thread. onPreExecute shows the loading views
 * and hides the list area. onPostExecute hides the loading views again and, only when the fetched
 * group's item list is non-null, replaces types, shows the list area and refreshes the adapter.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.ItemGroup;
import com.zenvero.zqr.api.TypeFetcher;

final class PackageLoadTask extends AsyncTask {
	final FreeActivity activity;

	PackageLoadTask(FreeActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		return new TypeFetcher(this.activity).fetchTypes();
	}

	protected final void onPostExecute(Object obj) {
		ItemGroup group = (ItemGroup) obj;
		if (group.getItems() != null) {
			activity.infoLayout.setVisibility(View.VISIBLE);
			activity.types = group.getItems();
			activity.typeAdapter.notifyDataSetChanged();
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.progressLayout.setVisibility(View.GONE);
	}

	protected final void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.progressLayout.setVisibility(View.VISIBLE);
		activity.infoLayout.setVisibility(View.GONE);
	}
}
