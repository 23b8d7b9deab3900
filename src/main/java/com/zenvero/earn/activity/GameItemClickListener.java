/*
 * Opens ViewPagerImgActivity with the activity's category as the "cate" extra and the tapped
 * position under the "size" extra.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
final GameActivity activity;
GameItemClickListener(GameActivity gameActivity) {
	activity=gameActivity;
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	 Intent intent = new Intent(activity, ViewPagerImgActivity.class);
     intent.putExtra("cate", activity.category);
     intent.putExtra("size", position);
     activity.startActivity(intent);		
	}

}
