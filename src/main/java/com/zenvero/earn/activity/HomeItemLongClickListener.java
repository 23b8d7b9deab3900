/*
 * On a long press, opens the list's context menu and records the pressed row in
 * Home.selectedPosition. Returning true consumes the event, so no click follows.
 */
package com.zenvero.earn.activity;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	HomeItemLongClickListener(Home home) {
		this.home = home;
	}
	
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		this.home.suggestionList.showContextMenu();
		this.home.selectedPosition = position;
		return true;
	}
	
	final Home home;
}
