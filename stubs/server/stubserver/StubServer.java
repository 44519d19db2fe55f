package stubserver;

/*
 * Stand-in for the app's backend server (not the real service): the JSON API the app calls, on
 * 127.0.0.1, state in memory, reference data from stubs/server/stubserver/data.json (read from the
 * working directory, the repo root). Tests start it with start(port); main() runs it from the shell.
 *
 * API for the endpoint files (AccountApi, LoanApi: each has `public static void install(StubServer s)`,
 * called by start()):
 *   s.route(path, r -> reply)  a signed API call (form body, as ApiRequest sends it) at that path,
 *                              query string aside. The sign is checked before the handler runs.
 *   s.page(path, r -> reply)   a GET or unsigned POST: H5 pages, their form targets, images the app
 *                              loads by URL. A path may have both: a request carrying "sign"
 *                              goes to the route.
 *   Both: a path under /api/ but not /api/ex/ without a logged-in session gets head.code "401".
 *   Request r: r.path, r.query (raw), r.form (decoded body), r.queryParams, r.p(name) (form, then
 *              query), r.need(name) (refuses when empty), r.session, r.member (null unless logged
 *              in), r.loggedIn() (the member or a "401" refusal), r.exchange.
 *   Replies: ok(data), okBody(map of body fields beside errMsg), fail(code, msg), png(bytes),
 *            html(title, bodyHtml), redirect(url); map("k", v, ...) builds a LinkedHashMap.
 *            Throw refuse(msg) or call check(cond, msg) anywhere in a handler: the reply is then
 *            fail("400", msg); new Refused(code, msg) for another code.
 *   State and helpers: members (by id), memberByPhone, sessions, salt(saltId), decrypt(hex,
 *            salt), login(r, m), checkCaptcha(r), sendSms(session, phone, role), checkSms(session, role,
 *            code) -> phone, smsRole(busiType), base(), returnUrl(), gatewayForm(path, fields),
 *            shapePng, data (data.json), store (free room for endpoint files), Member.ext, Session.ext.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import unnamed.SignUtils;

public class StubServer {
    public static final String DATA_FILE = "stubs/server/stubserver/data.json";
    public static final String COOKIE = "SID";
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final SecureRandom RANDOM = new SecureRandom();

    public interface Handler {
        Reply handle(Request r) throws Exception;
    }

    public static class Reply {
        public int status = 200;
        public String type;
        public byte[] bytes = new byte[0];
        public String location;
    }

    /** Thrown by a handler or helper; the dispatcher answers fail(code, message). */
    public static class Refused extends RuntimeException {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public String path, query, cookie;
        public final Map<String, String> form = new HashMap<>(), queryParams = new HashMap<>();
        public Session session;
        public Member member;
        public HttpExchange exchange;

        public String p(String name) {
            String v = form.get(name);
            return v != null ? v : queryParams.get(name);
        }

        public String need(String name) {
            String v = p(name);
            check(v != null && !v.isEmpty(), "参数错误: " + name);
            return v;
        }

        public Member loggedIn() {
            if (member == null) throw new Refused("401", "登录已失效,请重新登录");
            return member;
        }
    }

    public final int port;
    public final JsonObject data;
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, String> salts = new HashMap<>();
    public final Map<String, Object> store = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>(), pages = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private StubServer(int port) throws IOException {
        this.port = port;
        data = JsonParser.parseString(Files.readString(Paths.get(DATA_FILE))).getAsJsonObject();
    }

    public static StubServer start(int port) {
        try {
            System.setProperty("java.awt.headless", "true");
            StubServer s = new StubServer(port);
            AccountApi.install(s);
            LoanApi.install(s);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::serve);
            s.executor = Executors.newCachedThreadPool();
            s.http.setExecutor(s.executor);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = 18765;
        Path strings = Paths.get("src/main/res/values/strings.xml");
        if (Files.exists(strings)) {
            Matcher m = Pattern.compile("name=\"url\">\\s*https?://[^:<]+:(\\d+)").matcher(Files.readString(strings));
            if (m.find()) port = Integer.parseInt(m.group(1));
        }
        if (args.length > 0) port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public void page(String path, Handler h) {
        pages.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        Reply reply;
        try {
            r.exchange = ex;
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            parse(r.query, r.queryParams);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.form);
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            for (String c : cookies == null ? new String[0] : cookies.split(";")) {
                if (c.trim().startsWith(COOKIE + "=")) r.cookie = c.trim().substring(COOKIE.length() + 1);
            }
            synchronized (this) {
                r.session = sessions.get(r.cookie);
                if (r.session == null) r.session = newSession();
                r.member = r.session.member;
                reply = dispatch(r);
            }
        } catch (Refused e) {
            reply = fail(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("500", "系统繁忙,请稍后再试");
        }
        if (r.session != null && !r.session.id.equals(r.cookie)) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.session.id);
        }
        if (reply.location != null) ex.getResponseHeaders().add("Location", reply.location);
        if (reply.type != null) ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(Request r) throws Exception {
        Handler api = routes.get(r.path), page = pages.get(r.path);
        if (api == null && page == null) {
            Reply notFound = html("404", "<p>页面不存在</p>");
            notFound.status = 404;
            return notFound;
        }
        boolean signed = api != null && (page == null || r.form.containsKey("sign"));
        if (signed) {
            String device = r.form.get("deviceIdentify"), sign = r.form.get("sign");
            if (device == null || sign == null
                    || !sign.equals(SignUtils.sign(SignUtils.concatParams(r.form), SignUtils.encode(device)))) {
                return fail("403", "签名错误");
            }
        }
        if (r.path.startsWith("/api/") && !r.path.startsWith("/api/ex/")) r.loggedIn();
        return (signed ? api : page).handle(r);
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- replies

    public static Reply ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", data);
        return okBody(body);
    }

    public static Reply okBody(Map<String, Object> fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errMsg", null);
        body.putAll(fields);
        return json("200", "成功", body);
    }

    public static Reply fail(String code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errMsg", msg);
        body.put("data", null);
        return json(code, msg, body);
    }

    private static Reply json(String code, String msg, Map<String, Object> body) {
        Map<String, Object> head = new LinkedHashMap<>(), all = new LinkedHashMap<>();
        head.put("code", code);
        head.put("msg", msg);
        all.put("head", head);
        all.put("body", body);
        return reply("application/json;charset=utf-8", GSON.toJson(all).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply png(byte[] bytes) {
        return reply("image/png", bytes);
    }

    public static Reply html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + bodyHtml + "</body></html>";
        return reply("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply redirect(String url) {
        Reply r = new Reply();
        r.status = 302;
        r.location = url;
        return r;
    }

    private static Reply reply(String type, byte[] bytes) {
        Reply r = new Reply();
        r.type = type;
        r.bytes = bytes;
        return r;
    }

    public static Refused refuse(String msg) {
        return new Refused("400", msg);
    }

    public static void check(boolean condition, String msg) {
        if (!condition) throw refuse(msg);
    }

    /** map("k1", v1, "k2", v2, ...): a LinkedHashMap for replies. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    // ---- sessions, members, salts, codes

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    private Session newSession() {
        Session s = new Session(randomHex(16));
        sessions.put(s.id, s);
        return s;
    }

    /** Logs the member in on a new session, whose cookie goes out with this reply. */
    public void login(Request r, Member m) {
        r.session = newSession();
        r.session.member = r.member = m;
    }

    public Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) return m;
        }
        return null;
    }

    public String salt(String saltId) {
        String salt = salts.get(saltId);
        check(salt != null, "盐值已失效,请重试");
        return salt;
    }

    /** Reverses CryptoUtil.encrypt: AES/ECB/PKCS5Padding under the MD5 of the salt. */
    public static String decrypt(String hex, String salt) {
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = java.security.MessageDigest.getInstance("MD5").digest(salt.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw refuse("数据解密失败");
        }
    }

    /** The role data.json's smsTypes gives a busiType, e.g. "101" -> "register". */
    public String smsRole(String busiType) {
        JsonObject types = data.getAsJsonObject("smsTypes");
        check(types.has(busiType), "业务类型错误");
        return types.get(busiType).getAsString();
    }

    /** Checks the image captcha the user typed (imgCaptcha) against the session's; one try each. */
    public void checkCaptcha(Request r) {
        String expected = r.session.captcha, typed = r.p("imgCaptcha");
        r.session.captcha = null;
        check(expected != null && expected.equalsIgnoreCase(typed), "图形验证码错误");
    }

    /** "Sends" a fresh 6-digit code for this session, phone and role: prints it on the console. */
    public String sendSms(Session session, String phone, String role) {
        String code = randomDigits(6);
        session.sms.put(role, new String[]{phone, code});
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up the code sent for this role; returns the phone it was sent to. */
    public String checkSms(Session session, String role, String code) {
        String[] sent = session.sms.get(role);
        check(sent != null && sent[1].equals(code), "短信验证码错误");
        session.sms.remove(role);
        return sent[0];
    }

    // ---- H5 and images

    public String base() {
        return "http://127.0.0.1:" + port;
    }

    /** The address an H5 flow ends on; WebViewH5Pay finishes with RESULT_OK when sent there. */
    public String returnUrl() {
        return base() + "/h5/return";
    }

    /** The HTML a gateway hands the app (redirectContent): a form posting the fields to our page. */
    public String gatewayForm(String path, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder("<html><body><form method=\"post\" action=\"" + base() + path + "\">");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"").append(e.getValue()).append("\"/>");
        }
        return sb.append("</form><script>document.forms[0].submit();</script></body></html>").toString();
    }

    public static byte[] toPng(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain placeholder: one filled circle on a background. */
    public static byte[] shapePng(int w, int h, Color background, Color shape) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(shape);
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        return toPng(image);
    }
}
