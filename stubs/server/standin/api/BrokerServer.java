// Stand-in for the broker's backend (interface.*, api.*, m.*/ZBT_Wxpay, the policy PDF hosts and the image host), as the app calls it (shared/API.md).
package standin.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.*;

public class BrokerServer {
    static final String KEY = "YOUR_KEY", ZM_KEY = "leton_zm", SALT = "YOUR_MD5_SALT";
    /** The image host the seed data names; answers carry its URLs on the stand-in's own address, which serves them. */
    static final String IMG_HOST = "https://img.broker.example";
    /** The whole seed state (users, orders, catalogue, ads, versions), changed in place by the requests. */
    public final JSONObject data;
    private final HttpServer http;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, long[]> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> validated = new HashSet<>(), devices = new HashSet<>();
    private final SecureRandom rnd = new SecureRandom();

    private BrokerServer(int port) throws Exception {
        Path dir = Paths.get(System.getProperty("broker.data", "stubs/data"));
        data = JSON.parseObject(new String(Files.readAllBytes(dir.resolve("broker-data.json")), UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Throwable e) {
                log("error " + e);
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            }
        });
        http.start();
    }

    public static BrokerServer start(int port) {
        try {
            return new BrokerServer(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); }
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    private void log(String line) {
        log.add(line);
        System.out.println("[broker] " + line);
    }

    public static void main(String[] args) throws Exception {
        BrokerServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("broker stand-in on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = params(ex);
        log(ex.getRequestMethod() + " " + path + " " + p.keySet());
        if (path.endsWith("/oauth/token")) {
            token(ex, p);
        } else if (name.equals("WxAppPrePay_Info")) {
            send(ex, 200, "application/json", wxPay(ex, p.get("s")).toJSONString().getBytes(UTF_8));
        } else if (name.matches("(?i).*\\.(jpe?g|png|gif)")) {
            send(ex, 200, "image/png", png(path));
        } else if (name.matches("(?i)policyload\\.aspx|sxApp_getPdf\\.action|.*\\.pdf")) {
            send(ex, 200, "application/pdf", pdf(asked(ex, name)));
        } else if (name.toLowerCase().endsWith(".zip")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry(name.substring(0, name.length() - 4) + ".pdf"));
                z.write(pdf(asked(ex, name)));
            }
            send(ex, 200, "application/zip", b.toByteArray());
        } else if (name.endsWith(".apk")) {
            // Sends only a ZIP signature followed by a line of text. A real download serves an
            // installable Android package, but this body is not a valid archive.
            send(ex, 200, "application/vnd.android.package-archive", ("PK\3\4 stand-in package " + name).getBytes(UTF_8));
        } else if (!tokenOk(ex)) {
            reply(ex, "0", "Authorization has been denied for this request.", "");
        } else {
            String r = api(ex, name, p);
            if (r == null) reply(ex, "0", "not found", "");
            else reply(ex, "1", "success", r);
        }
    }

    /** The Result of an enveloped call; null when the path or the user is unknown. */
    private String api(HttpExchange ex, String name, Map<String, String> p) throws Exception {
        JSONObject u = user(p.get("username"));
        String phone = p.getOrDefault("phone", "");
        long now = System.currentTimeMillis();
        switch (name) {
            case "Login":
                if (u == null) return "1";
                String pw = p.containsKey("md5Pwd") ? p.get("md5Pwd") : md5(p.getOrDefault("pwd", ""));
                return u.getString("Pwd").equalsIgnoreCase(pw) ? signIn(ex, u) : "2";
            case "Login_SMS":
                if (u == null) return "1";
                if (!codeOk(u.getString("Phone"), p.get("code"))) return "2";
                codes.remove(u.getString("Phone"));
                return signIn(ex, u);
            case "AutomaticLogin":
                String flashPhone = flashPhone(p.getOrDefault("FlashToken", ""));
                if (flashPhone == null) return "3";
                u = user(flashPhone);
                return u == null ? "1" : signIn(ex, u);
            case "SendCode_SMS":
                if (phone.isEmpty()) return "N";
                if (!hex(digest((phone + SALT).getBytes(UTF_8))).equals(p.get("sign"))) return "-1";
                long[] last = codes.get(phone);
                if (last != null && now - last[1] < 60_000) return "MM";
                long code = 100000 + rnd.nextInt(900000);
                codes.put(phone, new long[]{code, now});
                // The code reaches only this log and standard output, and no text message is sent.
                // A caller reads the code through log().
                log("SMS to " + phone + ": " + code);
                return "1";
            case "ValidateActiveCode":
                if (!codeOk(phone, p.get("code"))) return "2";
                codes.remove(phone);
                validated.add(phone);
                return enc(phone + "|1|" + time(now), ZM_KEY);
            case "CheckUserNameIsRegisted":
                return u == null ? "0" : "1";
            case "register":
                if (user(phone) != null) return "该手机号已注册";
                if (p.getOrDefault("realname", "").isEmpty() || p.getOrDefault("pwd", "").isEmpty()) return "姓名和密码不能为空";
                if (!validated.remove(phone)) return "请先验证手机号";
                JSONArray users = data.getJSONArray("Users");
                int id = 10000;
                for (Object o : users) id = Math.max(id, ((JSONObject) o).getIntValue("UserID"));
                users.add(obj("Phone", phone, "Email", "", "Name", p.get("realname"), "Pwd", md5(p.get("pwd")), "UserID", "" + (id + 1),
                        "State", 0, "SetShowCom", "1", "IsComfirm", 0, "CheckStatus", 1, "Authentication", 0, "UseMoney", "0.00",
                        "Tax", "0.00", "MessageCount", 0, "PayPwd", false));
                return "0";
            case "FindPwd":
                if (u == null || !validated.remove(u.getString("Phone"))) return "2";
                u.put("Pwd", md5(p.getOrDefault("newpwd", "")));
                return "1";
            case "PwdModify":
                if (u == null) return "3";
                if (!u.getString("Pwd").equalsIgnoreCase(md5(p.getOrDefault("oldpwd", "")))) return "2";
                u.put("Pwd", md5(p.getOrDefault("newpwd", "")));
                return "1";
            case "OutLogin":
                return sessions.remove(String.valueOf(sid(ex))) != null ? "1" : "0";
            case "GetUserId":
                return u == null ? null : u.getString("UserID");
            case "GetVersion":
            case "GetAppUpdateState":
                JSONArray vs = new JSONArray();
                for (Object o : data.getJSONArray("Versions")) {
                    JSONObject v = (JSONObject) o;
                    if (!v.getString("Type").equals(p.get("type"))) continue;
                    boolean st = name.equals("GetAppUpdateState");
                    JSONObject out = obj(st ? "UpdateVersion" : "Version", v.get("Version"), "DownloadUrl", v.get("DownloadUrl"),
                            "Description", v.get("Description"), "VersionCode", v.get("VersionCode"));
                    if (st) out.put("State", enc(v.get("Version") + "|" + (v.getBooleanValue("Forced") ? 2 : 1), KEY));
                    vs.add(out);
                }
                return vs.toJSONString();
            case "GetAppAds":
                return data.getJSONArray("Ads").toJSONString();
            case "GetIndexData":
                return index(u).toJSONString();
            case "UserIndex":
                return u == null ? null : userIndex(u).toJSONString();
            case "SetShowCommission":
                u = user(sessions.get(String.valueOf(sid(ex))));
                if (u == null) return "0";
                u.put("SetShowCom", "1".equals(u.getString("SetShowCom")) ? "0" : "1");
                return "1";
            case "SetUserCheckIsConfirm":
                if (u == null) return "0";
                u.put("IsComfirm", 1);
                return "1";
            case "SetAppMsg":
                String uuid = p.getOrDefault("uuid", "");
                if (uuid.isEmpty()) return "0";
                devices.add(uuid);
                return "1";
            case "GetPayPwdBalance":
                if (u == null) return "2";
                boolean set = u.getBooleanValue("PayPwd");
                return obj("paytext", set ? "修改支付密码" : "设置支付密码",
                        "url", "https://m.broker.example/userinformation/" + (set ? "modifypaymentpassword" : "setpaymentpassword")).toJSONString();
            default:
                return null;
        }
    }

    private JSONObject index(JSONObject u) {
        JSONObject r = new JSONObject(new LinkedHashMap<>(data.getJSONObject("Index")));
        String show = u == null ? "0" : u.getString("SetShowCom");
        for (String k : new String[]{"HotEmployerInsurance", "HotAccidentInsurance"}) {
            JSONArray items = new JSONArray();
            for (Object o : r.getJSONArray(k)) {
                JSONObject c = new JSONObject(new LinkedHashMap<>((JSONObject) o));
                c.put("SetShowComm", show);
                items.add(c);
            }
            r.put(k, items);
        }
        r.put("UserInfo", u == null
                ? obj("CheckStatus", 1, "MessageCount", 0, "Authentication", 0, "IsComfirm", 1, "SetShowCom", "0")
                : obj("CheckStatus", u.get("CheckStatus"), "MessageCount", u.get("MessageCount"), "Authentication", u.get("Authentication"),
                "IsComfirm", u.get("IsComfirm"), "SetShowCom", u.get("SetShowCom")));
        return r;
    }

    private JSONObject userIndex(JSONObject u) {
        JSONArray orders = new JSONArray();
        for (Object o : data.getJSONArray("OrderMenu")) {
            JSONObject m = (JSONObject) o;
            int count = 0;
            for (Object x : data.getJSONArray("Orders")) {
                JSONObject order = (JSONObject) x;
                if (m.getString("RedirectUrl").contains("/orderlist") && order.getString("Phone").equals(u.getString("Phone"))
                        && (!m.containsKey("Paid") || order.getBooleanValue("Paid") == m.getBooleanValue("Paid"))) count++;
            }
            orders.add(obj("Title", m.get("Title"), "Img", m.get("Img"), "RedirectUrl", m.get("RedirectUrl"), "Count", count));
        }
        JSONObject info = obj("UserName", u.get("Name"), "UseMoney", u.get("UseMoney"), "Tax", u.get("Tax"), "SetShowCom", u.get("SetShowCom"),
                "Message", u.getString("MessageCount"), "CheckStatus", u.getString("CheckStatus"), "IsComfirm", u.get("IsComfirm"),
                "Authentication", u.get("Authentication"));
        return obj("UserInfo", info, "Order", orders, "List", data.getJSONArray("UserMenu"));
    }

    private JSONObject wxPay(HttpExchange ex, String key) throws Exception {
        JSONObject order = null;
        for (Object o : data.getJSONArray("Orders")) if (((JSONObject) o).getString("Key").equals(key)) order = (JSONObject) o;
        String error = !tokenOk(ex) ? "授权失败" : order == null ? "订单不存在" : order.getBooleanValue("Paid") ? "订单已支付" : null;
        if (error != null) return obj("state", "1", "error", error);
        JSONObject wx = data.getJSONObject("Wx");
        TreeMap<String, String> f = new TreeMap<>();
        f.put("appid", wx.getString("appid"));
        f.put("partnerid", wx.getString("partnerid"));
        // The prepay id is random hex made here. WeChat Pay gives a real prepay id from its own
        // order call, so WeChat will not recognise this one even though the sign over the sorted
        // fields is computed the same way.
        f.put("prepayid", "wx" + randomHex(14));
        f.put("package", "Sign=WXPay");
        f.put("noncestr", randomHex(16));
        f.put("timestamp", "" + System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder();
        f.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        String sign = hex(digest((sb + "key=" + wx.getString("key")).getBytes(UTF_8))).toUpperCase();
        log("WxPay prepay " + key + " amount " + order.getString("Amount") + " prepayid " + f.get("prepayid"));
        return obj("state", "0", "prepay_id", f.get("prepayid"), "timestamp", f.get("timestamp"), "noncestr", f.get("noncestr"), "sign", sign);
    }

    private void token(HttpExchange ex, Map<String, String> p) throws Exception {
        String client = null;
        try {
            String[] u = dec(p.get("username"), KEY).split("\\|");
            // the client's clock read in GMT+8: a time more than five minutes off is refused
            if (Math.abs(gmt8().parse(u[1]).getTime() - System.currentTimeMillis()) > 300_000) throw new IllegalArgumentException("time " + u[1]);
            if (dec(p.get("password"), KEY).equals(data.getJSONObject("Clients").getString(u[0])) && "password".equals(p.get("grant_type"))) client = u[0];
        } catch (Exception e) {
            log("token: " + e);
        }
        if (client == null) {
            log("token refused");
            send(ex, 400, "application/json", "{\"error\":\"invalid_client\"}".getBytes(UTF_8));
            return;
        }
        String t = randomHex(24);
        tokens.put(t, System.currentTimeMillis() + 86_400_000L);
        log("token for " + client);
        send(ex, 200, "application/json", obj("access_token", t, "token_type", "bearer", "expires_in", 86399).toJSONString().getBytes(UTF_8));
    }

    private String signIn(HttpExchange ex, JSONObject u) throws Exception {
        int state = u.getIntValue("State");
        if (state == 5 || state == 6) return "" + state;
        String sid = randomHex(12);
        sessions.put(sid, u.getString("Phone"));
        ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + sid + "; path=/; HttpOnly");
        return enc(u.getString("Name") + "|" + u.getString("Phone") + "|" + u.getString("Pwd") + "|" + u.getString("UserID"), KEY);
    }

    /** The one-key login stand-in's token: "sy-" + URL-safe Base64 (no padding) of the phone number. */
    private static String flashPhone(String token) {
        try {
            return token.startsWith("sy-") ? new String(Base64.getUrlDecoder().decode(token.substring(3)), UTF_8) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private JSONObject user(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Object o : data.getJSONArray("Users")) {
            JSONObject u = (JSONObject) o;
            if (name.equals(u.getString("Phone")) || name.equalsIgnoreCase(u.getString("Email"))) return u;
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        long[] c = codes.get(phone);
        return c != null && String.valueOf(c[0]).equals(code) && System.currentTimeMillis() - c[1] < 600_000;
    }

    private boolean tokenOk(HttpExchange ex) {
        String a = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Long until = a.toLowerCase().startsWith("bearer ") ? tokens.get(a.substring(7).trim()) : null;
        return until != null && until > System.currentTimeMillis();
    }

    private static String sid(HttpExchange ex) {
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";"))
            if (c.trim().startsWith("ASP.NET_SessionId=")) return c.trim().substring(18);
        return null;
    }

    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = type.contains("urlencoded") ? new String(ex.getRequestBody().readAllBytes(), UTF_8) : null;
        for (String q : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (q == null) continue;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    private void reply(HttpExchange ex, String state, String msg, String result) throws Exception {
        String body = obj("State", state, "Message", msg, "Result", result).toJSONString().replace(IMG_HOST, baseUrl());
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(UTF_8));
    }

    /** A 64x64 PNG of one colour taken from the path, so that two pictures differ. */
    private static byte[] png(String path) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, path.hashCode());
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** The policy a document request asks for: its query as sent, else the file's name. */
    private static String asked(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? name : q;
    }

    /** A one-page PDF naming the policy asked for and, where that holds a seed order's key, the order's key and amount (its title as /Title). */
    private byte[] pdf(String asked) {
        JSONObject order = null;
        for (Object o : data.getJSONArray("Orders")) if (asked.contains(((JSONObject) o).getString("Key"))) order = (JSONObject) o;
        String text = "BT /F1 14 Tf 72 720 Td (Policy " + asked.replaceAll("[\\\\()]", "\\\\$0") + ") Tj"
                + (order == null ? "" : " 0 -24 Td (Order " + order.getString("Key") + "  Amount " + order.getString("Amount") + ") Tj") + " ET";
        String title = order == null ? "Policy " + asked : order.getString("Title");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Title <FEFF" + hex(title.getBytes(UTF_16BE)) + "> >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 7\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = b.length();
        b.append(xref).append("trailer\n<< /Size 7 /Root 1 0 R /Info 6 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The app's Utils.EncryptAsDoNet: DES/CBC, IV = key, Base64 wrapped at 76 with a final newline (Android's DEFAULT), '+' as '*'. */
    public static String enc(String text, String key) throws Exception {
        byte[] b = des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8));
        return (Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(b) + "\n").replace('+', '*');
    }

    /** The app's Utils.DecryptDoNet. */
    public static String dec(String code, String key) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(code.replace('*', '+'))), UTF_8);
    }

    private static Cipher des(int mode, String key) throws Exception {
        byte[] k = key.getBytes(UTF_8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return c;
    }

    /** The app's Utils.MD5: the low byte of each char, lower-case hex. Stored passwords are this of the plain password. */
    static String md5(String s) throws Exception {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) s.charAt(i);
        return hex(digest(b));
    }

    private static byte[] digest(byte[] b) throws Exception {
        return MessageDigest.getInstance("MD5").digest(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    private static SimpleDateFormat gmt8() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f;
    }

    private static String time(long ms) {
        return gmt8().format(new Date(ms));
    }
}
