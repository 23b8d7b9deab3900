/*
 * Builds the context menu for Home's message list: a header plus items with ids 1 and 2, ordered 0
 * and 6 in group 0.
 */
package com.zenvero.earn.activity;

import android.view.ContextMenu;
import android.view.View;

final class HomeContextMenuListener implements View.OnCreateContextMenuListener {
	HomeContextMenuListener(Home home) {
		this.home = home;
	}
	
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		menu.add(0, 1, 0, "删除");
		menu.add(0, 2, 6, "查看");
	}
	
	final Home home;
}
