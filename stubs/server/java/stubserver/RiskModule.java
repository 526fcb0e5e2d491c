package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 模块 riskData: 逾期报表。逾期合同取自业务合同 (ContractModule.overdueContracts), 记在负责人名下; 按当前逾期天数分四档
 * (1-9天、10-28天、29天、29天以上), 各档数字为逾期客户人数。某人的数字含其全部下属,
 * 团队的数字含本团队及下级团队的人员; 团队级别为 teams 中的层级 (1 城市, 2 区域, 3 团队)。
 */
class RiskModule {

    private static final String[] BUCKETS = {"d9", "d28", "d29", "above29d"};

    /** 某人的逾期汇总, 及各直接下属 (在职/离职) 的逾期人数 */
    public JsonObject overdueDetailPerson(Call c) {
        JsonObject owner = owner(c);
        JsonObject vo = counts(c.srv, c.srv.team(Call.s(owner, "userId")));
        JsonArray incumbency = new JsonArray(), separation = new JsonArray();
        for (JsonElement e : c.srv.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!Call.s(u, "superiorId").equals(Call.s(owner, "userId"))) continue;
            JsonObject row = counts(c.srv, c.srv.team(Call.s(u, "userId")));
            row.addProperty("oaId", Call.s(u, "userId"));
            row.addProperty("oaCode", Call.s(u, "userCodeNo"));
            row.addProperty("oaName", Call.s(u, "name"));
            row.addProperty("oaJob", "0" + Call.s(u, "jobCode"));
            row.addProperty("leaderId", Call.s(owner, "userId"));
            row.addProperty("leaderCode", Call.s(owner, "userCodeNo"));
            row.addProperty("leaderName", Call.s(owner, "name"));
            row.addProperty("oaStatus", Call.s(u, "oaStatus"));
            // 账号状态 2 离职, 4 被终止
            (Call.s(u, "oaStatus").matches("[24]") ? separation : incumbency).add(row);
        }
        vo.addProperty("updateTime", updateTime());
        vo.add("incumbency", incumbency);
        vo.add("separation", separation);
        JsonObject d = new JsonObject();
        d.add("personOverdueDetailVo", vo);
        return d;
    }

    /** 某人管辖的团队 (团队负责人是本人或其下属) 按级别列出; 未指定级别时取最低一级 */
    public JsonObject overdueDetailTeam(Call c) {
        JsonObject owner = owner(c);
        Set<String> staff = c.srv.team(Call.s(owner, "userId"));
        Map<String, String> names = new TreeMap<>();
        List<JsonObject> teams = new ArrayList<>();
        for (JsonElement e : c.srv.list("teams")) {
            JsonObject leader = ReportModule.leader(c.srv, Call.s(e.getAsJsonObject(), "teamId"));
            if (leader == null || !staff.contains(Call.s(leader, "userId"))) continue;
            String level = ReportModule.level(c.srv, Call.s(e.getAsJsonObject(), "teamId"));
            names.put(level, Call.s(c.srv.db.getAsJsonObject("teamLevels"), level));
            teams.add(e.getAsJsonObject());
        }
        JsonObject levels = new JsonObject(), map = new JsonObject(), d = new JsonObject();
        for (Map.Entry<String, String> n : names.entrySet()) levels.addProperty(n.getKey(), n.getValue());
        String level = c.str("teamLevel").isEmpty() && !names.isEmpty() ? ((TreeMap<String, String>) names).lastKey() : c.str("teamLevel");
        Set<String> all = new HashSet<>();
        JsonArray list = new JsonArray();
        for (JsonObject t : teams) {
            if (!ReportModule.level(c.srv, Call.s(t, "teamId")).equals(level)) continue;
            Set<String> members = ReportModule.members(c.srv, Call.s(t, "teamId"));
            all.addAll(members);
            JsonObject row = counts(c.srv, members);
            row.addProperty("isSummary", 0);
            row.addProperty("dataDate", updateTime());
            row.addProperty("teamId", Call.s(t, "teamId"));
            row.addProperty("teamName", Call.s(t, "name"));
            row.addProperty("teamType", level);
            row.addProperty("updateTime", updateTime());
            list.add(row);
        }
        if (list.size() > 0) {
            JsonObject bean = counts(c.srv, all);
            bean.addProperty("updateTime", updateTime());
            bean.add("teamList", list);
            map.add(level, bean);
        }
        d.add("teamLevel", levels);
        d.add("teamMap", map);
        return d;
    }

    /** 逾期客户及合同: 某人及其下属 (ovedueUserType 1) 或某团队 (2) 的, 按产品类型、逾期天数档筛选, 按金额 (1) 或天数 (2) 倒序 */
    public JsonObject overdueUser(Call c) {
        JsonObject owner = owner(c);
        Set<String> staff = "2".equals(c.str("ovedueUserType")) ? ReportModule.members(c.srv, c.str("teamId"))
                : c.srv.team(Call.s(owner, "userId"));
        String days = c.str("overdueDays"), type = c.str("productType");
        List<JsonObject> rows = new ArrayList<>();
        Set<String> customers = new HashSet<>();
        for (JsonObject k : ContractModule.overdueContracts(c.srv)) {
            if (!staff.contains(Call.s(k, "ownerId")) || !(days.isEmpty() || "5".equals(days) || days.equals(bucket(k)))
                    || !(type.isEmpty() || "4".equals(type) || type.equals(Call.s(k, "productType")))) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"contractNo", "customerId", "customerName"}) row.addProperty(f, Call.s(k, f));
            for (String f : new String[]{"productType", "totalAmountOwed", "currentOverdueDays"}) row.add(f, k.get(f));
            rows.add(row);
            customers.add(Call.s(k, "customerId"));
        }
        String by = "2".equals(c.str("sort")) ? "currentOverdueDays" : "totalAmountOwed";
        rows.sort((a, b) -> Double.compare(b.get(by).getAsDouble(), a.get(by).getAsDouble()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject d = new JsonObject();
        d.addProperty("updateTime", updateTime());
        d.addProperty("overdueUserCount", String.valueOf(customers.size()));
        d.add("overdueDaysList", c.srv.db.get("overdueDaysList"));
        d.add("productTypeList", c.srv.db.get("riskProductTypes"));
        d.add("overdueUserList", list);
        return d;
    }

    private static JsonObject owner(Call c) {
        JsonObject owner = c.srv.find("users", "userId", c.str("oaId"));
        if (owner == null) throw new Call.Fail("用户不存在");
        return owner;
    }

    /** 逾期天数所在的档: "1".."4" */
    private static String bucket(JsonObject contract) {
        int days = contract.get("currentOverdueDays").getAsInt();
        return days < 10 ? "1" : days < 29 ? "2" : days == 29 ? "3" : "4";
    }

    /** 这些人名下各档的逾期客户人数 (字符串) */
    private static JsonObject counts(StubServer srv, Set<String> staff) {
        List<Set<String>> customers = new ArrayList<>();
        for (int i = 0; i < BUCKETS.length; i++) customers.add(new HashSet<>());
        for (JsonObject k : ContractModule.overdueContracts(srv)) {
            if (staff.contains(Call.s(k, "ownerId"))) customers.get(Integer.parseInt(bucket(k)) - 1).add(Call.s(k, "customerId"));
        }
        JsonObject o = new JsonObject();
        for (int i = 0; i < BUCKETS.length; i++) o.addProperty(BUCKETS[i], String.valueOf(customers.get(i).size()));
        return o;
    }

    /** 数据截止到昨日 */
    private static String updateTime() {
        return ReportModule.date(1).replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3");
    }
}
