/*
 * Serializable bean describing one category entry entirely as strings: identity and display text,
 * package and download details, share keys and invite texts. It holds no logic; values go in
 * through setters and come out through getters or the toString dump, and nothing in the class
 * validates or converts them.
 */
package com.zenvero.zqr.api;

import java.io.Serializable;

/**
 * Java serialization needs no custom handling here because every field is a String, which is
 * itself Serializable; adding a field of a non-serializable type would make writing an instance
 * throw.
 */
public final class CategoryInfo implements Serializable {
	private String cateId;
	private String cateIcon;
	private String cateName;
	private String cateIntro;
	private String cateType;
	private String cateSort;
	private String cateUrl;
	private String catePkgName;
	private String catePkgPath;
	private String cateApkName;
	/**
	 * appId and appKey have setters but no getters, so once set they can only be seen through
	 * toString.
	 */
	private String appId;
	private String appKey;
	private String expireDate;
	private String cateDownUrl;
	private String sinaKey;
	private String sinaUrl;
	private String downSort;
	private String inviteTitle;
	private String inviteSubtitle;
	private String inviteContent;
	private String inviteApkUrl;
	private String inviteWebUrl;
	private String inviteSms;
	/**
	 * cateAmount, helpFlag and gameInfo have both accessors but are left out of toString, so they
	 * never appear in its output.
	 */
	private String cateAmount;
	private String helpFlag;
	private String gameInfo;

	public String getCateAmount() {
		return cateAmount;
	}

	public void setCateAmount(String cateAmount) {
		this.cateAmount = cateAmount;
	}

	public String getHelpFlag() {
		return helpFlag;
	}

	public void setHelpFlag(String helpFlag) {
		this.helpFlag = helpFlag;
	}

	public String getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(String gameInfo) {
		this.gameInfo = gameInfo;
	}

	public String getSinaKey() {
		return sinaKey;
	}

	public void setSinaKey(String sinaKey) {
		this.sinaKey = sinaKey;
	}

	public String getSinaUrl() {
		return sinaUrl;
	}

	public void setSinaUrl(String sinaUrl) {
		this.sinaUrl = sinaUrl;
	}

	public String getCateUrl() {
		return cateUrl;
	}

	public void setCateUrl(String cateUrl) {
		this.cateUrl = cateUrl;
	}

	/**
	 * cateSort and downSort are plain text, so comparing them as strings puts "10" before "9"; any
	 * numeric ordering must parse them first.
	 */
	public String getCateSort() {
		return cateSort;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCateId() {
		return cateId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getCateIcon() {
		return cateIcon;
	}

	public void setCateSort(String cateSort) {
		this.cateSort = cateSort;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateIntro() {
		return cateIntro;
	}

	public void setCateIcon(String cateIcon) {
		this.cateIcon = cateIcon;
	}

	public String getCateType() {
		return cateType;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCatePkgName() {
		return catePkgName;
	}

	public void setCateIntro(String cateIntro) {
		this.cateIntro = cateIntro;
	}

	public String getCatePkgPath() {
		return catePkgPath;
	}

	public void setCateType(String cateType) {
		this.cateType = cateType;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setCatePkgName(String catePkgName) {
		this.catePkgName = catePkgName;
	}

	public String getInviteSubtitle() {
		return inviteSubtitle;
	}

	public void setCatePkgPath(String catePkgPath) {
		this.catePkgPath = catePkgPath;
	}

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public String getInviteApkUrl() {
		return inviteApkUrl;
	}

	public void setInviteSubtitle(String inviteSubtitle) {
		this.inviteSubtitle = inviteSubtitle;
	}

	public String getInviteWebUrl() {
		return inviteWebUrl;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public String getInviteSms() {
		return inviteSms;
	}

	public void setInviteApkUrl(String inviteApkUrl) {
		this.inviteApkUrl = inviteApkUrl;
	}

	public String getCateDownUrl() {
		return cateDownUrl;
	}

	public void setInviteWebUrl(String inviteWebUrl) {
		this.inviteWebUrl = inviteWebUrl;
	}

	public String getCateApkName() {
		return cateApkName;
	}

	public void setInviteSms(String inviteSms) {
		this.inviteSms = inviteSms;
	}

	public String getDownSort() {
		return downSort;
	}

	public void setCateDownUrl(String cateDownUrl) {
		this.cateDownUrl = cateDownUrl;
	}

	/**
	 * The labels in this output do not always match field names (cateapkname, catedownurl,
	 * sinakey, invite_title and others), so anything matching this text must use the labels as
	 * written here.
	 */
	@Override
	public String toString() {
		// Plain string concatenation prints any unset field as the text null rather than skipping
		// it, and the fields appear in declaration order from cateId to inviteSms.
		return "Category [cateId=" + cateId + ", cateIcon=" + cateIcon + ", cateName=" + cateName + ", cateIntro=" + cateIntro + ", cateType=" + cateType
				+ ", cateSort=" + cateSort + ", cateUrl=" + cateUrl + ", catePkgName=" + catePkgName + ", catePkgPath=" + catePkgPath + ", cateapkname="
				+ cateApkName + ", appId=" + appId + ", appKey=" + appKey + ", expireDate=" + expireDate + ", catedownurl=" + cateDownUrl + ", sinakey=" + sinaKey
				+ ", sinaurl=" + sinaUrl + ", downsort=" + downSort + ", invite_title=" + inviteTitle + ", invite_subtitle=" + inviteSubtitle
				+ ", invite_content=" + inviteContent + ", invite_apkurl=" + inviteApkUrl + ", invite_weburl=" + inviteWebUrl + ", invite_sms=" + inviteSms
				+ "]";
	}

	public void setCateApkName(String cateApkName) {
		this.cateApkName = cateApkName;
	}

	public void setDownSort(String downSort) {
		this.downSort = downSort;
	}
}
