package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 模块 merchant / MOutlet / MOutletAssistant / business / contact 中商户、门店、店员、联系人的接口。
 * 用户看得到自己及下级 (superiorId 链) 负责的商户和门店; 门店人员 = 绑定的客户经理、服务经理 + 店员。
 */
class StoreModule {

    // ---------- 公用 ----------

    private static String uid(Call c) {
        return Call.s(c.user(), "userId");
    }

    private static JsonObject merchant(Call c, String id) {
        JsonObject m = c.srv.find("merchants", "merchantId", id);
        if (m == null) throw new Call.Fail("商户不存在");
        return m;
    }

    private static JsonObject outlet(Call c, String id) {
        JsonObject o = c.srv.find("outlets", "outletId", id);
        if (o == null) throw new Call.Fail("门店不存在");
        return o;
    }

    private static boolean outletVisible(Call c, JsonObject o, Set<String> team) {
        if (team.contains(Call.s(o, "clientManagerId"))) return true;
        if (o.has("serviceManagerIds")) {
            for (JsonElement e : o.getAsJsonArray("serviceManagerIds")) if (team.contains(e.getAsString())) return true;
        }
        return team.contains(Call.s(c.srv.find("merchants", "merchantId", Call.s(o, "merchantId")), "ownerId"));
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(Call.s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 状态筛选: 合作中 (type 1) 按 ostatus 2 正常/3 冻结/4 终止, 审核中按 status (8 含 10、12 撤销) */
    private static boolean statusMatches(JsonObject o, int type, int status) {
        if (status == 0) return true;
        if (type == 1) return num(o, "ostatus") == status;
        return num(o, "status") == status || status == 8 && (num(o, "status") == 10 || num(o, "status") == 12);
    }

    /** 排序: 0 默认 (编号), 1 名称 (拼音), 2 提交时间, 3 合作时间, 4 门店数量 (后三者新的/多的在前) */
    private static Comparator<JsonObject> order(Call c, int orderType, String idKey, String nameKey, String applyKey,
                                                String checkKey) {
        Collator pinyin = Collator.getInstance(Locale.CHINA);
        switch (orderType) {
            case 1:
                return (a, b) -> pinyin.compare(Call.s(a, nameKey), Call.s(b, nameKey));
            case 2:
                return (a, b) -> Call.s(b, applyKey).compareTo(Call.s(a, applyKey));
            case 3:
                return (a, b) -> Call.s(b, checkKey).compareTo(Call.s(a, checkKey));
            case 4:
                return (a, b) -> storeCount(c, b) - storeCount(c, a);
            default:
                return Comparator.comparing(o -> Call.s(o, idKey));
        }
    }

    private static int storeCount(Call c, JsonObject merchant) {
        int n = 0;
        for (JsonElement e : c.srv.list("outlets")) {
            if (Call.s(e.getAsJsonObject(), "merchantId").equals(Call.s(merchant, "merchantId"))) n++;
        }
        return n;
    }

    private static JsonObject city(Call c, String cityCode) {
        return c.srv.find("storeAreas", "cityCode", cityCode);
    }

    private static String areaName(Call c, String cityCode, String areaCode) {
        JsonObject city = city(c, cityCode);
        if (city != null) {
            for (JsonElement e : city.getAsJsonArray("areas")) {
                if (Call.s(e.getAsJsonObject(), "areaCode").equals(areaCode)) return Call.s(e.getAsJsonObject(), "areaName");
            }
        }
        return "";
    }

    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    private static boolean inArea(Call c, JsonObject o, String cityKey, String areaKey) {
        return (c.str(cityKey).isEmpty() || c.str(cityKey).equals(Call.s(o, "cityCode")))
                && (c.str(areaKey).isEmpty() || c.str(areaKey).equals(Call.s(o, "areaCode")));
    }

    /** 用到的城市及其区域, 按城市、区域编号排列 */
    private static JsonArray areas(Call c, List<JsonObject> rows, String areaList) {
        JsonArray out = new JsonArray();
        for (JsonElement ce : c.srv.list("storeAreas")) {
            JsonObject city = ce.getAsJsonObject(), row = new JsonObject();
            JsonArray areas = new JsonArray();
            for (JsonElement ae : city.getAsJsonArray("areas")) {
                for (JsonObject o : rows) {
                    if (Call.s(o, "areaCode").equals(Call.s(ae.getAsJsonObject(), "areaCode"))) {
                        areas.add(ae);
                        break;
                    }
                }
            }
            if (areas.size() == 0) continue;
            row.addProperty("cityCode", Call.s(city, "cityCode"));
            row.addProperty("cityName", Call.s(city, "cityName"));
            row.add(areaList, areas);
            out.add(row);
        }
        return out;
    }

    // ---------- 商户 (merchant) ----------

    private JsonObject merchantRow(Call c, JsonObject m, String uid) {
        JsonObject r = copy(m, "merchantName", "mmApplyDate", "mmFirstCheckDate", "status", "ostatus");
        r.addProperty("mmId", Call.s(m, "merchantId"));
        r.addProperty("addressDetail", Call.s(m, "merchantAddress") + Call.s(m, "phyStreet"));
        r.addProperty("clientManagerName", Call.s(c.srv.find("users", "userId", Call.s(m, "ownerId")), "name"));
        r.addProperty("storeNumber", storeCount(c, m));
        boolean applied = false;
        for (JsonElement e : c.srv.list("merchantReports")) {
            JsonObject rep = e.getAsJsonObject();
            applied |= Call.s(rep, "businessId").equals(Call.s(m, "merchantId")) && Call.s(rep, "userId").equals(uid);
        }
        r.addProperty("hasApplied", applied);
        return r;
    }

    private JsonObject merchantPage(Call c, List<JsonObject> rows, String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.page(rows)) list.add(merchantRow(c, e.getAsJsonObject(), uid));
        JsonObject d = new JsonObject();
        d.addProperty("infoTotal", rows.size());
        d.add("merchantList", list);
        return d;
    }

    /** 商户列表: merchantType 1 合作 / 2 审核中, 区域、状态、名称关键字筛选, orderType 排序, offset/total 分页 */
    public JsonObject getMerchant(Call c) {
        String uid = uid(c);
        Set<String> team = c.srv.team(uid);
        int type = c.num("merchantType", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (team.contains(Call.s(m, "ownerId")) && num(m, "storeType") == (type == 1 ? 1 : 2)
                    && inArea(c, m, "cityId", "areaId") && statusMatches(m, type, c.num("status", 0))
                    && Call.s(m, "merchantName").contains(c.str("merchantName"))) rows.add(m);
        }
        rows.sort(order(c, c.num("orderType", 0), "merchantId", "merchantName", "mmApplyDate", "mmFirstCheckDate"));
        return merchantPage(c, rows, uid);
    }

    /** 商户排重: 全部商户中名称含关键字的; hasApplied 表示本人已举报过 */
    public JsonObject queryMerchantByName(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("merchants")) {
            if (Call.s(e.getAsJsonObject(), "merchantName").contains(c.str("merchantName"))) rows.add(e.getAsJsonObject());
        }
        return merchantPage(c, rows, uid(c));
    }

