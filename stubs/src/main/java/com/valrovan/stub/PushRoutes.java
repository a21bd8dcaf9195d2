package com.valrovan.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the push API: /init.php hands out a token, /p.php the pending notifications,
 * /c.php takes an event report; /icon.png is a notification image. The body is
 * access_token=..&time=..&sign=..&data={json}, signed as md5(access_token + data + salt) like the
 * push module's SignUtil. An unknown token gets ret 44002. State lives in memory.
 */
public class PushRoutes {

    /** The salt of com.valrovan.push.dto.BaseRequest. */
    static final String SALT = "SIGN_SALT_PLACEHOLDER";

    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final List<String> pending = new CopyOnWriteArrayList<>();
    private static final List<String> reports = new CopyOnWriteArrayList<>();
    private static String base;

    public static void register(StubServer server) {
        base = server.url();
        server.route("/init.php", r -> {
            String error = check(r, false);
            if (error != null) {
                return StubServer.Response.json(error);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            return StubServer.Response.json("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"access_token\":\"" + token
                    + "\",\"call_in_game\":60,\"call_in_game_on\":1,\"call_out_game\":600,\"call_out_game_on\":1,\"token_alive\":3600}}");
        });
        server.route("/p.php", r -> {
            String error = check(r, true);
            if (error != null) {
                return StubServer.Response.json(error);
            }
            List<String> out = new ArrayList<>(pending);
            pending.removeAll(out);
            return StubServer.Response.json("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"msg_data\":[" + String.join(",", out) + "]}}");
        });
        server.route("/c.php", r -> {
            String error = check(r, true);
            if (error != null) {
                return StubServer.Response.json(error);
            }
            String data = r.param("data");
            reports.add(field(data, "msid") + ":" + field(data, "m_status"));
            return StubServer.Response.json("{\"ret\":0,\"msg\":\"ok\"}");
        });
        server.route("/icon.png", r -> {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16 * 16; i++) {
                image.setRGB(i % 16, i / 16, Color.ORANGE.getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return StubServer.Response.bytes(out.toByteArray());
        });
    }

    /**
     * Queues a notification for the next /p.php: mType 11 big text, 12 custom view, 13 big
     * picture; oType/oBody the click action; sType 0 cancel, 1 plan, 2 now, 3 plan without expiry;
     * time in seconds; scene bits 1 running, 2 not running.
     */
    public static void addNotify(String msid, int mType, int oType, String oBody, int sType, long time, int scene) {
        pending.add("{\"msid\":\"" + msid + "\",\"m_type\":" + mType + ",\"o_type\":" + oType + ",\"o_body\":\"" + oBody
                + "\",\"m_title\":\"title " + msid + "\",\"m_content\":\"content " + msid + "\",\"m_icon\":\"" + base
                + "/icon.png\",\"m_logo\":\"lnp_icon\",\"scene\":" + scene + ",\"time\":" + time
                + ",\"interval\":0,\"m_alive\":3600,\"s_type\":" + sType + "}");
    }

    /** Reports received, as "msid:m_status". */
    public static List<String> reports() {
        return reports;
    }

    /** Forgets every token handed out, so the next call with one gets 44002. */
    public static void revokeTokens() {
        tokens.clear();
    }

    /** Null when the sign (and, if asked, the token) holds, else the error reply. */
    private static String check(StubServer.Request r, boolean needToken) throws Exception {
        String body = new String(r.body, StandardCharsets.UTF_8);
        int at = body.indexOf("&data=");
        String token = r.param("access_token");
        if (at < 0 || token == null || !FusionRoutes.md5((token + body.substring(at + 6) + SALT).getBytes(StandardCharsets.UTF_8)).equals(r.param("sign"))) {
            return "{\"ret\":40001,\"msg\":\"sign error\"}";
        }
        if (needToken && !tokens.contains(token)) {
            return "{\"ret\":44002,\"msg\":\"Invalid token\"}";
        }
        return null;
    }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
