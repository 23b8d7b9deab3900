/*
 * Plain holder for a notice's text and link; NoticeLoader fills it, leaving absent fields null.
 */
package com.zenvero.zqr.api;

public final class Notice {

	private String content;
	
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	
}
