/*
 * Serializable holder for one stored message, filled from the local message table by the loaders
 * and read back through getters. Besides the display fields, it carries ad and package details and
 * a group of invite fields.
 */
package com.zenvero.zqr.api;

import java.io.Serializable;

public final class Message2 implements Serializable {

	/**
	 * Type strings compared against the type field; they are mutable statics, so assigning one
	 * changes it for every reader.
	 */
	public static String SUGGEST_TYPE = "zqer_suggest";
	public static String CHECKIN_TYPE = "zqer_checkin";
	public static String WEBVIEW_TYPE = "webview";
	public static String MESSAGE_TYPE = "message";
	public static String TRANSACTION_TYPE = "transaction";

	/**
	 * Flag strings; FLAG_NO matches the default status.
	 */
	public static String FLAG_NO = "0";
	public static String FLAG_YES = "1";

	/**
	 * Core display fields, each copied from the same-named column, with sub_title feeding
	 * subTitle.
	 */
	private String id;
	private String icon;
	private String title;
	private String subTitle;
	private String content;
	private String type;

	private String notice;
	private String url;
	private String adId;
	/**
	 * MessageDao.queryMessage fills sound but MessageListLoader does not, so list entries have it
	 * null.
	 */
	private String sound;
	private String pkgName;
	/**
	 * Neither MessageDao nor MessageListLoader sets pkgPath or extraInfo, so they stay null unless
	 * a caller sets them.
	 */
	private String pkgPath;
	private String time;
	private String extraInfo;
	/**
	 * Defaults to "0" (FLAG_NO); queryMessage leaves that default because it does not read the
	 * status column, while MessageListLoader overwrites it, possibly with null.
	 */
	private String status = "0";

	/**
	 * Invite fields come from the invite_* columns, and both loaders fill them.
	 */
	private String inviteTitle;
	private String inviteSubtitle;
	private String inviteContent;
	private String inviteApkurl;
	private String inviteWeburl;
	private String inviteSms;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Replaces a null subtitle with "" and stores it, so after the first call the field itself is
	 * non-null.
	 */
	public String getSubTitle() {
		if (subTitle == null)
			subTitle = "";
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPkgPath() {
		return pkgPath;
	}

	public void setPkgPath(String pkgPath) {
		this.pkgPath = pkgPath;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public String getInviteSubtitle() {
		return inviteSubtitle;
	}

	public void setInviteSubtitle(String inviteSubtitle) {
		this.inviteSubtitle = inviteSubtitle;
	}

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public String getInviteApkurl() {
		return inviteApkurl;
	}

	public void setInviteApkurl(String inviteApkurl) {
		this.inviteApkurl = inviteApkurl;
	}

	public String getInviteWeburl() {
		return inviteWeburl;
	}

	public void setInviteWeburl(String inviteWeburl) {
		this.inviteWeburl = inviteWeburl;
	}

	/**
	 * Labels the output "Message" and omits extraInfo; suited to logging, not to parsing.
	 */
	@Override
	public String toString() {
		return "Message [id=" + id + ", icon=" + icon + ", title=" + title
				+ ", subTitle=" + subTitle + ", content=" + content
				+ ", type=" + type + ", notice=" + notice + ", url=" + url
				+ ", adId=" + adId + ", sound=" + sound + ", pkgName="
				+ pkgName + ", pkgPath=" + pkgPath + ", time=" + time
				+ ", status=" + status + ", invite_title=" + inviteTitle
				+ ", invite_subtitle=" + inviteSubtitle + ", invite_content="
				+ inviteContent + ", invite_apkurl=" + inviteApkurl
				+ ", invite_weburl=" + inviteWeburl + ", invite_sms="
				+ inviteSms + "]";
	}

	public String getInviteSms() {
		return inviteSms;
	}

	public void setInviteSms(String inviteSms) {
		this.inviteSms = inviteSms;
	}
}
