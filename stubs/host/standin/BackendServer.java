// Stands in for the game's backend: an HTTP server on this machine whose state
// (accounts, tokens, orders, roles, reports) lives in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final int PORT = 18431;
    public static final String APP_ID = "1001";
    public static final String APPLE_CLIENT_ID = "standin.apple.client";
    /** The app's Apple redirect: the result travels back as this scheme's authority. */
    public static final String APPLE_REDIRECT_URI = "com.pelnofen.gp.ap://callback";
    /** product id, amount, currency, sev, sev currency */
    public static final Object[][] PRODUCTS = {
            {"item_001", 1200.0, "KRW", 0.99, "USD"},
            {"item_002", 5900.0, "KRW", 4.99, "USD"},
            {"item_003", 12000.0, "KRW", 9.99, "USD"}};
    static final String[] LANGS = {"en", "ko", "zh", "tw", "vi"};
    static final Object[][] TEXTS = {
            {1001, "Your login has expired. Please log in again.", "로그인이 만료되었습니다. 다시 로그인해 주세요.", "登录已过期，请重新登录。", "登入已過期，請重新登入。", "Phiên đăng nhập đã hết hạn. Vui lòng đăng nhập lại."},
            {1002, "The account %@ already exists.", "%@ 계정이 이미 존재합니다.", "账号 %@ 已存在。", "帳號 %@ 已存在。", "Tài khoản %@ đã tồn tại."},
            {1003, "Wrong account or password.", "계정 또는 비밀번호가 올바르지 않습니다.", "账号或密码错误。", "帳號或密碼錯誤。", "Sai tài khoản hoặc mật khẩu."},
            {1004, "Missing parameter: %@", "매개변수 누락: %@", "缺少参数：%@", "缺少參數：%@", "Thiếu tham số: %@"},
            {1005, "Unknown product: %@", "알 수 없는 상품: %@", "未知商品：%@", "未知商品：%@", "Sản phẩm không xác định: %@"},
            {1006, "Order %@ was not found.", "주문 %@을(를) 찾을 수 없습니다.", "未找到订单 %@。", "找不到訂單 %@。", "Không tìm thấy đơn hàng %@."},
            {1007, "This account is already bound.", "이미 연동된 계정입니다.", "该账号已绑定。", "該帳號已綁定。", "Tài khoản này đã được liên kết."},
            {1008, "This %@ account is already in use.", "이 %@ 계정은 이미 사용 중입니다.", "该 %@ 账号已被使用。", "該 %@ 帳號已被使用。", "Tài khoản %@ này đã được sử dụng."},
            {1009, "This account is not pending deletion.", "삭제 대기 중인 계정이 아닙니다.", "该账号未处于注销中。", "該帳號未處於註銷中。", "Tài khoản này không ở trạng thái chờ xóa."},
            {1010, "Unknown request: %@", "알 수 없는 요청: %@", "未知请求：%@", "未知請求：%@", "Yêu cầu không xác định: %@"},
            {1011, "Sign-in failed. Please try again.", "로그인에 실패했습니다. 다시 시도해 주세요.", "登录失败，请重试。", "登入失敗，請重試。", "Đăng nhập thất bại. Vui lòng thử lại."},
            {1012, "The purchase receipt was rejected.", "구매 영수증이 거부되었습니다.", "购买凭证被拒绝。", "購買憑證被拒絕。", "Biên lai mua hàng bị từ chối."},
            {1013, "Unknown app: %@", "알 수 없는 앱: %@", "未知应用：%@", "未知應用：%@", "Ứng dụng không xác định: %@"},
            {1019, "Order %1$@ is not for product %2$@.", "주문 %1$@은(는) 상품 %2$@의 주문이 아닙니다.", "订单 %1$@ 不是商品 %2$@ 的订单。", "訂單 %1$@ 不是商品 %2$@ 的訂單。", "Đơn hàng %1$@ không phải của sản phẩm %2$@."}};
    static final String[] PAGES = {"customer", "Customer service", "recharge", "Recharge", "privacy", "Privacy policy",
            "terms", "Terms of service", "facebook_like", "Facebook page", "share", "Share", "account_removal", "Account deletion"};
    // account_type -> provider name and the client's login type
    static final Map<Integer, String> PROVIDERS = Map.of(1, "account", 2, "facebook", 3, "apple", 4, "google", 5, "naver", 9, "guest");
    static final Map<Integer, Integer> LOGIN_TYPES = Map.of(1, 1, 2, 5, 3, 6, 4, 7, 5, 8, 9, 4);

    static class Fail extends Exception {
        final int code;
        final String[] msg;

        Fail(int code, String... msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    static class Acct {
        int uid, type;
        String account, password, firebaseToken;
        LocalDate created = LocalDate.now(), lastLogin;
        boolean deleted;
        Map<String, Map<String, String>> roles = new LinkedHashMap<>();
    }

    static class Order {
        String sn, product, receipt;
        Acct acct;
        Map<String, String> params;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String base;
    private volatile int mqReport;
    private final Map<String, Acct> byName = new HashMap<>(), tokens = new HashMap<>(), idents = new HashMap<>(), guests = new HashMap<>();
    private final Map<String, LinkedHashSet<Acct>> history = new HashMap<>();
    private final Map<String, String> appleTokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>(), receipts = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private int nextUid = 10001;

    public static BackendServer start() throws IOException {
        return start(PORT);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    public void setMqReport(int mqReport) {
        this.mqReport = mqReport;
    }

    public int getMqReport() {
        return mqReport;
    }

    /** Events posted to report_url, oldest first. */
    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized int reportCount(String event) {
        return (int) reports.stream().filter(r -> event.equals(r.get("event"))).count();
    }

    /** Requests seen on a path: API paths without the version ("/member/signin"), else as sent ("/collect"). */
    public synchronized int requestCount(String path) {
        return counts.getOrDefault(path, 0);
    }

    /** Parameters (query and body) of the last request on a path, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8", out, location = null;
        int status = 200;
        synchronized (this) {
            Map<String, String> p = new HashMap<>();
            String key = path.startsWith("/v1/") ? path.substring(3) : path;
            try {
                params(ex.getRequestURI().getRawQuery(), body, p);
                counts.merge(key, 1, Integer::sum);
                lastParams.put(key, p);
                if (path.startsWith("/v1/")) {
                    out = reply(0, new String[]{"success"}, api(key, p));
                } else if (path.equals("/collect")) {
                    List<Map<String, Object>> events = gson.fromJson(body, new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    reports.addAll(events);
                    out = reply(0, new String[]{"success"}, events.size());
                } else if (path.equals("/apple/auth")) {
                    location = appleRedirect(p);
                    status = 302;
                    type = "text/html; charset=utf-8";
                    out = "<html><body><a href=\"" + location + "\">continue</a></body></html>";
                } else if (path.startsWith("/page/") && page(path.substring(6)) != null) {
                    type = "text/html; charset=utf-8";
                    Acct a = tokens.get(p.getOrDefault("token", ""));
                    out = "<html><head><meta charset=\"utf-8\"><title>" + page(path.substring(6)) + "</title></head><body><h1>"
                            + page(path.substring(6)) + "</h1><p>app " + p.get("app_id") + ", lang " + p.get("lang")
                            + (a == null ? "" : ", account " + a.account) + "</p></body></html>";
                } else {
                    status = 404;
                    out = reply(1010, new String[]{path}, null);
                }
            } catch (Fail f) {
                out = reply(f.code, f.msg, null);
            } catch (RuntimeException e) {
                out = reply(1004, new String[]{"body"}, null);
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // GET values arrive unencoded as &k=v& (OkHttp escapes what a URL can't hold); POST bodies are JSON objects.
    private static void params(String query, String body, Map<String, String> p) {
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private String reply(int code, String[] msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        JsonArray m = new JsonArray();
        for (String s : msg) m.add(s);
        r.add("msg", m);
        r.add("data", gson.toJsonTree(data));
        return r.toString();
    }

    private static String page(String name) {
        for (int i = 0; i < PAGES.length; i += 2) if (PAGES[i].equals(name)) return PAGES[i + 1];
        return null;
    }

    private Object api(String path, Map<String, String> p) throws Fail {
        switch (path) {
            case "/initialize":
                if (!APP_ID.equals(need(p, "app_id"))) throw new Fail(1013, p.get("app_id"));
                return init();
            case "/member/tourist": {
                String dev = device(p);
                Acct a = guests.get(dev);
                boolean fresh = a == null || a.type != 9;
                if (fresh) guests.put(dev, a = create(9, null));
                return login(a, p, fresh, null);
            }
            case "/member/signup": {
                String name = need(p, "account"), pw = need(p, "password");
                if (byName.containsKey(name)) throw new Fail(1002, name);
                Acct a = create(1, name);
                a.password = pw;
                return login(a, p, true, null);
            }
            case "/member/signin": {
                Acct a = byName.get(need(p, "account"));
                if (a == null || a.password == null || !a.password.equals(need(p, "password"))) throw new Fail(1003);
                return login(a, p, false, null);
            }
            case "/member/verify":
                return login(user(p), p, false, p.get("token"));
            case "/member/facebook":
                return third(p, 2, need(p, "user_id"));
            case "/member/google":
                return third(p, 4, p.getOrDefault("account", "").isEmpty() ? need(p, "id_token") : p.get("account"));
            case "/member/ap":
                return third(p, 3, apple(p));
            case "/member/naver":
                return third(p, 5, need(p, "id_token"));
            case "/member/bind/member": {
                Acct a = guest(p);
                String name = need(p, "account"), pw = need(p, "password");
                if (byName.containsKey(name)) throw new Fail(1002, name);
                return bound(a, p, 1, name, pw);
            }
            case "/member/bind/facebook":
                return bind(p, 2, need(p, "user_id"));
            case "/member/bind/google":
                return bind(p, 4, p.getOrDefault("account", "").isEmpty() ? need(p, "id_token") : p.get("account"));
            case "/member/bind/ap":
                return bind(p, 3, apple(p));
            case "/member/history_accounts": {
                List<Acct> used = new ArrayList<>(history.getOrDefault(device(p), new LinkedHashSet<>()));
                Collections.reverse(used);
                JsonArray list = new JsonArray();
                for (Acct a : used) {
                    JsonObject o = new JsonObject(), r;
                    o.addProperty("account", a.account);
                    o.addProperty("account_type", a.type);
                    JsonArray roles = new JsonArray();
                    for (Map<String, String> role : a.roles.values()) {
                        roles.add(r = new JsonObject());
                        r.addProperty("server_name", role.get("server_name"));
                        r.addProperty("role_name", role.get("role_name"));
                        r.addProperty("level", role.get("role_level"));
                        r.addProperty("account", a.account);
                        r.addProperty("account_type", a.type);
                        r.addProperty("user_id", String.valueOf(a.uid));
                    }
                    o.add("roles", roles);
                    list.add(o);
                }
                return list;
            }
            case "/member/ask_delete":
                user(p).deleted = true;
                return "ok";
            case "/member/ask_resume": {
                Acct a = user(p);
                if (!a.deleted) throw new Fail(1009);
                a.deleted = false;
                return "ok";
            }
            case "/user/location": {
                String[] lang = p.getOrDefault("lang", "").split("[-_]");
                JsonObject o = new JsonObject();
                o.addProperty("country", (lang.length > 1 && lang[1].length() == 2 ? lang[1] : p.getOrDefault("region", "")).toUpperCase());
                return o;
            }
            case "/user/active":
                return LocalDate.now().equals(user(p).lastLogin) ? 1 : 0;
            case "/payment/order": {
                Acct a = user(p);
                product(need(p, "product_id"));
                Order o = new Order();
                o.sn = "SO" + LocalDate.now().toString().replace("-", "") + (100001 + orders.size());
                o.acct = a;
                o.product = p.get("product_id");
                o.params = p;
                orders.put(o.sn, o);
                return o.sn;
            }
            case "/payment/google":
            case "/payment/onestore":
            case "/payment/samsung": {
                Acct a = user(p);
                String sn = need(p, "order_sn"), pid = need(p, "product_id"), receipt = need(p, "receipt");
                Order o = orders.get(sn);
                if (o == null || o.acct != a) throw new Fail(1006, sn);
                if (!o.product.equals(pid)) throw new Fail(1019, sn, pid);
                Order other = receipts.get(receipt);
                if ((o.receipt != null && !o.receipt.equals(receipt)) || (other != null && other != o)) throw new Fail(1012);
                o.receipt = receipt;
                receipts.put(receipt, o);
                Object[] prod = product(pid);
                JsonObject r = new JsonObject();
                r.addProperty("amount", (Double) prod[1]);
                r.addProperty("currency", (String) prod[2]);
                r.addProperty("product_id", pid);
                r.addProperty("sev", (Double) prod[3]);
                r.addProperty("sev_currency", (String) prod[4]);
                return r;
            }
            case "/report/role": {
                Acct a = user(p);
                a.roles.computeIfAbsent(need(p, "server_id") + "/" + need(p, "role_id"), k -> new HashMap<>()).putAll(p);
                return "ok";
            }
            case "/report/firebase_token":
                user(p).firebaseToken = need(p, "firebase_token");
                return "ok";
            default:
                throw new Fail(1010, path);
        }
    }

    private JsonObject init() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cs", "del", "ico", "rec", "facebook_login", "google_login", "apple_login", "guest_login", "naver_login"}) {
            o.addProperty(k, 1);
        }
        o.addProperty("cs_s", base + "/page/customer");
        o.addProperty("rec_s", base + "/page/recharge");
        o.addProperty("privacy_url", base + "/page/privacy");
        o.addProperty("terms_url", base + "/page/terms");
        o.addProperty("facebook_like_url", base + "/page/facebook_like");
        o.addProperty("share_url", base + "/page/share");
        o.addProperty("account_removal_url", base + "/page/account_removal");
        o.addProperty("report_url", base + "/collect");
        o.addProperty("mq_report", mqReport);
        o.addProperty("apple_client_id", APPLE_CLIENT_ID);
        o.addProperty("apple_redirect_uri", APPLE_REDIRECT_URI);
        o.addProperty("apple_login_prefix", base + "/apple/auth");
        JsonObject i18n = new JsonObject();
        for (Object[] t : TEXTS) {
            JsonObject texts = new JsonObject();
            for (int i = 0; i < LANGS.length; i++) texts.addProperty(LANGS[i], (String) t[i + 1]);
            i18n.add(String.valueOf(t[0]), texts);
        }
        o.add("i18n", i18n);
        return o;
    }

    // The stand-in Apple sign-in: sends the browser to the redirect URI with {"code","data"|"msg"} as its authority.
    private String appleRedirect(Map<String, String> p) {
        String redirect = p.getOrDefault("redirect_uri", APPLE_REDIRECT_URI);
        JsonObject r = new JsonObject();
        if (p.containsKey("client_id") && !APPLE_CLIENT_ID.equals(p.get("client_id"))) {
            r.addProperty("code", 1);
            r.addProperty("msg", enc("invalid client_id"));
        } else {
            String t = "ap." + UUID.randomUUID().toString().replace("-", "");
            appleTokens.put(t, p.getOrDefault("login_hint", "apple_user"));
            r.addProperty("code", 0);
            r.addProperty("data", t);
        }
        int i = redirect.indexOf("://");
        return (i > 0 ? redirect.substring(0, i) : redirect) + "://" + enc(r.toString());
    }

    private String apple(Map<String, String> p) throws Fail {
        String subject = appleTokens.remove(need(p, "id_token"));
        if (subject == null) throw new Fail(1011);
        return subject;
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(1004, key);
        return v;
    }

    private static String device(Map<String, String> p) throws Fail {
        for (String k : new String[]{"device_id", "aid", "did"}) if (!p.getOrDefault(k, "").isEmpty()) return p.get(k);
        throw new Fail(1004, "device_id");
    }

    private static Object[] product(String id) throws Fail {
        for (Object[] prod : PRODUCTS) if (prod[0].equals(id)) return prod;
        throw new Fail(1005, id);
    }

    private Acct user(Map<String, String> p) throws Fail {
        Acct a = tokens.get(p.getOrDefault("token", ""));
        if (a == null) throw new Fail(1001);
        return a;
    }

    private Acct guest(Map<String, String> p) throws Fail {
        Acct a = user(p);
        if (a.type != 9) throw new Fail(1007);
        return a;
    }

    private Acct create(int type, String name) {
        Acct a = new Acct();
        a.uid = nextUid++;
        a.type = type;
        a.account = name != null ? name : PROVIDERS.get(type) + "_" + a.uid;
        byName.put(a.account, a);
        return a;
    }

    private JsonObject third(Map<String, String> p, int type, String id) throws Fail {
        Acct a = idents.get(type + ":" + id);
        boolean fresh = a == null;
        if (fresh) idents.put(type + ":" + id, a = create(type, null));
        return login(a, p, fresh, null);
    }

    private JsonObject bind(Map<String, String> p, int type, String id) throws Fail {
        Acct a = guest(p);
        if (idents.containsKey(type + ":" + id)) throw new Fail(1008, PROVIDERS.get(type));
        idents.put(type + ":" + id, a);
        return bound(a, p, type, PROVIDERS.get(type) + "_" + a.uid, null);
    }

    private JsonObject bound(Acct a, Map<String, String> p, int type, String name, String pw) throws Fail {
        byName.remove(a.account);
        a.type = type;
        a.account = name;
        a.password = pw;
        byName.put(name, a);
        return login(a, p, true, p.get("token"));
    }

    // A login: records the device's history and the day, and answers the UserModel (a new token unless one is kept).
    private JsonObject login(Acct a, Map<String, String> p, boolean fresh, String token) throws Fail {
        if (token == null) tokens.put(token = UUID.randomUUID().toString().replace("-", ""), a);
        LinkedHashSet<Acct> used = history.computeIfAbsent(device(p), k -> new LinkedHashSet<>());
        used.remove(a);
        used.add(a);
        a.lastLogin = LocalDate.now();
        String push = p.getOrDefault("firebaseToken", p.getOrDefault("firebase_token", ""));
        if (!push.isEmpty()) a.firebaseToken = push;
        JsonObject o = new JsonObject(), r;
        o.addProperty("token", token);
        o.addProperty("account", a.account);
        o.addProperty("is_signup", fresh ? 1 : 0);
        o.addProperty("tourist", a.type == 9 ? 1 : 0);
        o.addProperty("loginType", LOGIN_TYPES.get(a.type));
        o.addProperty("days", ChronoUnit.DAYS.between(a.created, a.lastLogin));
        o.addProperty("deleted", a.deleted);
        o.addProperty("recoverable", a.deleted);
        JsonArray roles = new JsonArray();
        for (Map<String, String> role : a.roles.values()) {
            roles.add(r = new JsonObject());
            r.addProperty("gender", num(role.get("role_gender")));
            r.addProperty("level", num(role.get("role_level")));
            r.addProperty("power", num(role.get("uint64")));
            r.addProperty("role_name", role.get("role_name"));
            r.addProperty("server_name", role.get("server_name"));
        }
        o.add("roles", roles);
        return o;
    }

    // The client reads these as Integer: a non-number gives 0, a bigger one the largest int.
    private static int num(String s) {
        try {
            return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Long.parseLong(s == null ? "0" : s.trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("backend stand-in on " + s.baseUrl());
        Thread.sleep(Long.MAX_VALUE);
    }
}
