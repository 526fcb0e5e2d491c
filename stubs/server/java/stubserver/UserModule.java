package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** 模块 user: 注册/找回/修改密码, 短信验证码, 个人信息, 头像, 意见反馈, 帮助 */
class UserModule {

    private final Random random = new Random();

    private static JsonObject ok() {
        return new JsonObject();
    }

    private static JsonObject byCard(Call c) {
        JsonObject u = c.srv.find("users", "cardNo", c.str("oaCardno"));
        if (u == null) throw new Call.Fail("身份证号不存在");
        return u;
    }

    private static void checkCode(Call c) {
        if (!c.str("smsCode").equals(StubServer.SMS.get(c.str("mobile")))) throw new Call.Fail("验证码错误");
    }

    /** 身份证、手机号、验证码三者一致时返回该用户 */
    private static JsonObject verified(Call c) {
        JsonObject u = byCard(c);
        if (!Call.s(u, "mobile").equals(c.str("mobile"))) throw new Call.Fail("手机号与身份证不匹配");
        checkCode(c);
        return u;
    }

    private static JsonObject setPwd(Call c, JsonObject u) {
        if (c.str("newPwd").isEmpty()) throw new Call.Fail("密码不能为空");
        u.addProperty("password", c.str("newPwd"));
        StubServer.SMS.remove(c.str("mobile"));
        return ok();
    }

    public JsonObject checkOaCardno(Call c) {
        JsonObject u = byCard(c), d = new JsonObject();
        d.addProperty("oaCardnoStatus", Call.s(u, "oaStatus"));
        d.addProperty("mobile", Call.s(u, "mobile"));
        return d;
    }

    /** mobileStatus: 0 手机号不存在, 1 未设置密码, 2 已设置密码 */
    public JsonObject checkMobile(Call c) {
        JsonObject u = c.srv.find("users", "mobile", c.str("mobile")), d = new JsonObject();
        if (u != null && !c.str("oaCardno").isEmpty() && !c.str("oaCardno").equals(Call.s(u, "cardNo"))) u = null;
        d.addProperty("mobileStatus", u == null ? 0 : Call.s(u, "password").isEmpty() ? 1 : 2);
        return d;
    }

    public JsonObject sendSms(Call c) {
        if (c.srv.find("users", "mobile", c.str("mobile")) == null) throw new Call.Fail("手机号不存在");
        StubServer.SMS.put(c.str("mobile"), String.format("%06d", random.nextInt(1000000)));
        return ok();
    }

    public JsonObject checkSmsCode(Call c) {
        verified(c);
        return ok();
    }

    public JsonObject checkSmsCodeForUpPsw(Call c) {
        if (!Call.s(c.user(), "mobile").equals(c.str("mobile"))) throw new Call.Fail("手机号与账号不匹配");
        checkCode(c);
        return ok();
    }

    public JsonObject setUserPassword(Call c) {
        JsonObject u = verified(c);
        if (!Call.s(u, "password").isEmpty()) throw new Call.Fail("已经设置过密码");
        return setPwd(c, u);
    }

    public JsonObject resetPwd(Call c) {
        JsonObject u = verified(c);
        if (Call.s(u, "password").isEmpty()) throw new Call.Fail("密码没设置,请先设置密码");
        return setPwd(c, u);
    }

    public JsonObject updatePwd2(Call c) {
        JsonObject u = c.user();
        if (!Call.s(u, "mobile").equals(c.str("mobile"))) throw new Call.Fail("手机号与账号不匹配");
        checkCode(c);
        if (!Call.s(u, "password").equals(c.str("oldPwd"))) throw new Call.Fail("原密码错误");
        return setPwd(c, u);
    }

    public JsonObject updateMobile(Call c) {
        JsonObject u = c.user(), other = c.srv.find("users", "mobile", c.str("newMobile"));
        if (c.str("newMobile").isEmpty()) throw new Call.Fail("手机号不能为空");
        if (other != null && other != u) throw new Call.Fail("该手机号已被使用");
        u.addProperty("mobile", c.str("newMobile"));
        return ok();
    }

    public JsonObject getUserInfo(Call c) {
        JsonObject u = c.user(), d = new JsonObject();
        for (String k : new String[]{"userId", "name", "cardNo", "cityName", "provinceName", "companyMail", "oaMail", "joinDate", "oaRemark"}) {
            d.addProperty(k, Call.s(u, k));
        }
        String jobName = Call.s(c.srv.find("jobs", "jobCode", Call.s(u, "jobCode")), "jobName");
        d.addProperty("job", Call.s(u, "jobCode"));
        d.addProperty("jobName", jobName);
        d.addProperty("mainPosition", jobName);
        d.addProperty("oaCode", Call.s(u, "userCodeNo"));
        d.addProperty("phone", Call.s(u, "mobile"));
        d.addProperty("oaStatus", u.has("oaStatus") ? u.get("oaStatus").getAsInt() : 1);
        d.add("otherPosition", u.has("otherPosition") ? u.get("otherPosition") : new JsonArray());
        JsonObject team = c.srv.find("teams", "teamId", Call.s(u, "teamId"));
        d.addProperty("mainDept", Call.s(team, "name"));
        String path = "";
        for (JsonObject t = team; t != null; t = c.srv.find("teams", "teamId", Call.s(t, "parentId"))) {
            path = Call.s(t, "name") + (path.isEmpty() ? "" : "/" + path);
        }
        d.addProperty("topDeptList", path);
        d.addProperty("topOaName", Call.s(c.srv.find("users", "userId", Call.s(u, "superiorId")), "name"));
        return d;
    }

    public JsonObject getUploadFile(Call c) {
        JsonObject d = new JsonObject();
        d.addProperty("fileUrl", Call.s(c.user(), "headUrl"));
        return d;
    }

    public JsonObject uploadHead(Call c) {
        JsonElement urls = c.data.get("attachmentUrls");
        if (urls == null || !urls.isJsonArray() || urls.getAsJsonArray().size() == 0) throw new Call.Fail("请先上传头像");
        c.user().addProperty("headUrl", urls.getAsJsonArray().get(0).getAsString());
        return ok();
    }

    public JsonObject submitSuggest(Call c) {
        if (c.str("content").isEmpty()) throw new Call.Fail("内容不能为空");
        JsonArray list = c.srv.list("feedback");
        JsonObject f = new JsonObject();
        f.addProperty("feedbackId", "F" + (list.size() + 1));
        f.addProperty("userId", Call.s(c.user(), "userId"));
        f.addProperty("title", c.str("title"));
        f.addProperty("content", c.str("content"));
        f.add("photoPathList", c.data.has("photoPathList") ? c.data.get("photoPathList") : new JsonArray());
        f.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list.add(f);
        return ok();
    }

    /** 帮助文章分页; 第一页之后没有数据时不带列表 */
    public JsonObject getHelpList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("helps")) rows.add(e.getAsJsonObject());
        return c.page("helpInfoInfoList", rows);
    }

    /** 帮助中心网页: 全部帮助文章 */
    void helpPage(StubServer srv, HttpExchange ex) throws Exception {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : srv.list("helps")) {
            JsonObject h = e.getAsJsonObject();
            b.append("<h4>").append(StubServer.esc(Call.s(h, "title"))).append("</h4><p>")
                    .append(StubServer.esc(Call.s(h, "content"))).append("</p>");
        }
        StubServer.html(ex, 200, "帮助中心", b.toString());
    }
}
