/*
 * Pairs a title with a list of Item and stores the list reference as given, so later changes to
 * the caller's list show through getItems.
 */
package com.zenvero.zqr.api;

import java.util.List;

/**
 * The free-area package list with its title.
 */
public final class ItemGroup {

	private String title;
	private List<Item> items;

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}
}
