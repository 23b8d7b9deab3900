/*
 * Opens GameActivity for the tapped row. It passes the CategoryInfo at the same position in the
 * activity's items list as the "cate" extra, so CategoryInfo must be storable in an Intent.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvero.zqr.api.CategoryInfo;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
final GameListActivity activity;
CategoryItemClickListener(GameListActivity gameListActivity) {
	activity=gameListActivity;
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
    CategoryInfo item = (CategoryInfo) activity.items.get(position);
    Intent intent = new Intent(activity, GameActivity.class);
    intent.putExtra("cate", item);
    activity.startActivity(intent);		
	}

}
