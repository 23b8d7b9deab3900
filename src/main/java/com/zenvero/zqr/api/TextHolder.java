package com.zenvero.zqr.api;

/**
 * One banner entry of the offers page; only url and type can be read back.
 */
public final class TextHolder {

	private String image;
	private String url;
	private String type;
	private String title;
	private String id;

	public String getUrl() {
		return url;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

}
