/*
 * Opens GameActivity for the row whose details button was tapped; the CategoryInfo is captured
 * when the row is bound, so it matches that row at bind time.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;

import com.zenvero.zqr.api.CategoryInfo;

final class DetailClickListener implements View.OnClickListener {
	final CategoryAdapter adapter;

	private final CategoryInfo item;

	DetailClickListener(CategoryAdapter categoryAdapter, CategoryInfo item) {
		adapter = categoryAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, GameActivity.class);
		intent.putExtra("cate", item);
		adapter.activity.startActivity(intent);

	}

}
