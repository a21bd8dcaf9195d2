/*
 * register must run before any login reply, because login builds cert_url from the baseUrl set
 * there. Accounts are keyed by account name, and each register, login, guest or autologin gives
 * the account a new token, so an older token then fails autologin, logout and bind. Sms codes are
 * kept per account or phone: reset and bind remove a code when they check it, but register leaves
 * it in place. New uids count up from 100000 by the number of accounts at that moment.
 */
package com.valrovan.stub;

import static com.valrovan.stub.FusionRoutes.empty;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the official account/pay API (ServerConfig.ServerList): accounts, tokens, sms codes
 * and orders in memory. Replies are {"ret":0,"msg":"ok","data":{...}}; a refusal has ret 1 and the
 * reason in msg. Orders stay unpaid. Codes it sends can be read with {@link #lastCode(String)}.
 */
public class OfficialRoutes {

    /** One account: password, uid, current token, bound phone. */
    static class Account {
        String password, uid, token, phone, certTime = "0", certForce = "0";
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, String> roles = new ConcurrentHashMap<>();
    private static String baseUrl;
    private static final Random random = new Random();
    private static int guests;
    private static String privateKey;

    /** The last sms code sent to this account or phone, or null. */
    public static String lastCode(String account) {
        return codes.get(account);
    }

    /** The last role id reported for this account, or null. */
    public static String lastRole(String account) {
        return roles.get(account);
    }

    /** Makes the account's next logins ask for the real-name check: time "1" at login, "2" at pay. */
    public static void requireCert(String account, String time, boolean force) {
        accounts.get(account).certTime = time;
        accounts.get(account).certForce = force ? "1" : "0";
    }

    public static void register(StubServer server) {
        baseUrl = server.url();
        server.route("/official/app/initialize", r -> empty(r.param("appid")) ? fail("unknown app")
                : ok("{\"access_token\":\"" + UUID.randomUUID() + "\",\"name\":\"game\",\"skin\":0,"
                + "\"is_login\":\"1\",\"is_pay\":\"1\",\"is_guest\":\"1\",\"is_valrovan\":\"1\",\"is_float\":\"1\","
                + "\"is_user\":\"1\",\"is_bbs\":\"1\",\"is_customer\":\"1\",\"is_bind\":\"0\","
                + "\"login_sec\":\"3\",\"bind_sec\":\"5\",\"pos\":\"100\",\"is_red\":\"10000\","
                + "\"txt_qq\":\"QQ\",\"qq\":\"10001\",\"txt_weixin\":\"WeChat\",\"weixin\":\"valrovan\","
                + "\"txt_phone\":\"Tel\",\"phone\":\"4000000000\","
                + "\"user_url\":\"" + server.url() + "/official/page/user\","
                + "\"bbs_url\":\"" + server.url() + "/official/page/bbs\","
                + "\"customer_url\":\"" + server.url() + "/official/page/kefu\","
                + "\"protocal_url\":\"" + server.url() + "/official/page/protocol\"}"));
        server.route("/official/user/register", r -> {
            String account = r.param("account");
            if (empty(account) || empty(r.param("password"))) return fail("account and password required");
            if ("12".equals(r.param("type")) && !r.param("code").equals(codes.get(account))) return fail("wrong code");
            if (accounts.containsKey(account)) return fail("account exists");
            Account a = new Account();
            a.password = r.param("password");
            a.uid = String.valueOf(100000 + accounts.size());
            if ("12".equals(r.param("type"))) a.phone = account;
            accounts.put(account, a);
            return login(account, a);
        });
        server.route("/official/user/login", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            return a == null ? fail("account not found")
                    : !a.password.equals(r.param("password")) ? fail("wrong password") : login(r.param("account"), a);
        });
        server.route("/official/user/guest", r -> {
            Account a = new Account();
            a.password = String.valueOf(100000 + random.nextInt(900000));
            a.uid = String.valueOf(100000 + accounts.size());
            String account;
            synchronized (OfficialRoutes.class) {
                account = "guest" + (++guests);
            }
            accounts.put(account, a);
            return login(account, a);
        });
        server.route("/official/user/autologin", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            return a == null || a.token == null || !a.token.equals(r.param("login_token"))
                    ? fail("login expired") : login(r.param("account"), a);
        });
        server.route("/official/user/logout", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            if (a != null && a.token != null && a.token.equals(r.param("login_token"))) a.token = null;
            return ok("{}");
        });
        server.route("/official/user/code", r -> {
            if (empty(r.param("account"))) return fail("account required");
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(r.param("account"), code);
            return ok("{}");
        });
        server.route("/official/user/reset", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            if (a == null) return fail("account not found");
            if (!r.param("code").equals(codes.remove(r.param("account")))) return fail("wrong code");
            a.password = r.param("password");
            return ok("{}");
        });
        server.route("/official/user/bind", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            if (a == null || a.token == null || !a.token.equals(r.param("login_token"))) return fail("not logged in");
            if (!r.param("phone").isEmpty() && !r.param("code").equals(codes.remove(r.param("phone")))) return fail("wrong code");
            a.phone = r.param("phone");
            return ok("{}");
        });
        server.route("/official/role/report", r -> {
            if (!accounts.containsKey(String.valueOf(r.param("account")))) return fail("account not found");
            roles.put(r.param("account"), r.param("roleid"));
            return ok("{}");
        });
        server.route("/official/pay/channels", r -> ok("{\"ln_coin\":0,\"ln_give\":0,\"ln_coin_text\":\"\","
                + "\"ln_tips\":\"" + r.param("amount") + "\",\"payment\":["
                + "{\"identify\":\"heepay\",\"client_identify\":\"heepay\",\"is_sdk\":\"0\",\"name\":\"Web\",\"remarks\":\"\"},"
                + "{\"identify\":\"alipay\",\"client_identify\":\"alipay\",\"is_sdk\":\"1\",\"name\":\"Alipay\",\"remarks\":\"\"},"
                + "{\"identify\":\"upacp\",\"client_identify\":\"upacp\",\"is_sdk\":\"1\",\"name\":\"UnionPay\",\"remarks\":\"\"}]}"));
        server.route("/official/pay/order", r -> {
            if (!accounts.containsKey(String.valueOf(r.param("account")))) return fail("not logged in");
            String orderNo = "LN" + System.nanoTime();
            return ok("{\"order_no\":\"" + orderNo + "\",\"tn_mode\":\"01\","
                    + "\"pay_url\":\"" + server.url() + "/official/pay/page?order_no=" + orderNo + "\","
                    + "\"partner\":\"2088000000000000\",\"key\":\"seller@valrovan.example\","
                    + "\"private_key\":\"" + privateKey() + "\","
                    + "\"notify_url\":\"" + server.url() + "/official/pay/notify\","
                    + "\"callback_url\":\"" + server.url() + "/official/pay/return\"}");
        });
        // The web pay page: it never takes money, its buttons only report back through valrovanJS.
        server.route("/official/pay/page", r -> StubServer.Response.html("<html><body>Order " + r.param("order_no")
                + " (unpaid)<button onclick=\"valrovanJS.payCallback(1)\">Cancel</button></body></html>"));
        server.route("/official/page/cert", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            if (a != null) a.certTime = "0";
            return StubServer.Response.html("<html><body><button onclick=\"valrovanJS.setCertType(0)\">OK</button></body></html>");
        });
        for (String page : new String[]{"user", "bbs", "kefu", "protocol"}) {
            server.route("/official/page/" + page, r -> StubServer.Response.html("<html><body>" + page
                    + "<button onclick=\"valrovanJS.logout()\">Logout</button></body></html>"));
        }
    }

    private static StubServer.Response login(String account, Account a) {
        a.token = UUID.randomUUID().toString();
        return ok("{\"account\":\"" + account + "\",\"password\":\"" + a.password + "\",\"union_uid\":\"" + a.uid
                + "\",\"login_token\":\"" + a.token + "\",\"cert_time\":\"" + a.certTime
                + "\",\"cert_url\":\"" + baseUrl + "/official/page/cert?account=" + account
                + "\",\"cert_force\":\"" + a.certForce + "\"}");
    }

    private static synchronized String privateKey() throws Exception {
        if (privateKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            privateKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        }
        return privateKey;
    }

    private static StubServer.Response ok(String data) {
        return StubServer.Response.json("{\"ret\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    private static StubServer.Response fail(String msg) {
        return StubServer.Response.json("{\"ret\":1,\"msg\":\"" + msg + "\"}");
    }
}
