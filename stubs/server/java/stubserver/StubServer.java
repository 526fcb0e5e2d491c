package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 销售App后台的本地替身: /crm/deal 按 system.controller + system.action 分发到模块类的同名方法,
 * 数据在内存中, 启动时从 data.json 读入 (系统属性 stub.data, 默认 stubs/server/data.json),
 * 再并入同目录 data/ 下各业务的 *.json (同名数组合并)。一个 controller 可由几个模块类分担。
 */
public class StubServer {

    /** 不需要登录即可调用的接口 */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("login.login", "user.checkOaCardno",
            "user.checkMobile", "user.sendSms", "user.checkSmsCode", "user.setUserPassword", "user.resetPwd",
            "index.getAppPackage", "O2O.index"));

    /** 每个手机号最后一次下发的短信验证码 */
    static final Map<String, String> SMS = new ConcurrentHashMap<>();

    final JsonObject db;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, List<Object>> modules = new HashMap<>();
    private final HttpServer http;

    StubServer(int port, String dataFile) throws Exception {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        File[] parts = new File(new File(dataFile).getParentFile(), "data").listFiles((d, n) -> n.endsWith(".json"));
        if (parts != null) {
            Arrays.sort(parts);
            for (File f : parts) merge(f);
        }
        register(new LoginModule(), "login");
        register(new IndexModule(), "index");
        register(new UserModule(), "user");
        register(new NoticeModule(), "notice");
        register(new UploadModule(), "UploadImage");
        register(new O2OModule(), "O2O");
        register(new ReportModule(), "report");
        register(new CompetitorModule(), "competitors");
        register(new RiskModule(), "riskData");
        register(new FactoryModule(), "MFactory", "MOutlet");
        register(new BindModule(), "MOutlet", "MOutletAssistant", "assistantBind", "merchant");
        register(new TaskModule(), "ymoneyLine");
        register(new StoreModule(), "merchant", "MOutlet", "MOutletAssistant", "business", "contact");
        register(new ContractModule(), "MContractInfo", "businessContract", "collectionContract");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** 模块类承担这些 controller 中与其方法同名的 action */
    void register(Object module, String... controllers) {
        for (String c : controllers) modules.computeIfAbsent(c, k -> new ArrayList<>()).add(module);
    }

    @SuppressWarnings("unchecked")
    <T> T module(Class<T> type) {
        for (List<Object> l : modules.values()) for (Object m : l) if (type.isInstance(m)) return (T) m;
        return null;
    }

    private void merge(File f) throws Exception {
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                if (db.has(e.getKey()) && e.getValue().isJsonArray()) list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                else db.add(e.getKey(), e.getValue());
            }
        }
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port, System.getProperty("stub.data", "stubs/server/data.json"));
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + s.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 测试用: 内存中的全部数据 */
    public JsonObject data() {
        return db;
    }

    /** 测试用: 最后一次发给该手机号的验证码, 没有则 null */
    public static String lastSmsCode(String mobile) {
        return SMS.get(mobile);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery(), null);
                if (path.startsWith("/upload/")) module(UploadModule.class).file(ex, path);
                else if (path.startsWith("/download/")) module(IndexModule.class).download(this, ex, path);
                else if (path.equals("/h5/page")) module(LoginModule.class).page(this, ex, q);
                else if (path.equals("/o2o/page")) module(O2OModule.class).page(this, ex, q);
                else if (path.endsWith("/help/help-type.html")) module(UserModule.class).helpPage(this, ex);
                else send(ex, 404, "text/plain", "not found");
                return;
            }
            Call c = new Call(this, ex, parseForm(null, ex));
            if (path.equals("/O2O/index")) {
                c.system.addProperty("controller", "O2O");
                c.system.addProperty("action", "index");
            }
            send(ex, 200, "application/json;charset=UTF-8", envelope(c).toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
    }

    /** 调用模块方法并包成 {code, resultMsg, system, data} */
    private JsonObject envelope(Call c) throws Exception {
        String ctl = Call.s(c.system, "controller"), act = Call.s(c.system, "action");
        JsonElement data = null;
        Call.Fail fail = null;
        try {
            Object module = null;
            Method m = null;
            for (Object o : modules.getOrDefault(ctl, Collections.emptyList())) {
                try {
                    m = o.getClass().getMethod(act, Call.class);
                    module = o;
                    break;
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (m == null) throw new Call.Fail("接口不存在: " + ctl + "/" + act);
            if (!OPEN.contains(ctl + "." + act)) c.user();
            data = (JsonElement) m.invoke(module, c);
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof Call.Fail)) throw e;
            fail = (Call.Fail) e.getCause();
        } catch (Call.Fail f) {
            fail = f;
        }
        JsonObject env = new JsonObject(), sys = new JsonObject();
        sys.addProperty("needLogin", fail != null && fail.needLogin ? "1" : "0");
        String uid = c.sessionId == null ? null : sessions.get(c.sessionId);
        if (uid != null) {
            sys.addProperty("sessionId", c.sessionId);
            sys.addProperty("userId", uid);
        }
        env.addProperty("code", fail == null ? 0 : 1);
        env.addProperty("resultMsg", fail == null ? c.msg : fail.getMessage());
        env.add("system", sys);
        env.add("data", data == null ? new JsonObject() : data);
        return env;
    }

    /** 解析 query/urlencoded 表单, 或 multipart (文件部分放入 files) */
    Map<String, String> parseForm(String raw, HttpExchange ex) throws Exception {
        Map<String, String> form = new HashMap<>();
        String type = ex == null ? "" : String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ex != null) raw = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : raw.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                byte[] body = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^;\\r\\n]+)").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    form.put(name.group(1), file.group(1));
                    form.put(name.group(1) + ".type", ct.find() ? ct.group(1).trim() : "application/octet-stream");
                    form.put(name.group(1) + ".bytes", new String(body, StandardCharsets.ISO_8859_1));
                } else {
                    form.put(name.group(1), new String(body, StandardCharsets.UTF_8));
                }
            }
        } else if (raw != null && !raw.isEmpty()) {
            if (ex != null) raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws Exception {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") && !type.contains("charset") ? type + ";charset=UTF-8" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    static void html(HttpExchange ex, int status, String title, String body) throws Exception {
        send(ex, status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 数据集合 name 中 key 等于 value 的第一条, 没有则 null */
    JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            if (Call.s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 本人及直接、间接下属 (superiorId 链) 的 userId */
    Set<String> team(String uid) {
        Set<String> team = new LinkedHashSet<>();
        team.add(uid);
        for (int n = 0; n != team.size(); ) {
            n = team.size();
            for (JsonElement e : list("users")) {
                if (team.contains(Call.s(e.getAsJsonObject(), "superiorId"))) team.add(Call.s(e.getAsJsonObject(), "userId"));
            }
        }
        return team;
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }
}
