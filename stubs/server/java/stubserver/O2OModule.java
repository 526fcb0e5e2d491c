package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** /O2O/index: 按手机号发放 O2O 页面的 token; GET /o2o/page 凭 token (请求头或参数) 打开页面 */
class O2OModule {

    private final Map<String, String> tokens = new HashMap<>();

    public JsonObject index(Call c) {
        JsonObject u = c.srv.find("users", "mobile", c.str("mobile")), d = new JsonObject();
        if (u == null) throw new Call.Fail("用户不存在");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Call.s(u, "userId"));
        d.addProperty("redirectUrl", c.base() + "/o2o/page");
        d.addProperty("token", token);
        return d;
    }

    void page(StubServer srv, HttpExchange ex, Map<String, String> q) throws Exception {
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject u = srv.find("users", "userId", String.valueOf(tokens.get(token != null ? token : q.get("token"))));
        if (u == null) StubServer.html(ex, 403, "token无效", "");
        else StubServer.html(ex, 200, "O2O", "<p>" + StubServer.esc(Call.s(u, "name") + " " + Call.s(u, "mobile")) + "</p>");
    }
}
