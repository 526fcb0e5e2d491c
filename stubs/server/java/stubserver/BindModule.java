package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 人员绑定 (MOutlet/MOutletAssistant/assistantBind/merchant 中的绑定接口): 门店负责人 (客户经理) 记在门店的
 * clientManagerId, 服务经理 (至多5个) 记在 serviceManagerIds; 绑定时间记在 bindTimes ("门店id/人员id")。
 */
class BindModule {

    static final int MAX_SERVICE = 5;

    private static List<JsonObject> users(Call c, Set<String> ids, String jobCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.srv.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (ids.contains(Call.s(u, "userId")) && jobCode.equals(Call.s(u, "jobCode"))) out.add(u);
        }
        return out;
    }

    private static JsonObject outlet(Call c, String outletId) {
        JsonObject o = c.srv.find("outlets", "outletId", outletId);
        if (o == null) throw new Call.Fail("门店不存在");
        return o;
    }

    private static JsonArray services(JsonObject o) {
        if (!o.has("serviceManagerIds")) o.add("serviceManagerIds", new JsonArray());
        return o.getAsJsonArray("serviceManagerIds");
    }

    /** 用户可管理的门店: 商户归属人或门店负责人在其名下 */
    private static List<JsonObject> visible(Call c, String uid) {
        Set<String> team = c.srv.team(uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.srv.list("outlets")) {
            JsonObject o = e.getAsJsonObject();
            String owner = Call.s(c.srv.find("merchants", "merchantId", Call.s(o, "merchantId")), "ownerId");
            if (team.contains(owner) || team.contains(Call.s(o, "clientManagerId"))) out.add(o);
        }
        return out;
    }

    private static JsonObject person(Call c, String uid) {
        JsonObject u = c.srv.find("users", "userId", uid), p = new JsonObject();
        p.addProperty("oaId", uid);
        p.addProperty("oaJob", "0" + Call.s(u, "jobCode"));
        p.addProperty("oaName", Call.s(u, "name"));
        p.addProperty("oaCodeno", Call.s(u, "userCodeNo"));
        p.addProperty("oaPhoneNumber", Call.s(u, "mobile"));
        return p;
    }

    private static JsonObject times(Call c) {
        if (!c.srv.data().has("bindTimes")) c.srv.data().add("bindTimes", new JsonObject());
        return c.srv.data().getAsJsonObject("bindTimes");
    }

    private static void stamp(Call c, JsonObject o, String uid) {
        times(c).addProperty(Call.s(o, "outletId") + "/" + uid, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** 请求里的 id 数组 (JSON 数组或其文本), 去掉空 id */
    private static List<String> ids(Call c, String key) {
        JsonElement e = c.data.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ex) {
                e = null;
            }
        }
        Set<String> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) if (!i.getAsString().isEmpty()) out.add(i.getAsString());
        return new ArrayList<>(out);
    }

    /** 门店选择: 可管理的门店, 按名称查询, pageNum 从1开始 */
    public JsonObject queryManagerMOutletList(Call c) {
        String key = c.str("outletName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : visible(c, c.str("oaId"))) {
            if (!Call.s(o, "outletName").contains(key)) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"outletId", "outletCode", "outletName", "merchantId"}) r.addProperty(k, Call.s(o, k));
            r.addProperty("mmId", Call.s(o, "merchantId"));
            r.addProperty("merchantName", Call.s(c.srv.find("merchants", "merchantId", Call.s(o, "merchantId")), "merchantName"));
            rows.add(r);
        }
        int size = c.num("pageSize", 10);
        JsonObject d = new JsonObject();
        d.add("mOutletDtos", Call.slice(rows, (c.num("pageNum", 1) - 1) * size, size));
        return d;
    }

    /** 门店现在的绑定: 门店信息, 门店负责人 (没有则不返回), 服务经理 */
    public JsonObject queryMOutletAndAssistantBind(Call c) {
        JsonObject o = outlet(c, c.str("outletId")), info = new JsonObject(), d = new JsonObject();
        info.addProperty("mmId", Call.s(o, "merchantId"));
        info.addProperty("outletCode", Call.s(o, "outletCode"));
        info.addProperty("outletName", Call.s(o, "outletName"));
        d.add("mOutletInfo", info);
        if (!Call.s(o, "clientManagerId").isEmpty()) d.add("clientAssistantInfo", person(c, Call.s(o, "clientManagerId")));
        JsonArray list = new JsonArray();
        for (JsonElement e : services(o)) list.add(person(c, e.getAsString()));
        d.add("managerAssistantInfos", list);
        return d;
    }

    /** 可做门店负责人的客户经理: 本人名下及同一上级下的客户经理 */
    public JsonObject queryMOutletAssistantsByOutlet(Call c) {
        outlet(c, c.str("outletId"));
        Set<String> ids = c.srv.team(c.str("oaId"));
        String superior = Call.s(c.srv.find("users", "userId", c.str("oaId")), "superiorId");
        for (JsonElement e : c.srv.list("users")) {
            if (!superior.isEmpty() && superior.equals(Call.s(e.getAsJsonObject(), "superiorId"))) ids.add(Call.s(e.getAsJsonObject(), "userId"));
        }
        return assistants(c, users(c, ids, "4"));
    }

    /** 门店负责人名下的服务经理 */
    public JsonObject queryManagerAssistantsByOutlet(Call c) {
        return assistants(c, users(c, c.srv.team(c.str("oaId")), "3"));
    }

    private static JsonObject assistants(Call c, List<JsonObject> us) {
        JsonArray list = new JsonArray();
        for (JsonObject u : us) list.add(person(c, Call.s(u, "userId")));
        JsonObject d = new JsonObject();
        d.add("mOutletAssistantInfos", list);
        return d;
    }

    /** 提交门店绑定: oaId 为门店负责人, oaIds 为服务经理 (至多5个), 整体替换 */
    public JsonObject bindMOutletAssistant(Call c) {
        JsonObject o = outlet(c, c.str("outletId"));
        JsonObject m = c.srv.find("users", "userId", c.str("oaId"));
        if (m == null || !"4".equals(Call.s(m, "jobCode"))) throw new Call.Fail("门店负责人须为客户经理");
        List<String> ids = ids(c, "oaIds");
        if (ids.size() > MAX_SERVICE) throw new Call.Fail("服务经理最多5个");
        for (String id : ids) {
            if (!"3".equals(Call.s(c.srv.find("users", "userId", id), "jobCode"))) throw new Call.Fail("服务经理不存在");
        }
        if (!c.str("oaId").equals(Call.s(o, "clientManagerId"))) stamp(c, o, c.str("oaId"));
        JsonArray list = new JsonArray();
        for (String id : ids) {
            if (!services(o).contains(new JsonPrimitive(id))) stamp(c, o, id);
            list.add(id);
        }
        o.addProperty("clientManagerId", c.str("oaId"));
        o.add("serviceManagerIds", list);
        c.msg = "提交成功";
        return new JsonObject();
    }

    /** 客户经理 (门店负责人) 列表及其负责的门店数 */
    public JsonArray queryClientManageList(Call c) {
        return staff(c, "4");
    }

    /** 服务经理列表及其服务的门店数 */
    public JsonArray queryServiceManageList(Call c) {
        return staff(c, "3");
    }

    private static JsonArray staff(Call c, String jobCode) {
        JsonArray out = new JsonArray();
        for (JsonObject u : users(c, c.srv.team(c.str("userId")), jobCode)) {
            JsonObject r = new JsonObject();
            r.addProperty("oaId", Call.s(u, "userId"));
            r.addProperty("name", Call.s(u, "name"));
            r.addProperty("jobName", Call.s(c.srv.find("jobs", "jobCode", jobCode), "jobName"));
            r.addProperty("userCodeNo", Call.s(u, "userCodeNo"));
            r.addProperty("bindAssistantCount", bound(c, Call.s(u, "userId")).size());
            out.add(r);
        }
        return out;
    }

    /** 此人已绑定的门店 (客户经理为负责的门店, 服务经理为服务的门店) */
    private static List<JsonObject> bound(Call c, String uid) {
        boolean client = "4".equals(Call.s(c.srv.find("users", "userId", uid), "jobCode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.srv.list("outlets")) {
            JsonObject o = e.getAsJsonObject();
            if (client ? uid.equals(Call.s(o, "clientManagerId")) : services(o).contains(new JsonPrimitive(uid))) out.add(o);
        }
        return out;
    }

    private static JsonObject row(Call c, JsonObject o, String uid, String unBindMsg) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Call.s(o, "outletId"));
        for (String k : new String[]{"outletId", "outletCode", "outletName", "merchantId"}) r.addProperty(k, Call.s(o, k));
        r.addProperty("merchantName", Call.s(c.srv.find("merchants", "merchantId", Call.s(o, "merchantId")), "merchantName"));
        JsonObject u = c.srv.find("users", "userId", uid);
        r.addProperty("assistantId", uid);
        r.addProperty("assistantName", Call.s(u, "name"));
        r.addProperty("assistantType", "0" + Call.s(u, "jobCode"));
        r.addProperty("createdAt", Call.s(times(c), Call.s(o, "outletId") + "/" + uid));
        r.addProperty("unBindMsg", unBindMsg);
        return r;
    }

    private static JsonObject shops(String oaId, JsonArray list, JsonArray unBindList) {
        JsonObject d = new JsonObject();
        d.addProperty("count", String.valueOf(list.size()));
        d.addProperty("oaId", oaId);
        d.add("list", list);
        d.add("unBindList", unBindList);
        return d;
    }

    /** 此人已绑定的门店 */
    public JsonObject alreadyBindList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject o : bound(c, c.str("oaId"))) list.add(row(c, o, c.str("oaId"), ""));
        return shops(c.str("oaId"), list, new JsonArray());
    }

    /** 当前用户可管理而此人未绑定的门店; 已有负责人或服务经理已满的门店列入 unBindList 并说明原因 */
    public JsonObject notBindList(Call c) {
        String oaId = c.str("oaId");
        boolean client = "4".equals(Call.s(c.srv.find("users", "userId", oaId), "jobCode"));
        JsonArray list = new JsonArray(), unBind = new JsonArray();
        for (JsonObject o : visible(c, c.str("userId"))) {
            if (client) {
                String cur = Call.s(o, "clientManagerId");
                if (cur.isEmpty()) list.add(row(c, o, oaId, ""));
                else if (!cur.equals(oaId)) unBind.add(row(c, o, oaId, "该门店已有门店负责人：" + Call.s(c.srv.find("users", "userId", cur), "name")));
            } else if (!services(o).contains(new JsonPrimitive(oaId))) {
                if (services(o).size() < MAX_SERVICE) list.add(row(c, o, oaId, ""));
                else unBind.add(row(c, o, oaId, "该门店服务经理已满" + MAX_SERVICE + "个"));
            }
        }
        return shops(oaId, list, unBind);
    }

    /** 批量绑定/解绑: type 1 解除 bindIds 门店与此人的绑定, type 2 绑定 */
    public JsonObject bindBatchMoutletAssistant(Call c) {
        String oaId = c.str("oaId");
        JsonObject u = c.srv.find("users", "userId", oaId);
        if (u == null) throw new Call.Fail("人员不存在");
        boolean client = "4".equals(Call.s(u, "jobCode")), bind = c.num("type", 0) == 2;
        List<JsonObject> outlets = new ArrayList<>();
        for (String id : ids(c, "bindIds")) {
            JsonObject o = outlet(c, id);
            if (bind && client && !Call.s(o, "clientManagerId").isEmpty() && !oaId.equals(Call.s(o, "clientManagerId")))
                throw new Call.Fail(Call.s(o, "outletName") + "已有门店负责人");
            if (bind && !client && services(o).size() >= MAX_SERVICE) throw new Call.Fail(Call.s(o, "outletName") + "服务经理已满" + MAX_SERVICE + "个");
            outlets.add(o);
        }
        if (outlets.isEmpty()) throw new Call.Fail("请选择门店");
        JsonPrimitive p = new JsonPrimitive(oaId);
        for (JsonObject o : outlets) {
            if (client) {
                if (bind && !oaId.equals(Call.s(o, "clientManagerId"))) stamp(c, o, oaId);
                if (bind || oaId.equals(Call.s(o, "clientManagerId"))) o.addProperty("clientManagerId", bind ? oaId : "");
            } else if (bind && !services(o).contains(p)) {
                services(o).add(p);
                stamp(c, o, oaId);
            } else if (!bind) {
                services(o).remove(p);
            }
        }
        c.msg = bind ? "绑定成功" : "解绑成功";
        return new JsonObject();
    }
}
