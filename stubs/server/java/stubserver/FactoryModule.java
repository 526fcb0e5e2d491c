package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 模块 MFactory: 我的工厂列表 (pageNum/pageSize 分页, 新的在前)、详情、新增与修改基本信息 (第一步)、
 * 认证照片与定位 (第二步, 提交后待审核); 以及 MOutlet/queryCateInfo 的发薪银行列表。
 * status: 1 待提交, 2 已退回, 3 待审核, 6 已通过, 7 已拒绝。
 */
class FactoryModule {

    /** 第一步提交的基本信息字段; 没有传的字段视为清空 */
    static final String[] BASE = {"factoryName", "stationName", "fPhyState", "fPhyStateName", "fPhyCity", "fPhyCityName",
            "fPhyArea", "fPhyAreaName", "fPhyPlace", "fPhyStreet", "fPhone", "fCapital", "fCapitalUnit", "fScale", "fNature",
            "fIndustry", "fSocialSecurity", "fSecurityTime", "fStay", "fNightShift", "fOutsourcing", "fBankId1", "fBankName1",
            "fBankId2", "fBankName2", "fBankId3", "fBankName3", "fPayday", "fMinWage", "fMaxWage", "fCase", "remark"};
    /** 第二步提交的认证字段 */
    static final String[] CERT = {"factoryPhotoPath", "hammerPhotoPath", "otherPhoto1Path", "otherPhoto2Path",
            "otherPhoto3Path", "otherPhoto4Path", "otherPhoto5Path", "otherPhoto6Path", "otherPhoto7Path",
            "otherPhoto8Path", "fLatitude", "fLongitude"};
    static final String[] ROW = {"factoryId", "factoryCode", "factoryName", "fApplyDate", "fCheckDate", "fPhyStateName",
            "fPhyCityName", "fPhyAreaName", "fPhyStreet", "fStatus", "status"};

    public JsonObject queryMFactoryList(Call c) {
        String uid = Call.s(c.user(), "userId");
        List<JsonObject> mine = new ArrayList<>();
        JsonArray all = c.srv.list("factories");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (Call.s(all.get(i).getAsJsonObject(), "clientManagerNo").equals(uid)) mine.add(all.get(i).getAsJsonObject());
        }
        int size = c.num("pageSize", 10), from = (Math.max(c.num("pageNum", 1), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JsonObject row = new JsonObject();
            for (String k : ROW) if (mine.get(i).has(k)) row.add(k, mine.get(i).get(k));
            page.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalNum", mine.size());
        d.add("factoryInfos", page);
        return d;
    }

    public JsonObject queryMFactoryDetail(Call c) {
        return info(mine(c));
    }

    public JsonObject saveMFactoryCc(Call c) {
        JsonObject u = c.user(), f = new JsonObject();
        String id = String.format("F%04d", c.srv.list("factories").size() + 1);
        f.addProperty("id", id);
        f.addProperty("factoryId", id);
        f.addProperty("factoryCode", "");
        f.addProperty("status", 1);
        f.addProperty("fStatus", 0);
        f.addProperty("fApplyDate", today());
        f.addProperty("clientManagerNo", Call.s(u, "userId"));
        f.addProperty("clientManagerName", Call.s(u, "name"));
        base(c, f);
        c.srv.list("factories").add(f);
        return info(f);
    }

    public JsonObject updateMFactoryCcStep1(Call c) {
        JsonObject f = mine(c);
        base(c, f);
        return info(f);
    }

    public JsonObject updateMFactoryCcStep2(Call c) {
        JsonObject f = mine(c);
        copy(c, f, CERT);
        f.addProperty("status", 3);
        f.addProperty("fApplyDate", today());
        return new JsonObject();
    }

    /** MOutlet/queryCateInfo: 可选的发薪银行 */
    public JsonObject queryCateInfo(Call c) {
        JsonObject d = new JsonObject();
        d.add("bankInfos", c.srv.list("banks"));
        return d;
    }

    /** 当前用户名下的工厂 */
    private static JsonObject mine(Call c) {
        JsonObject f = c.srv.find("factories", "factoryId", c.str("factoryId"));
        if (f == null || !Call.s(f, "clientManagerNo").equals(Call.s(c.user(), "userId"))) throw new Call.Fail("工厂不存在");
        return f;
    }

    private static void base(Call c, JsonObject f) {
        if (c.str("factoryName").isEmpty()) throw new Call.Fail("请输入工厂名称");
        copy(c, f, BASE);
    }

    private static void copy(Call c, JsonObject f, String[] keys) {
        for (String k : keys) {
            JsonElement v = c.data.get(k);
            if (v == null || Call.s(c.data, k).isEmpty()) f.remove(k);
            else f.add(k, v);
        }
    }

    private static JsonObject info(JsonObject f) {
        JsonObject d = new JsonObject();
        d.add("mFactoryInfo", f);
        return d;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