    public JsonObject queryUserMerchantArea(Call c) {
        Set<String> team = c.srv.team(c.str("userId").isEmpty() ? uid(c) : c.str("userId"));
        int type = c.num("merchantType", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (team.contains(Call.s(m, "ownerId")) && num(m, "storeType") == (type == 1 ? 1 : 2)) rows.add(m);
        }
        JsonObject d = new JsonObject();
        d.add("cityAreaList", areas(c, rows, "cityArea"));
        return d;
    }

    public JsonObject queryMerchantById(Call c) {
        JsonObject m = merchant(c, c.str("merchantId")), info = m.deepCopy(), d = new JsonObject();
        info.add("mmId", m.get("merchantId"));
        info.addProperty("clientManagerName", Call.s(c.srv.find("users", "userId", Call.s(m, "ownerId")), "name"));
        info.addProperty("storeNumber", storeCount(c, m));
        d.add("merchant", info);
        return d;
    }

    /** 商户下的门店 (与商户同一类型), offset/total 分页 */
    public JsonObject getMerchantOutlet(Call c) {
        merchant(c, c.str("merchantId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("outlets")) {
            JsonObject o = e.getAsJsonObject();
            if (Call.s(o, "merchantId").equals(c.str("merchantId")) && num(o, "storeType") == (c.num("merchantType", 1) == 1 ? 1 : 2)) {
                JsonObject r = copy(o, "outletId", "outletName", "ophyAddLine", "oapplyDate", "ofirstCheckDate", "status", "ostatus");
                r.addProperty("ophyCityName", Call.s(city(c, Call.s(o, "cityCode")), "cityName"));
                r.addProperty("ophyDistrictName", areaName(c, Call.s(o, "cityCode"), Call.s(o, "areaCode")));
                r.addProperty("person", Call.s(c.srv.find("users", "userId", Call.s(o, "clientManagerId")), "name"));
                rows.add(r);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("infoTotal", rows.size());
        d.add("outletList", c.page(rows));
        return d;
    }

    private static JsonObject events(Call c, String targetId) {
        JsonArray list = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("storeEvents")) {
            if (Call.s(e.getAsJsonObject(), "targetId").equals(targetId)) rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparing(o -> Call.s(o, "eventDate")));
        for (JsonObject o : rows) list.add(copy(o, "eventName", "eventDate", "eventContent"));
        JsonObject d = new JsonObject();
        d.add("evnetList", list);
        return d;
    }

    public JsonObject queryMerchantEvent(Call c) {
        return events(c, merchant(c, c.str("merchantId")).get("merchantId").getAsString());
    }

    // ---------- 门店 (MOutlet) ----------

    private JsonObject storeList(Call c, int type) {
        Set<String> team = c.srv.team(c.str("oaId").isEmpty() ? uid(c) : c.str("oaId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("outlets")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "storeType") == type && outletVisible(c, o, team) && inArea(c, o, "cityId", "earaId")
                    && statusMatches(o, type, c.num("status", 0)) && Call.s(o, "outletName").contains(c.str("outletName"))) {
                rows.add(o);
            }
        }
        rows.sort(order(c, c.num("orderBy", 0), "outletId", "outletName", "oapplyDate", "ofirstCheckDate"));
        int size = c.num("pageSize", 10);
        JsonArray page = new JsonArray();
        for (JsonElement e : Call.slice(rows, (c.num("pageNum", 1) - 1) * size, size)) {
            JsonObject o = e.getAsJsonObject(), m = c.srv.find("merchants", "merchantId", Call.s(o, "merchantId"));
            JsonObject r = copy(o, "outletId", "outletCode", "outletName", "merchantId", "ophyAddLine", "ocommodityType",
                    "ofirstCheckDate", "status", "ostatus");
            r.addProperty("mmId", Call.s(o, "merchantId"));
            r.addProperty("merchantName", Call.s(m, "merchantName"));
            r.addProperty("ophyCityName", Call.s(city(c, Call.s(o, "cityCode")), "cityName"));
            r.addProperty("ophyDistrictName", areaName(c, Call.s(o, "cityCode"), Call.s(o, "areaCode")));
            page.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalNum", rows.size());
        d.add(type == 1 ? "mOutletDtos" : "mOutletCcDtos", page);
        return d;
    }

    /** 合作门店列表: earaId (区域)、cityId、status、outletName、orderBy, pageNum/pageSize 分页 */
    public JsonObject queryMOutletList(Call c) {
        return storeList(c, 1);
    }

    /** 审核中门店列表 */
    public JsonObject queryMOutletCcList(Call c) {
        return storeList(c, 2);
    }

    public JsonObject queryCityListByOaId(Call c) {
        Set<String> team = c.srv.team(c.str("oaId").isEmpty() ? uid(c) : c.str("oaId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("outlets")) {
            if (outletVisible(c, e.getAsJsonObject(), team)) rows.add(e.getAsJsonObject());
        }
        JsonObject d = new JsonObject();
        d.add("cityInfos", areas(c, rows, "areaInfos"));
        return d;
    }

    public JsonObject queryMOutletOrMOutletCc(Call c) {
        JsonObject o = outlet(c, c.str("outletId")), info = o.deepCopy(), d = new JsonObject();
        JsonObject m = c.srv.find("merchants", "merchantId", Call.s(o, "merchantId"));
        JsonObject cm = c.srv.find("users", "userId", Call.s(o, "clientManagerId")), city = city(c, Call.s(o, "cityCode"));
        info.addProperty("mmId", Call.s(o, "merchantId"));
        info.addProperty("merchantName", Call.s(m, "merchantName"));
        info.addProperty("oclientmanagerName", Call.s(cm, "name"));
        info.addProperty("oclientmanagerPhone", Call.s(cm, "mobile"));
        info.addProperty("ophyStateName", Call.s(city, "stateName"));
        info.addProperty("ophyCityName", Call.s(city, "cityName"));
        info.addProperty("ophyDistrictName", areaName(c, Call.s(o, "cityCode"), Call.s(o, "areaCode")));
        info.addProperty("oclerksNumber", String.valueOf(clerks(c, Call.s(o, "outletId")).size()));
        info.addProperty("ooutletType", Call.s(o, "ooutletType"));
        d.add("moutletInfo", info);
        return d;
    }

    public JsonObject queryMOutletEventsByOutletId(Call c) {
        return events(c, outlet(c, c.str("outletId")).get("outletId").getAsString());
    }

    private static List<JsonObject> clerks(Call c, String outletId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("outletClerks")) {
            if (Call.s(e.getAsJsonObject(), "outletId").equals(outletId)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** 公司员工作为门店人员: oaJob 为 "0" + 岗位 (服务经理固定 "03") */
    private static JsonObject staff(JsonObject u, String oaJob, String outletId) {
        JsonObject r = new JsonObject();
        r.addProperty("oaId", Call.s(u, "userId"));
        r.addProperty("oaName", Call.s(u, "name"));
        r.addProperty("oaJob", oaJob);
        r.addProperty("oaStatus", 1);
        r.addProperty("status", 6);
        r.addProperty("outletId", outletId);
        r.addProperty("oaCodeno", Call.s(u, "userCodeNo"));
        r.addProperty("oaPhoneNumber", Call.s(u, "mobile"));
        r.addProperty("oaCardno", Call.s(u, "cardNo"));
        r.addProperty("oaJoinDate", Call.s(u, "joinDate"));
        r.addProperty("oaAccountName", Call.s(u, "name"));
        return r;
    }

    private static JsonObject employees(Call c) {
        JsonObject o = outlet(c, c.str("outletId")), d = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject cm = c.srv.find("users", "userId", Call.s(o, "clientManagerId"));
        if (cm != null) list.add(staff(cm, "0" + Call.s(cm, "jobCode"), Call.s(o, "outletId")));
        if (o.has("serviceManagerIds")) {
            for (JsonElement e : o.getAsJsonArray("serviceManagerIds")) {
                JsonObject sm = c.srv.find("users", "userId", e.getAsString());
                if (sm != null) list.add(staff(sm, "03", Call.s(o, "outletId")));
            }
        }
        for (JsonObject k : clerks(c, Call.s(o, "outletId"))) list.add(k);
        d.add("mOutletAssistantInfos", list);
        return d;
    }

    /** 合作门店的人员: 客户经理、服务经理, 再是店员 */
    public JsonObject queryMOutletAssistantList(Call c) {
        return employees(c);
    }

    /** 审核中门店的人员 (controller MOutletAssistant) */
    public JsonObject queryMOutletAssistantCcList(Call c) {
        return employees(c);
    }

    public JsonObject queryMOutletAssistantByOaId(Call c) {
        JsonObject k = c.srv.find("outletClerks", "oaId", c.str("oaId")), d = new JsonObject();
        if (k == null) {
            JsonObject u = c.srv.find("users", "userId", c.str("oaId"));
            if (u == null) throw new Call.Fail("该店员不存在");
            k = staff(u, "0" + Call.s(u, "jobCode"), "");
        }
        d.add("mOutletAssistantInfo", k);
        return d;
    }

    /** 删除店员: 只能删除本人负责门店的店员 (店员、店长) */
    public JsonObject deleteMOutletAssistantCc(Call c) {
        JsonElement ids = c.data.get("oaIdList");
        JsonArray list = ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : JsonParser.parseString(c.str("oaIdList")).getAsJsonArray();
        if (list.size() == 0) throw new Call.Fail("请选择要删除的店员");
        Set<String> team = c.srv.team(uid(c));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject k = c.srv.find("outletClerks", "oaId", e.getAsString());
            if (k == null) throw new Call.Fail("只能删除店员");
            if (!outletVisible(c, outlet(c, Call.s(k, "outletId")), team)) throw new Call.Fail("无权删除该门店的店员");
            gone.add(k);
        }
        for (JsonObject k : gone) c.srv.list("outletClerks").remove(k);
        c.msg = "删除成功";
        return new JsonObject();
    }

    // ---------- 举报 (business) ----------

    /** 举报已存在的商户 (申请转入): 每人每个商户一次 */
    public JsonObject reportBusiness(Call c) {
        String uid = uid(c);
        merchant(c, c.str("businessId"));
        if (c.str("title").isEmpty() || c.str("content").isEmpty()) throw new Call.Fail("标题和内容不能为空");
        for (JsonElement e : c.srv.list("merchantReports")) {
            JsonObject r = e.getAsJsonObject();
            if (Call.s(r, "businessId").equals(c.str("businessId")) && Call.s(r, "userId").equals(uid)) {
                throw new Call.Fail("您已申请过该商户");
            }
        }
        JsonObject r = copy(c.data, "businessId", "title", "content");
        r.addProperty("userId", uid);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        c.srv.list("merchantReports").add(r);
        c.msg = "提交成功，请等待审核";
        return new JsonObject();
    }

    // ---------- 联系人 (contact) ----------

    private static JsonObject contactRow(Call c, JsonObject k) {
        JsonObject r = copy(k, "contactId", "name", "position", "mobile", "phone", "wechat", "email", "addr", "remark");
        r.addProperty("businessName", Call.s(c.srv.find("merchants", "merchantId", Call.s(k, "businessId")), "merchantName"));
        return r;
    }

    private static JsonObject contact(Call c, String id) {
        JsonObject k = c.srv.find("contacts", "contactId", id);
        if (k == null || !c.srv.team(uid(c)).contains(Call.s(k, "ownerId"))) throw new Call.Fail("联系人不存在");
        return k;
    }

    /** 联系人: 不带 businessId 时为本人及下级的全部联系人 (total 0 不分页), 否则为该商户的, 可按关键字查 */
    public JsonObject getContactList(Call c) {
        Set<String> team = c.srv.team(uid(c));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("contacts")) {
            JsonObject k = e.getAsJsonObject(), r = contactRow(c, k);
            boolean own = c.str("businessId").isEmpty() ? team.contains(Call.s(k, "ownerId")) : Call.s(k, "businessId").equals(c.str("businessId"));
            if (own && (r.toString().contains(c.str("searchKey")))) rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("infoTotal", rows.size());
        d.add("contactInfoList", c.num("total", 0) == 0 ? Call.slice(rows, 0, rows.size()) : c.page(rows));
        return d;
    }

    public JsonObject getContact(Call c) {
        JsonObject d = new JsonObject();
        d.add("contactInfo", contactRow(c, contact(c, c.str("contactId"))));
        return d;
    }

    private static final String[] CONTACT_FIELDS = {"name", "position", "mobile", "phone", "wechat", "email", "addr", "remark"};

    private static void fill(Call c, JsonObject k) {
        if (c.str("name").isEmpty() || c.str("mobile").isEmpty()) throw new Call.Fail("姓名和手机号不能为空");
        for (String f : CONTACT_FIELDS) k.addProperty(f, c.str(f));
    }

    public JsonObject addContact(Call c) {
        merchant(c, c.str("businessId"));
        JsonObject k = new JsonObject();
        k.addProperty("contactId", String.format("K%03d", c.srv.list("contacts").size() + 100));
        k.addProperty("businessId", c.str("businessId"));
        k.addProperty("ownerId", uid(c));
        fill(c, k);
        c.srv.list("contacts").add(k);
        c.msg = "添加成功";
        return new JsonObject();
    }

    /** 修改联系人; 未带 businessId 时所属商户不变 */
    public JsonObject updateContact(Call c) {
        JsonObject k = contact(c, c.str("contactId"));
        if (!c.str("businessId").isEmpty()) k.addProperty("businessId", merchant(c, c.str("businessId")).get("merchantId").getAsString());
        fill(c, k);
        c.msg = "保存成功";
        return new JsonObject();
    }
}
