/*
 * Stand-in for the app's own HTTP server (its maker's, which can't be had): a small working
 * replacement written from the app's calls. JDK HttpServer on loopback, on a free port.
 * The catalogue, exchange items, free packages, texts and newest version come from data.json
 * beside this file; users, balances, sign-ins, logs, transactions, uploads and mails are its state.
 * start() returns the base URL and sets the system property "zqr.server" that ApiConfig reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalServer {

    /** The fixed key the app's register exchange uses (UserStore). */
    private static final String REG_KEY = "YOUR_DES_KEY";
    private static final SecureRandom RND = new SecureRandom();

    private static HttpServer server;
    private static JSONObject data;
    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private static final List<JSONObject> trancs = new ArrayList<JSONObject>();
    private static final List<String> logs = new ArrayList<String>();
    private static final List<String> mails = new ArrayList<String>();
    private static final List<String> feedbacks = new ArrayList<String>();
    /** Generated APKs and packages by path, and each APK's MD5 as the app writes it. */
    private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static final Map<String, String> md5s = new HashMap<String, String>();

    private static final class User {
        String id, imei, password = "", key, sid, fromId;
        String nickname = "", phone = "", alipay = "", qq = "", email = "";
        String exchangedOne = "0", newUser = "1", lastSign = "";
        int signDays, exchangeNum;
        BigDecimal balance = BigDecimal.ZERO, recommendBalance = BigDecimal.ZERO;
        /** adid -> day of the credit; adid -> day of the last sign-in; adid -> upload. */
        final Map<String, String> completed = new HashMap<String, String>();
        final Map<String, String> signed = new HashMap<String, String>();
        final Map<String, long[]> uploads = new HashMap<String, long[]>();
        final Set<String> packages = new HashSet<String>();
    }

    /**
     * Starts on a free loopback port (or keeps the port it runs on) with fresh state; returns the
     * base URL.
     */
    public static synchronized String start() throws Exception {
        InputStream in = LocalServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream("stubs/stubserver/data.json");
        }
        try {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        // All state lives in these in-memory maps and lists and is cleared on every start, so
        // accounts, balances, sign-ins and transactions are lost on a restart, unlike the app's
        // own server, whose accounts persist.
        users.clear();
        trancs.clear();
        logs.clear();
        mails.clear();
        feedbacks.clear();
        files.clear();
        JSONArray offers = data.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.getJSONObject(i);
            if (o.has("pkgname")) {
                addApk(o.getString("id"), o.getString("pkgname"), o.optString("version"));
            }
        }
        JSONObject up = data.getJSONObject("update");
        addApk("update", up.getString("pkgname"), up.getString("update_vcode"));
        JSONArray types = data.getJSONObject("freeArea").getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
            for (int j = 0; j < t.getJSONArray("apks").length(); j++) {
                String apk = t.getJSONArray("apks").getString(j);
                JSONObject o = find(offers, "apkname", apk);
                entries.put(apk, files.get("/apk/" + o.getString("id") + ".apk"));
            }
            files.put("/pkg/" + t.getString("name"), zip(entries));
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        String base = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("zqr.server", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
    }

    private static void addApk(String id, String pkg, String version) throws Exception {
        byte[] apk = apk(pkg, version, null);
        files.put("/apk/" + id + ".apk", apk);
        md5s.put(id, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
    }

    /** An APK file; an invite APK names its inviter in an entry META-INF/zq<user id>. */
    private static byte[] apk(String pkg, String version, String inviter) throws Exception {
        // The result is only a zip holding package.txt (and the inviter entry), with no manifest
        // or code, so Android cannot install it; the app's real offer APKs are installable apps,
        // and only the size and MD5 the app checks are consistent with what is served here.
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("package.txt", ("package=" + pkg + "\nversion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
        if (inviter != null) {
            entries.put("META-INF/zq" + inviter, new byte[0]);
        }
        return zip(entries);
    }

    private static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            zip.putNextEntry(new ZipEntry(e.getKey()));
            zip.write(e.getValue());
            zip.closeEntry();
        }
        zip.close();
        return out.toByteArray();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getPath();
            Object out;
            synchronized (LocalServer.class) {
                out = route(path, q, host, body, type);
            }
            if (out instanceof Integer) {
                send(ex, (Integer) out, "text/plain", new byte[0]);
            } else if (out instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) out);
            } else if (out == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                String s = out.toString();
                send(ex, 200, s.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                        s.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> parse(String s) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static Object route(String path, Map<String, String> q, String host, byte[] body, String type) throws Exception {
        if (path.startsWith("/apk/") || path.startsWith("/pkg/")) {
            return files.get(path);
        }
        if (path.startsWith("/invite/")) {
            String inviter = path.substring(8).replace(".apk", "");
            JSONObject up = data.getJSONObject("update");
            return users.containsKey(inviter) ? apk(up.getString("pkgname"), up.getString("update_vcode"), inviter) : null;
        }
        if (path.startsWith("/img/")) {
            return png(path);
        }
        if (path.startsWith("/page/")) {
            JSONObject o = offer(path.substring(6));
            return o == null ? null : html(o.getString("name"), "<p>" + o.optString("intro") + "</p>"
                    + (o.optString("invite_content").startsWith("/") ? "" : o.optString("invite_content"))
                    + (o.has("pkgname") ? "<p><a href=\"" + downUrl(host, o, null) + "\">下载</a></p>" : ""));
        }
        if (path.equals("/register")) {
            return register(q, host);
        }
        if (path.equals("/feedback")) {
            if (q.getOrDefault("content", "").trim().isEmpty()) {
                return 403;
            }
            feedbacks.add(q.get("user_id") + ": " + q.get("contact") + ": " + q.get("content") + (q.containsKey("txt") ? "\n" + q.get("txt") : ""));
            return ok();
        }
        if (path.equals("/recover")) {
            return recover(q);
        }
        if (path.equals("/upload")) {
            return upload(q, body, type);
        }
        if (path.startsWith("/help/")) {
            return html("帮助", data.getJSONObject("help").optString(path.substring(6)));
        }
        if (path.equals("/rank")) {
            return rankPage("赚钱排行", u -> income(u));
        }
        if (path.equals("/news")) {
            StringBuilder sb = new StringBuilder();
            for (int i = trancs.size() - 1; i >= 0 && i >= trancs.size() - 20; i--) {
                JSONObject t = trancs.get(i);
                sb.append("<p>").append(t.getString("create_time")).append(" 用户").append(t.getString("user_id")).append(' ')
                        .append(t.getString("transaction_type")).append(' ').append(t.getString("amount")).append("元</p>");
            }
            return html("最新动态", sb.toString());
        }
        if (path.equals("/userlist")) {
            String t = q.getOrDefault("type", "");
            return t.equals("recommendnum") ? rankPage("推荐人数排行", u -> new BigDecimal(recommended(u, false)))
                    : t.equals("recommendbalance") ? rankPage("推荐收入排行", u -> u.recommendBalance)
                    : rankPage("完成任务排行", u -> new BigDecimal(u.completed.size()));
        }
        if (path.equals("/prize")) {
            JSONObject p = data.getJSONObject("prize");
            return ok().put("prize_id", p.getString("prize_id")).put("prize_amount_total", p.getString("prize_amount_total"))
                    .put("date", LocalDate.now().toString());
        }
        User u = user(q);
        if (u == null) {
            return path.equals("/log") ? (Object) 403 : fail("0", "请重新登录");
        }
        switch (path) {
        case "/user":
            return userOp(u, q);
        case "/userinfo":
            return ok().put("balance", money(u.balance)).put("recommendnum", String.valueOf(recommended(u, false)))
                    .put("recommendbalance", money(u.recommendBalance)).put("exchangenum", String.valueOf(u.exchangeNum))
                    .put("usednum", String.valueOf(recommended(u, true)));
        case "/transactions": {
            JSONArray list = new JSONArray();
            for (int i = trancs.size() - 1; i >= 0; i--) {
                if (trancs.get(i).getString("user_id").equals(u.id)) {
                    list.put(abs(host, trancs.get(i)));
                }
            }
            return ok().put("account_balance", money(u.balance)).put("trancs", list);
        }
        case "/sign":
            return sign(u, q.get("type"));
        case "/broadcast": {
            JSONArray list = new JSONArray(data.getJSONArray("marquee").toString());
            for (int i = trancs.size() - 1; i >= 0 && i >= trancs.size() - 5; i--) {
                JSONObject t = trancs.get(i);
                if (t.getString("action_type").equals("income")) {
                    list.put("用户" + t.getString("user_id") + t.getString("transaction_type") + "获得" + t.getString("amount") + "元");
                }
            }
            return list;
        }
        case "/banner": {
            JSONArray list = new JSONArray();
            for (int i = 0; i < data.getJSONArray("banners").length(); i++) {
                list.put(abs(host, data.getJSONArray("banners").getJSONObject(i)));
            }
            return list;
        }
        case "/freearea": {
            JSONObject area = data.getJSONObject("freeArea");
            JSONArray list = new JSONArray();
            for (int i = 0; i < area.getJSONArray("types").length(); i++) {
                JSONObject t = area.getJSONArray("types").getJSONObject(i);
                list.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name"))
                        .put("url", host + "/pkg/" + t.getString("name")).put("title", t.getString("title"))
                        .put("size", (files.get("/pkg/" + t.getString("name")).length + 1023) / 1024 + "KB")
                        .put("icon", host + t.getString("icon")));
            }
            return ok().put("info", area.getString("info")).put("types", list);
        }
        case "/category":
            return ok().put("cates", categories(u, q.get("type"), q.getOrDefault("arg", ""), host));
        case "/uploadtype":
            return ok().put("type", auditState(u, q.get("adid")));
        case "/receivelog":
            logs.add(u.id + " receive " + q.get("adid") + " " + q.get("pkgname"));
            return offer(q.get("adid")) == null ? fail("0", "任务不存在") : ok();
        case "/adurl": {
            JSONObject o = offer(q.get("adid"));
            return o == null || !o.has("pkgname") ? fail("0", "任务不存在") : ok().put("url", downUrl(host, o, u));
        }
        case "/weibo": {
            JSONObject w = data.getJSONObject("weibo");
            return ok().put("url", host + w.getString("url")).put("content", w.getString("content").replace("{user_id}", u.id));
        }
        case "/promote":
            return ok().put("msg", data.getString("promote").replace("{user_id}", u.id));
        case "/package":
            u.packages.add(q.get("pkname"));
            return ok();
        case "/signreport":
            return signApp(u, q.get("adid"));
        case "/update": {
            // A build older than min_vcode must update ("0"); a newer one may skip it ("1").
            JSONObject up = data.getJSONObject("update");
            return ok().put("update_vcode", up.getString("update_vcode")).put("update_url", host + "/apk/update.apk")
                    .put("update_title", up.getString("update_title")).put("update_intro", up.getString("update_intro"))
                    .put("update_need", Integer.parseInt(q.getOrDefault("v", "0")) < up.getInt("min_vcode") ? "0" : "1");
        }
        case "/log":
            return uploadLogs(u, q.get("logs"));
        case "/exchangelist":
            return ok().put("exchanges", data.getJSONArray("exchanges"));
        case "/exchange":
            return exchange(u, q);
        case "/taskmail":
            if (!q.getOrDefault("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("0", "邮箱地址不正确");
            }
            // The address and link are only appended to mails and no e-mail leaves this server,
            // where the app's server sends the task link to that address.
            mails.add(q.get("email") + ": " + q.get("url"));
            return ok();
        default:
            return null;
        }
    }

    // ---- users ----

    /** The user named by user_id (or userid), if the request's sid, when it carries one, is his. */
    private static User user(Map<String, String> q) {
        User u = users.get(q.containsKey("user_id") ? q.get("user_id") : q.get("userid"));
        String sid = q.get("sid");
        return u == null || (sid != null && !sid.equals(u.sid)) ? null : u;
    }

    private static String register(Map<String, String> q, String host) throws Exception {
        String imei = decrypt(REG_KEY, q.get("imei"));
        JSONObject out;
        User u = null;
        for (User x : users.values()) {
            if (x.imei.equals(imei)) {
                u = x;
            }
        }
        if (imei == null || imei.isEmpty()) {
            out = fail("500", "无法获取手机串号，请检查设备");
        } else if (contains(data.getJSONArray("barredImeis"), imei)) {
            out = fail("500", "该设备已被停用，请联系客服").put("user_id", u == null ? "" : u.id);
        } else {
            if (u != null && !u.password.isEmpty() && !u.password.equals(q.getOrDefault("password", ""))) {
                out = fail("401", "该设备已设置密码，请输入密码").put("user_id", u.id).put("host", host.substring(7));
            } else {
                if (u == null) {
                    u = new User();
                    u.id = String.valueOf(10001 + users.size());
                    u.imei = imei;
                    u.key = String.format("%016x", RND.nextLong());
                    u.fromId = users.containsKey(q.get("fromid")) ? q.get("fromid") : null;
                    users.put(u.id, u);
                }
                u.sid = String.format("%016x", RND.nextLong());
                out = ok().put("host", host.substring(7)).put("sid", u.sid).put("user", userJson(u));
            }
        }
        return encrypt(REG_KEY, out.toString());
    }

    private static Object userOp(User u, Map<String, String> q) throws Exception {
        String o = q.getOrDefault("o", "");
        if (o.equals("login")) {
            String imei = decrypt(u.key, q.get("imei"));
            String pwd = q.containsKey("password") ? decrypt(u.key, q.get("password")) : "";
            JSONObject out;
            if (!u.password.equals(pwd)) {
                out = fail("0", "密码错误");
            } else if (contains(data.getJSONArray("barredImeis"), imei)) {
                out = fail("402", "该帐号已被停用，请联系客服");
            } else if (contains(data.getJSONArray("emulatorImeis"), imei)) {
                out = fail("403", "不支持在模拟器上使用");
            } else {
                u.sid = String.format("%016x", RND.nextLong());
                out = ok().put("sid", u.sid).put("user", userJson(u));
            }
            return encrypt(u.key, out.toString());
        }
        if (o.equals("getBalance")) {
            return ok().put("account_balance", money(u.balance));
        }
        if (o.equals("changePass")) {
            if (!u.password.equals(q.getOrDefault("password", ""))) {
                return fail("0", "原密码错误");
            }
            u.password = q.getOrDefault("new_password", "");
            return ok();
        }
        if (o.equals("update")) {
            String phone = q.getOrDefault("user_phone", ""), qq = q.getOrDefault("user_qq", ""), alipay = q.getOrDefault("user_alipay", "");
            // A bound phone, QQ or Alipay account is changed only through the support mailbox.
            if (!u.phone.isEmpty() && !u.phone.equals(phone) || !u.qq.isEmpty() && !u.qq.equals(qq) || !u.alipay.isEmpty() && !u.alipay.equals(alipay)) {
                return new JSONObject().put("status", -4);
            }
            for (User x : users.values()) {
                if (x != u) {
                    int taken = !phone.isEmpty() && phone.equals(x.phone) ? -1 : !qq.isEmpty() && qq.equals(x.qq) ? -2
                            : !alipay.isEmpty() && alipay.equals(x.alipay) ? -3 : 0;
                    if (taken != 0) {
                        return new JSONObject().put("status", taken);
                    }
                }
            }
            u.nickname = q.getOrDefault("user_nickname", "");
            u.phone = phone;
            u.qq = qq;
            u.alipay = alipay;
            u.email = q.getOrDefault("user_email", "");
            return new JSONObject().put("status", 200);
        }
        return fail("0", "未知操作");
    }

    private static JSONObject userJson(User u) throws Exception {
        return new JSONObject().put("user_id", u.id).put("account_balance", money(u.balance)).put("user_key", u.key)
                .put("user_isexchangeone", u.exchangedOne).put("user_signed", today().equals(u.lastSign) ? "1" : "0")
                .put("user_signdays", String.valueOf(u.signDays)).put("user_nickname", u.nickname).put("user_phone", u.phone)
                .put("user_alipay", u.alipay).put("user_qq", u.qq).put("user_email", u.email).put("newuser", u.newUser);
    }

    /** Stage 1 finds the account the e-mail, QQ or phone is bound to; stage 2 mails its password there. */
    private static JSONObject recover(Map<String, String> q) throws Exception {
        String type = q.getOrDefault("type", ""), value = q.getOrDefault("value", "");
        User u = null;
        for (User x : users.values()) {
            if (!value.isEmpty() && value.equals(type.equals("email") ? x.email : type.equals("qq") ? x.qq : x.phone)) {
                u = x;
            }
        }
        if (u == null) {
            return fail("0", "与绑定的信息不符");
        }
        if ("2".equals(q.get("stage"))) {
            if (u.email.isEmpty()) {
                return fail("0", "未绑定邮箱");
            }
            // Nothing is sent: the password line is only appended to mails, where the app's server
            // e-mails it to the bound address.
            mails.add(u.email + ": 您的密码是 " + u.password);
        }
        return ok();
    }

    // ---- offers, sign-ins, logs ----

    private static JSONObject offer(String id) throws Exception {
        return find(data.getJSONArray("offers"), "id", id);
    }

    private static JSONArray categories(User u, String type, String arg, String host) throws Exception {
        JSONArray offers = data.getJSONArray("offers");
        JSONArray list = new JSONArray();
        Set<String> apks = new HashSet<String>();
        for (String s : arg.split(",")) {
            apks.add(s.replace("'", "").trim());
        }
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.getJSONObject(i);
            boolean signApp = u.completed.containsKey(o.getString("id")) && new BigDecimal(o.optString("signamount", "0")).signum() > 0;
            boolean in = "0".equals(type) ? "0".equals(o.optString("page"))
                    : "1".equals(type) ? signApp
                    : "2".equals(type) ? apks.contains(o.optString("apkname"))
                    : "3".equals(type) && arg.equals(o.optString("parent"));
            if (in) {
                JSONObject c = abs(host, o);
                if (!c.has("url")) {
                    c.put("url", host + "/page/" + o.getString("id"));
                }
                if (o.has("pkgname")) {
                    c.put("downurl", downUrl(host, o, u));
                    // The app's screenshots: two images, "|"-separated, unless the data lists its own.
                    c.put("invite_subtitle", c.optString("invite_subtitle", host + "/img/" + o.getString("id") + "-1.png|" + host + "/img/" + o.getString("id") + "-2.png"));
                }
                if (o.has("invite_apkurl")) {
                    // The user's own invite APK, whose address the SMS carries.
                    c.put("invite_apkurl", c.getString("invite_apkurl").replace("{user_id}", u.id));
                    c.put("invite_sms", c.optString("invite_sms").replace("{invite_apkurl}", c.getString("invite_apkurl")));
                }
                if ("1".equals(type)) {
                    c.put("sort", today().equals(u.signed.get(o.getString("id"))) ? "91" : "1");
                }
                list.put(c);
            }
        }
        return list;
    }

    /** The APK URL with the task's figures in its query, as the app reads them (no sid on a page). */
    private static String downUrl(String host, JSONObject o, User u) throws Exception {
        String id = o.getString("id");
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("appname", o.getString("name"));
        p.put("pgname", o.getString("pkgname"));
        p.put("adid", id);
        p.put("pgmd5", md5s.get(id));
        p.put("sid", u == null ? "" : u.sid);
        p.put("pgsize", (files.get("/apk/" + id + ".apk").length + 1023) / 1024 + "KB");
        p.put("pgversion", o.optString("version"));
        for (String k : new String[] { "apptype", "signtimes", "review_time", "money", "signamount", "process_name", "activity_install_msg" }) {
            if (o.has(k)) {
                p.put(k, o.getString(k));
            }
        }
        StringBuilder sb = new StringBuilder(host).append("/apk/").append(id).append(".apk?");
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        return sb.toString();
    }

    /** Log upload: each completed install line (stage with 3) credits its offer once, a screenshot task ("appshoot") aside. */
    private static Object uploadLogs(User u, String des) throws Exception {
        String plain = decrypt(u.key, des);
        if (plain == null) {
            return 400;
        }
        for (String line : plain.split("\r\n")) {
            if (line.isEmpty()) {
                continue;
            }
            logs.add(u.id + " " + line);
            Map<String, String> l = parse(line);
            JSONObject o = offer(l.get("adid"));
            if (o != null && l.getOrDefault("stage", "").contains("3") && !o.optString("apptype").equals("appshoot")) {
                complete(u, o, "安装体验");
            }
        }
        return ok();
    }

    /** Credits an offer's money once per user; the user's first task pays his referrer. */
    private static void complete(User u, JSONObject o, String what) throws Exception {
        String id = o.getString("id");
        if (u.completed.containsKey(id)) {
            return;
        }
        boolean first = u.completed.isEmpty();
        u.completed.put(id, today());
        credit(u, new BigDecimal(o.getString("money")), what + o.getString("name"), id, o);
        User ref = u.fromId == null ? null : users.get(u.fromId);
        if (first && ref != null) {
            BigDecimal reward = new BigDecimal(data.getString("inviteReward"));
            ref.recommendBalance = ref.recommendBalance.add(reward);
            credit(ref, reward, "推荐好友" + u.id, "", null);
        }
    }

    private static void credit(User u, BigDecimal amount, String title, String adid, JSONObject o) throws Exception {
        u.balance = u.balance.add(amount);
        trancs.add(new JSONObject().put("transaction_id", String.valueOf(trancs.size() + 1)).put("user_id", u.id)
                .put("ad_id", adid).put("transaction_type", title).put("transaction_icon", o == null ? "/img/income.png" : o.optString("icon"))
                .put("action_type", amount.signum() < 0 ? "exchange" : "income").put("cate_type", o == null ? "" : o.optString("type"))
                .put("amount", money(amount)).put("log_info", title).put("pkgname", o == null ? "" : o.optString("pkgname"))
                .put("from", "server").put("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .put("view_time", "").put("status", "1"));
    }

    /** Daily sign-in (0), its texts (1, answered 201), the new-user reward once (2). */
    private static JSONObject sign(User u, String type) throws Exception {
        if ("0".equals(type)) {
            if (today().equals(u.lastSign)) {
                return fail("0", "今天已经签到过了");
            }
            u.lastSign = today();
            u.signDays++;
            credit(u, new BigDecimal(data.getString("signBonus")), "每日签到", "", null);
            return ok().put("balance", money(u.balance)).put("user_signdays", String.valueOf(u.signDays));
        }
        if ("1".equals(type)) {
            JSONObject t = data.getJSONObject("signTexts");
            JSONObject out = new JSONObject().put("status", "201");
            for (String k : new String[] { "title1", "title2", "info1", "info2" }) {
                out.put(k, t.getString(k).replace("{days}", String.valueOf(u.signDays)).replace("{bonus}", data.getString("signBonus")));
            }
            return out;
        }
        if ("2".equals(type) && u.newUser.equals("1")) {
            u.newUser = "0";
            credit(u, new BigDecimal(data.getString("newUserReward")), "新手奖励", "", null);
            return ok().put("balance", money(u.balance)).put("newuser", "0");
        }
        return fail("0", "已经领取过了");
    }

    /** Sign-in of an installed task app: once a day, credits its signamount. */
    private static JSONObject signApp(User u, String adid) throws Exception {
        JSONObject o = offer(adid);
        if (o == null || !u.completed.containsKey(adid) || today().equals(u.signed.get(adid))) {
            return fail("0", "每天只能签到一次");
        }
        u.signed.put(adid, today());
        credit(u, new BigDecimal(o.optString("signamount", "0")), "签到" + o.getString("name"), adid, o);
        return ok().put("balance", money(u.balance));
    }

    // ---- screenshots ----

    /** Stores a screenshot task's image, the latest deciding its audit: "1" if the task is already done, "200" stored. */
    private static Object upload(Map<String, String> q, byte[] body, String type) throws Exception {
        User u = users.get(q.get("user_id"));
        String adid = q.get("adid");
        if (u == null || offer(adid) == null || type == null || !type.contains("boundary=")) {
            return "0";
        }
        if (u.completed.containsKey(adid)) {
            return "1";
        }
        byte[] end = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int from = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        int to = indexOf(body, end, from);
        if (from < 4 || to < 0) {
            return "0";
        }
        boolean image = to - from > 3 && ((body[from] & 0xff) == 0x89 && body[from + 1] == 'P' || (body[from] & 0xff) == 0xff && (body[from + 1] & 0xff) == 0xd8);
        u.uploads.put(adid, new long[] { System.currentTimeMillis(), image ? 1 : 0 });
        return "200";
    }

    /** "-1" nothing uploaded, "0" under review, "1" approved (credited), "2" rejected, "-2" done by install. */
    private static String auditState(User u, String adid) throws Exception {
        long[] up = u.uploads.get(adid);
        if (up == null) {
            return u.completed.containsKey(adid) ? "-2" : "-1";
        }
        if (up[1] == 0) {
            return "2";
        }
        if (System.currentTimeMillis() - up[0] < data.getLong("auditSeconds") * 1000) {
            return "0";
        }
        complete(u, offer(adid), "截图任务");
        return "1";
    }

    // ---- exchange ----

    private static JSONObject exchange(User u, Map<String, String> q) throws Exception {
        if (!u.password.equals(q.getOrDefault("password", ""))) {
            return fail("0", "密码错误");
        }
        String kind = q.getOrDefault("exchange_type", "");
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.getOrDefault("exchange_amount", ""));
        } catch (NumberFormatException e) {
            return fail("0", "兑换金额不正确");
        }
        JSONObject item = null;
        JSONArray items = data.getJSONArray("exchanges");
        for (int i = 0; i < items.length(); i++) {
            JSONObject x = items.getJSONObject(i);
            BigDecimal fixed = new BigDecimal(x.getString("exchange_amount"));
            if (x.getString("exchange_type").equals(kind)
                    && (kind.equals("exchange_jifenbao") ? amount.compareTo(fixed) >= 0 : amount.compareTo(fixed) == 0)) {
                item = x;
            }
        }
        String account = kind.equals("exchange_huafei") ? u.phone : kind.equals("exchange_qq") ? u.qq : u.alipay;
        if (item == null) {
            return fail("0", "没有这个兑换项目");
        }
        if (account.isEmpty()) {
            return fail("0", "请先绑定兑换帐号");
        }
        if (u.balance.compareTo(amount) < 0) {
            return fail("0", "余额不足");
        }
        if (amount.compareTo(BigDecimal.ONE) == 0 && u.exchangedOne.equals("1")) {
            return fail("0", "1元兑换只能兑换一次");
        }
        if (amount.compareTo(BigDecimal.ONE) == 0) {
            u.exchangedOne = "1";
        }
        u.exchangeNum++;
        // Only a negative transaction is booked and the balance lowered; nothing is paid to the
        // bound phone, QQ or Alipay account, though the reply promises payment within a working
        // day as the app's server would make it.
        credit(u, amount.negate(), item.getString("name") + "(" + account + ")", "", null);
        return ok().put("msg", "兑换成功，" + item.getString("name") + "将在1个工作日内到账");
    }

    // ---- helpers ----

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "200");
    }

    private static JSONObject fail(String status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    /** A copy with every value starting with "/" made an absolute URL on this server. */
    private static JSONObject abs(String host, JSONObject o) throws Exception {
        JSONObject c = new JSONObject(o.toString());
        for (String k : new ArrayList<String>(keys(c))) {
            Object v = c.get(k);
            if (v instanceof String && ((String) v).startsWith("/")) {
                c.put(k, host + v);
            }
        }
        return c;
    }

    private static List<String> keys(JSONObject o) {
        List<String> list = new ArrayList<String>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
            list.add(it.next());
        }
        return list;
    }

    private static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(key).equals(value)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray a, String value) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            int j = 0;
            while (j < b.length && a[i + j] == b[j]) {
                j++;
            }
            if (j == b.length) {
                return i;
            }
        }
        return -1;
    }

    /** Users who registered with u's id as fromid; with active, only those who finished a task. */
    private static int recommended(User u, boolean active) {
        int n = 0;
        for (User x : users.values()) {
            if (u.id.equals(x.fromId) && (!active || !x.completed.isEmpty())) {
                n++;
            }
        }
        return n;
    }

    private static BigDecimal income(User u) throws Exception {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : trancs) {
            if (t.getString("user_id").equals(u.id) && t.getString("action_type").equals("income")) {
                sum = sum.add(new BigDecimal(t.getString("amount")));
            }
        }
        return sum;
    }

    private interface Figure {
        BigDecimal of(User u) throws Exception;
    }

    private static String rankPage(String title, Figure figure) throws Exception {
        List<User> list = new ArrayList<User>(users.values());
        Map<User, BigDecimal> values = new HashMap<User, BigDecimal>();
        for (User u : list) {
            values.put(u, figure.of(u));
        }
        list.sort((a, b) -> values.get(b).compareTo(values.get(a)));
        StringBuilder sb = new StringBuilder("<ol>");
        for (User u : list.subList(0, Math.min(20, list.size()))) {
            sb.append("<li>用户").append(u.id).append(' ').append(values.get(u).toPlainString()).append("</li>");
        }
        return html(title, sb.append("</ol>").toString());
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
                + "</body></html>";
    }

    /** A solid square whose colour comes from the image's name. */
    private static byte[] png(String path) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        // The colour is the path's hashCode masked to its low 24 bits, so one name always gets the
        // same colour; the app's server returns real icons and screenshots for these paths
        // instead.
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static Cipher des(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec("12345678".getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    private static String encrypt(String key, String s) throws Exception {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** The app's Base64 puts a space after every 60 characters; null if it doesn't decrypt. */
    private static String decrypt(String key, String s) {
        try {
            byte[] raw = Base64.getDecoder().decode(s.replaceAll("\\s", ""));
            return new String(des(Cipher.DECRYPT_MODE, key).doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
