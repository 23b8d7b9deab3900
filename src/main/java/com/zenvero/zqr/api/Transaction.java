/*
 * Serializable record of one account transaction as the server sends it, with every field kept as
 * received text. TransactionLoader fills it through the setters and leaves a field null when the
 * reply lacks it. Only some fields have getters; toString prints all of them.
 */
package com.zenvero.zqr.api;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes earlier serialized instances fail to load.
 */
public final class Transaction implements Serializable {
    public static String ACTION_EXCHANGE_ALIPAY = "exchange_alipay";
    public static String ACTION_EXCHANGE_HUAFEI = "exchange_huafei";
    public static String ACTION_EXCHANGE_QQ = "exchange_qq";
    public static String ACTION_INSTALL = "install";
    /**
     * These ACTION, STATUS and TYPE codes are non-final statics. Assigning to one changes it for
     * every reader that runs afterwards.
     */
    public static String STATUS_0 = "0";
    public static String STATUS_1 = "1";
    public static String STATUS_2 = "2";
    public static String TYPE_1 = "1";
    public static String TYPE_2 = "2";
    /**
     * Every field is a String and stays null until set. Amounts and times are not parsed here.
     */
    private String actionType;
    private String adId;
    private String amount;
    private String cateType;
    private String createTime;
    private String from;
    private String logInfo;
    private String pkgName;
    private String status;
    private String transactionIcon;
    private String transactionId;
    private String transactionType;
    private String userId;
    private String viewTime;

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setTransactionId(String str) {
        this.transactionId = str;
    }

    public final String getTransactionType() {
        return this.transactionType;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    public final String getActionType() {
        return this.actionType;
    }

    public final void setAdId(String str) {
        this.adId = str;
    }

    public final String getCateType() {
        return this.cateType;
    }

    public final void setTransactionType(String str) {
        this.transactionType = str;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setActionType(String str) {
        this.actionType = str;
    }

    public final String getLogInfo() {
        return this.logInfo;
    }

    public final void setCateType(String str) {
        this.cateType = str;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final void setAmount(String str) {
        this.amount = str;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setLogInfo(String str) {
        this.logInfo = str;
    }

    public final String getViewTime() {
        return this.viewTime;
    }

    public final void setCreateTime(String str) {
        this.createTime = str;
    }

    public final String getTransactionIcon() {
        return this.transactionIcon;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setPkgName(String str) {
        this.pkgName = str;
    }

    public final void setFrom(String str) {
        this.from = str;
    }

    public final void setViewTime(String str) {
        this.viewTime = str;
    }

    public final void setTransactionIcon(String str) {
        this.transactionIcon = str;
    }

    @Override
    public final String toString() {
        // toString is the only place userId, adId, pkgName and from are read, since they have no
        // getters. Null fields print as "null".
        return "Transaction [transactionId=" + this.transactionId + ", userId=" + this.userId + ", adId=" + this.adId + ", transactionType=" + this.transactionType + ", actionType=" + this.actionType + ", cateType=" + this.cateType + ", transactionIcon=" + this.transactionIcon + ", amount=" + this.amount + ", logInfo=" + this.logInfo + ", pkgName=" + this.pkgName + ", from=" + this.from + ", createTime=" + this.createTime + ", viewTime=" + this.viewTime + ", status=" + this.status + "]";
    }
}
