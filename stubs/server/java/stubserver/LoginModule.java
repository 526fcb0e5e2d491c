package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** 模块 login: 登录, 退出, 设备信息, H5页面签名 (以及签名页面本身) */
class LoginModule {

    private final String secret = UUID.randomUUID().toString();
    private final Random random = new Random();

    public JsonObject login(Call c) {
        JsonObject u = c.srv.find("users", "mobile", c.str("mobile"));
        if (u == null) throw new Call.Fail("该手机号未开通账号");
        if (Call.s(u, "password").isEmpty()) throw new Call.Fail("密码未设置,请先注册");
        if (!Call.s(u, "password").equals(c.str("password"))) throw new Call.Fail("手机号或密码错误");
        if (!c.str("clientId").isEmpty()) u.addProperty("clientId", c.str("clientId"));
        c.sessionId = UUID.randomUUID().toString().replace("-", "");
        c.srv.sessions.put(c.sessionId, Call.s(u, "userId"));
        JsonObject info = new JsonObject();
        for (String k : new String[]{"userId", "name", "jobCode", "userCodeNo", "mobile", "address"}) {
            info.addProperty(k, Call.s(u, k));
        }
        info.addProperty("jobName", Call.s(c.srv.find("jobs", "jobCode", Call.s(u, "jobCode")), "jobName"));
        info.addProperty("jobLevel", Integer.parseInt(Call.s(u, "jobCode")));
        JsonObject d = new JsonObject();
        d.add("userInfo", info);
        return d;
    }

    public JsonObject logout(Call c) {
        c.srv.sessions.remove(c.sessionId);
        return new JsonObject();
    }

    public JsonObject saveUserMechineInfo(Call c) {
        c.user().add("mechineInfo", c.data);
        return new JsonObject();
    }

    public JsonObject getSystemSign(Call c) {
        String uid = Call.s(c.user(), "userId"), ts = String.valueOf(System.currentTimeMillis());
        String rnd = String.valueOf(100000 + random.nextInt(900000));
        JsonObject d = new JsonObject();
        d.addProperty("userId", uid);
        d.addProperty("pagetype", "");
        d.addProperty("timestamp", ts);
        d.addProperty("url", c.base() + "/h5/page");
        d.addProperty("sign", Call.md5(uid + ts + rnd + secret));
        d.addProperty("randomNum", rnd);
        return d;
    }

    /** 签名页面: 校验签名后按 pageType 显示标题、用户、参数; pageType 2 (我的团队) 列出直属下级 */
    void page(StubServer srv, HttpExchange ex, Map<String, String> q) throws Exception {
        String uid = String.valueOf(q.get("userId"));
        JsonObject u = srv.find("users", "userId", uid);
        if (u == null || !Call.md5(uid + q.get("timestamp") + q.get("randomNum") + secret).equals(q.get("sign"))) {
            StubServer.html(ex, 403, "签名无效", "");
            return;
        }
        StringBuilder b = new StringBuilder("<p>" + StubServer.esc(Call.s(u, "name")) + "</p><ul>");
        if ("2".equals(q.get("pageType"))) {
            for (JsonElement e : srv.list("users")) {
                JsonObject m = e.getAsJsonObject();
                if (uid.equals(Call.s(m, "superiorId"))) {
                    b.append("<li>").append(StubServer.esc(Call.s(m, "name") + " " + Call.s(srv.find("jobs", "jobCode",
                            Call.s(m, "jobCode")), "jobName") + " " + Call.s(m, "mobile"))).append("</li>");
                }
            }
        } else {
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (e.getKey().matches("\\w+Id") && !e.getKey().equals("userId")) {
                    b.append("<li>").append(StubServer.esc(e.getKey() + ": " + e.getValue())).append("</li>");
                }
            }
        }
        String title = Call.s(srv.db.getAsJsonObject("pageTitles"), String.valueOf(q.get("pageType")));
        StubServer.html(ex, 200, title.isEmpty() ? "页面" : title, b.append("</ul>").toString());
    }
}
