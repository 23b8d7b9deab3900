/*
 * Six string fields with plain accessors and no logic. Getters exist only for name, description,
 * icon and extra, and which value goes in which field is decided by the code that fills it.
 */
package com.zenvero.zqr.api;

/**
 * One free-area package, as TypeFetcher fills it (url in description, title in icon, size in
 * type, icon URL in extra).
 */
public final class Item {

	private String id;
	private String name;
	private String description;
	private String icon;
	private String type;
	private String extra;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
