/*
 * Holds only constants, plus one value read when the class loads: serverRoot. The absolute URLs
 * are concatenated in static initializers, so setting zqr.server after ApiConfig is first used has
 * no effect on them.
 */
package com.zenvero.zqr.api;

/**
 * Server addresses, the analytics key and the database and settings names.
 * Paths are appended to "http://" + the host the register reply gave; the absolute URLs are built
 * from serverRoot, read from the system property "zqr.server" (the start and the tests set it to the
 * local server in stubs/).
 */
public final class ApiConfig {

    /**
     * Falls back to the local default only when the property is absent at class load.
     */
    public static final String serverRoot = System.getProperty("zqr.server", "http://localhost:8765");

    /** Analytics key, under both names the callers use. */
    public static final String appKey = "local";
    /**
     * Both names hold the same string, so changing appKey changes APPKEY too.
     */
    public static final String APPKEY = appKey;

    public static final String databaseName = "earn.db";
    public static final int dataVersion = 1;
    /** The prefs file ApkManager reads the server host from. */
    public static final String settingsPrefsName = "zhuanqianer_setting";

    // Absolute URLs.
    public static final String registerUrl = serverRoot + "/register";
    /**
     * Each is serverRoot with a fixed path appended, fixed once when the class initializes.
     */
    public static final String prizeUrl = serverRoot + "/prize";
    public static final String uploadUrl = serverRoot + "/upload";
    public static final String FEEDBACK_URL = serverRoot + "/feedback";
    public static final String friendHelpUrl = serverRoot + "/help/friend";
    public static final String shotHelpUrl = serverRoot + "/help/shot";

    // Paths on the host from the register reply.
    /** The user endpoint: o=login, getBalance, changePass, update. */
    public static final String userUrl = "/user";
    /**
     * These are literal constants, inlined into calling classes at compile time, so changing one
     * needs those classes recompiled.
     */
    public static final String userInfoUrl = "/userinfo";
    public static final String transactionUrl = "/transactions";
    public static final String signUrl = "/sign";
    public static final String broadcastUrl = "/broadcast";
    public static final String freeAreaUrl = "/freearea";
    public static final String uploadTypeUrl = "/uploadtype";
    public static final String receiveLogUrl = "/receivelog";
    public static final String adUrl = "/adurl";
    public static final String weiboUrl = "/weibo";
    public static final String promoteUrl = "/promote";
    /** The installed-package report. */
    public static final String packageReportUrl = "/package";
    /** The sign-in report. */
    public static final String signReportUrl = "/signreport";
    public static final String updateUrl = "/update";
    public static final String logUrl = "/log";
    public static final String EXCHANGE_URL = "/exchange";
    public static final String exchangeListUrl = "/exchangelist";
    public static final String categoryUrl = "/category";
    public static final String bannerUrl = "/banner";
    public static final String taskMailUrl = "/taskmail";
    public static final String recoverUrl = "/recover";
    public static final String newsUrl = "/news";
    public static final String rankListUrl = "/rank";
    public static final String userListUrl = "/userlist";
}
