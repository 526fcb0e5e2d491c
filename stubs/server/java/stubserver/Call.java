package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/** 一次接口调用: 表单里的 data/system, 会话, 以及写回信封的 resultMsg */
class Call {

    /** 业务失败: 信封 code 1, resultMsg 为异常信息; needLogin 时 system.needLogin 为 "1" */
    static class Fail extends RuntimeException {
        boolean needLogin;

        Fail(String msg) {
            super(msg);
        }
    }

    final StubServer srv;
    final HttpExchange ex;
    final Map<String, String> form;
    final JsonObject data, system;
    String sessionId;
    String msg = "";

    Call(StubServer srv, HttpExchange ex, Map<String, String> form) {
        this.srv = srv;
        this.ex = ex;
        this.form = form;
        data = obj(form.get("data"));
        system = obj(form.get("system"));
        sessionId = system.has("sessionId") ? s(system, "sessionId") : null;
    }

    private static JsonObject obj(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    String str(String key) {
        return s(data, key);
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 当前会话的用户, 会话无效时要求重新登录 */
    JsonObject user() {
        String uid = sessionId == null ? null : srv.sessions.get(sessionId);
        JsonObject u = uid == null ? null : srv.find("users", "userId", uid);
        if (u == null) {
            Fail f = new Fail("登录已失效,请重新登录");
            f.needLogin = true;
            throw f;
        }
        return u;
    }

    /** 客户端访问本服务所用的地址, 用于拼出下发的 URL */
    String base() {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    /** 按 offset/total 取一页 */
    JsonArray page(List<JsonObject> rows) {
        return slice(rows, num("offset", 0), num("total", 10));
    }

    /** rows 中从 from 起的 size 条 */
    static JsonArray slice(List<JsonObject> rows, int from, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + size); i++) out.add(rows.get(i));
        return out;
    }

    /** 分页放在 key 下; 第一页之后没有数据时不带列表 */
    JsonObject page(String key, List<JsonObject> rows) {
        JsonArray page = page(rows);
        JsonObject d = new JsonObject();
        if (page.size() > 0 || num("offset", 0) == 0) d.add(key, page);
        return d;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
