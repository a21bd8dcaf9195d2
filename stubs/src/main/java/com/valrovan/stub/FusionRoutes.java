/*
 * Apps must be added with addApp before /sdk/app/initialize, which checks the given appsecret
 * against that app and stores a fresh access_token in sessions. The routes with a session check
 * accept a request only when its access_token maps to an app whose secret equals the request's
 * appsecret. Login keys users by "uid@channel", so the same uid and channel always get the same
 * union_uid from the shared id counter. /sdk/check/diff builds a patch and keeps it in one shared
 * field that /files/diff.patch serves, so the download must follow a check, and each later check
 * replaces it.
 */
package com.valrovan.stub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the fusion SDK's server (the paths of NetMsgHandler). Each reply is
 * {"data": {"ret", "msg", "data": {...}}}, the shape OkHttpUtil and the DTOs parse. Apps, init
 * sessions, users, roles, orders and bug reports live in memory; the app's server-side settings
 * (which channel logs in and pays, logging, updates) are the public fields of {@link #settings}.
 */
public class FusionRoutes {

    /** The server-side settings of the app, as its operator would set them. */
    public static class Settings {
        public volatile boolean openLogin;
        public volatile boolean openPay;
        /** "2" asks the SDK to keep every error log. */
        public volatile String isLog = "2";
        public volatile int alive = 60;
        public volatile int acquireAuth = 1;
        /** Newest package version; a lower request version gets an update, forced if forcedUpdate. */
        public volatile String latestVersion = "";
        public volatile boolean forcedUpdate;
        public volatile boolean diffUpdate;
        /** The published package the diff updates start from; the new one and the patch are made from it. */
        public volatile byte[] diffBaseApk;
    }

    public static final Settings settings = new Settings();

    /** appid -> appsecret of the apps the operator has created. */
    static final Map<String, String> apps = new ConcurrentHashMap<>();
    /** init access_token -> appid. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** "uid@channel" -> union_uid. */
    static final Map<String, String> users = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final Map<String, Long> online = new ConcurrentHashMap<>();
    public static final Map<String, String> bugs = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(10000);
    private static volatile byte[] diffPatch;

    /** Creates an app on the server, as its operator does before the game ships. */
    public static void addApp(String appid, String secret) {
        apps.put(appid, secret);
    }

    public static void register(final StubServer server) {
        server.route("/sdk/app/initialize", r -> {
            String appid = r.param("appid"), secret = r.param("appsecret");
            if (empty(secret) || !secret.equals(apps.get(appid))) {
                return reply(1001, "app id or secret invalid", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, appid);
            return reply(0, "ok", "{\"access_token\":\"" + token + "\",\"is_open_login\":\"" + flag(settings.openLogin)
                    + "\",\"is_open_pay\":\"" + flag(settings.openPay) + "\",\"is_log\":\"" + settings.isLog
                    + "\",\"is_update\":\"" + flag(!empty(settings.latestVersion)) + "\",\"is_diff_update\":\"" + flag(settings.diffUpdate)
                    + "\",\"alive\":" + settings.alive + ",\"acquire_auth\":" + settings.acquireAuth + "}");
        });
        server.route("/sdk/user/login", r -> {
            if (!session(r)) {
                return reply(1002, "session invalid", null);
            }
            org.json.JSONObject info = new org.json.JSONObject(r.param("info") == null ? "{}" : r.param("info"));
            String uid = info.optString("uid", info.optString("union_uid"));
            String token = info.optString("access_token", info.optString("login_token"));
            if (empty(uid) || empty(token)) {
                return reply(1003, "login refused", null);
            }
            String channel = info.has("uid") ? "baidu" : "valrovan";
            String unionUid = users.computeIfAbsent(uid + "@" + channel, k -> String.valueOf(ids.incrementAndGet()));
            String account = info.optString("account", channel + "_" + uid);
            return reply(0, "ok", "{\"union_uid\":\"" + unionUid + "\",\"account\":\"" + account + "\",\"login_token\":\""
                    + UUID.randomUUID().toString().replace("-", "") + "\",\"openid\":\"o" + unionUid + "\"}");
        });
        server.route("/sdk/pay/request", r -> {
            if (!session(r)) {
                return reply(1002, "session invalid", null);
            }
            long amount = parse(r.param("amount"));
            if (amount <= 0) {
                return reply(2001, "amount invalid", null);
            }
            String orderId = "F" + ids.incrementAndGet();
            orders.put(orderId, new ConcurrentHashMap<>(r.params));
            return reply(0, "ok", "{\"order_id\":\"" + orderId + "\",\"gold\":" + amount + ",\"ext\":\"" + esc(r.param("ext"))
                    + "\",\"notify_url\":\"" + server.url() + "/sdk/pay/notify\",\"check_pay\":\"" + flag(settings.openPay) + "\"}");
        });
        server.route("/sdk/role/collect", r -> {
            if (!session(r)) {
                return reply(1002, "session invalid", null);
            }
            roles.put(r.param("server_id") + "/" + r.param("roleid"), new ConcurrentHashMap<>(r.params));
            return reply(0, "ok", "{}");
        });
        server.route("/sdk/user/online", r -> {
            if (!session(r)) {
                return reply(1002, "session invalid", null);
            }
            online.put(r.param("server_id") + "/" + r.param("roleid"), parse(r.param("seconds")));
            return reply(0, "ok", "{}");
        });
        server.route("/sdk/user/redirect", r -> {
            if (!session(r) || empty(r.param("url"))) {
                return reply(1004, "redirect refused", null);
            }
            String url = r.param("url");
            return reply(0, "ok", "{\"url\":\"" + esc(url + (url.contains("?") ? "&" : "?") + "ticket=" + r.param("access_token")) + "\"}");
        });
        server.route("/sdk/report/bug", r -> {
            if (!session(r)) {
                return reply(1002, "session invalid", null);
            }
            bugs.put(r.param("accident_time"), r.param("content"));
            return reply(0, "ok", "{}");
        });
        server.route("/sdk/check/diff", r -> diff(server, r));
        server.route("/files/diff.patch", r -> StubServer.Response.bytes(diffPatch));
        server.route("/files/update.apk", r -> StubServer.Response.bytes(("update " + settings.latestVersion).getBytes("UTF-8")));
        server.route("/sdk/check/update", r -> {
            if (!session(r)) {
                return reply(1002, "session invalid", null);
            }
            boolean older = !empty(settings.latestVersion) && settings.latestVersion.compareTo(String.valueOf(r.param("version"))) > 0;
            return reply(0, "ok", "{\"is_update\":\"" + (!older ? "0" : settings.forcedUpdate ? "2" : "1") + "\",\"title\":\"v"
                    + settings.latestVersion + "\",\"remark\":\"version " + settings.latestVersion + " is out\",\"url\":\"" + server.url() + "/files/update.apk\"}");
        });
    }

    /**
     * The next version of the base package (the base with the requested version_code + 1 appended) and
     * the bsdiff patch between them, served at /files/diff.patch.
     */
    static StubServer.Response diff(StubServer server, StubServer.Request r) throws Exception {
        if (!session(r)) {
            return reply(1002, "session invalid", null);
        }
        byte[] base = settings.diffBaseApk;
        if (base == null) {
            return reply(0, "ok", "{\"is_update\":\"0\"}");
        }
        byte[] tail = ("version_code=" + (parse(r.param("version_code")) + 1)).getBytes("UTF-8");
        byte[] next = java.util.Arrays.copyOf(base, base.length + tail.length);
        System.arraycopy(tail, 0, next, base.length, tail.length);
        java.io.ByteArrayOutputStream patch = new java.io.ByteArrayOutputStream();
        io.sigpipe.jbsdiff.Diff.diff(base, next, patch);
        diffPatch = patch.toByteArray();
        return reply(0, "ok", "{\"is_update\":\"" + (settings.forcedUpdate ? "2" : "1") + "\",\"md5\":\"" + md5(base)
                + "\",\"md5_new\":\"" + md5(next) + "\",\"url\":\"" + server.url() + "/files/diff.patch\",\"remark\":\"diff update\"}");
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static boolean session(StubServer.Request r) {
        String appid = r.param("access_token") == null ? null : sessions.get(r.param("access_token"));
        return appid != null && apps.get(appid).equals(r.param("appsecret"));
    }

    static StubServer.Response reply(int ret, String msg, String data) {
        return StubServer.Response.json("{\"data\":{\"ret\":" + ret + ",\"msg\":\"" + esc(msg) + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}}");
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
