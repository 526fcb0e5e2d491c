package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 模块 report: 战报。reportFigures 是每人每天每小时各指标的数字 (日期记为距今天数), 某人的战报为
 * 本人及其全部下属之和: 日报取当天全部, 时报 (hour) 取截至该小时; 按 reportBoards 的看板列出。
 * 带 indexCode 时为指标下钻: 本人合计, 各直接下属, 及本人管辖的各级团队 (teams 的层级, 名称见 teamLevels)。
 */
class ReportModule {

    private static final String[] COLS = {"two", "three", "four"};

    public JsonObject queryReportData(Call c) {
        JsonObject owner = c.srv.find("users", "userId", c.str("ownerId"));
        if (owner == null) throw new Call.Fail("用户不存在");
        if (!c.str("indexCode").isEmpty()) return indexData(c, owner);
        String day = c.str("day");
        int until = c.num("hour", 24), latest = -1;
        Set<String> team = c.srv.team(c.str("ownerId"));
        Map<String, long[]> sums = new HashMap<>();
        for (JsonElement e : c.srv.list("reportFigures")) {
            JsonObject f = e.getAsJsonObject();
            int hour = f.get("hour").getAsInt();
            if (!team.contains(Call.s(f, "userId")) || !day.equals(date(f.get("daysAgo").getAsInt()))
                    || hour > until) continue;
            long[] s = sums.computeIfAbsent(Call.s(f, "indexCode"), k -> new long[3]);
            for (int i = 0; i < 3; i++) s[i] += f.getAsJsonArray("values").get(i).getAsLong();
            latest = Math.max(latest, hour);
        }
        JsonArray list = new JsonArray();
        for (JsonElement b : c.srv.list("reportBoards")) {
            JsonObject board = b.getAsJsonObject(), head = new JsonObject();
            JsonArray body = new JsonArray();
            for (String k : new String[]{"boardCode", "boardName", "productType", "oneHeadName", "twoHeadName", "threeHeadName", "fourHeadName"}) {
                head.addProperty(k, Call.s(board, k));
            }
            for (JsonElement x : board.getAsJsonArray("indexes")) {
                long[] s = sums.get(Call.s(x.getAsJsonObject(), "indexCode"));
                if (s == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("oneData", Call.s(x.getAsJsonObject(), "indexName"));
                row.addProperty("oneUnit", "");
                for (int i = 0; i < 3; i++) {
                    row.addProperty(COLS[i] + "Data", String.valueOf(s[i]));
                    row.addProperty(COLS[i] + "Unit", board.getAsJsonArray("units").get(i).getAsString());
                }
                row.addProperty("indexCode", Call.s(x.getAsJsonObject(), "indexCode"));
                row.addProperty("ownId", Call.s(owner, "userId"));
                row.addProperty("userName", Call.s(owner, "name"));
                row.addProperty("dataDate", day);
                body.add(row);
            }
            head.add("bodyList", body);
            list.add(head);
        }
        JsonObject d = new JsonObject();
        d.addProperty("dataUpdateTime", latest < 0 ? "" : day.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3 ") + latest + ":00");
        d.addProperty("oaId", Call.s(owner, "userId"));
        d.add("list", list);
        return d;
    }

    private JsonObject indexData(Call c, JsonObject owner) {
        JsonObject board = c.srv.find("reportBoards", "boardCode", c.str("boardCode")), d = new JsonObject();
        if (board == null) throw new Call.Fail("看板不存在");
        String uid = Call.s(owner, "userId");
        int[] latest = {-1};
        JsonObject summary = new JsonObject(), own = new JsonObject();
        for (int i = 0; i < 3; i++) summary.addProperty(new String[]{"one", "two", "three"}[i] + "HeadName", Call.s(board, COLS[i] + "HeadName"));
        JsonArray total = new JsonArray(), indexes = new JsonArray(), teams = new JsonArray();
        total.add(row(board, sum(c, c.srv.team(uid), latest), new String[]{"one", "two", "three"}));
        summary.add("bodyList", total);
        JsonObject subs = head(board, "姓名");
        for (JsonElement e : c.srv.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!uid.equals(Call.s(u, "superiorId"))) continue;
            JsonObject r = row(board, sum(c, c.srv.team(Call.s(u, "userId")), latest), COLS);
            r.addProperty("oneData", Call.s(u, "name"));
            r.addProperty("ownId", Call.s(u, "userId"));
            r.addProperty("userName", Call.s(u, "name"));
            subs.getAsJsonArray("bodyList").add(r);
        }
        // 团队按级别由低到高: 团队、区域、城市
        for (String level : new TreeMap<>(c.srv.db.getAsJsonObject("teamLevels").asMap()).descendingKeySet()) {
            JsonObject list = head(board, "团队"), t = new JsonObject();
            for (JsonElement e : c.srv.list("teams")) {
                String teamId = Call.s(e.getAsJsonObject(), "teamId");
                JsonObject leader = leader(c.srv, teamId);
                if (leader == null || !level.equals(level(c.srv, teamId)) || !c.srv.team(uid).contains(Call.s(leader, "userId"))) continue;
                JsonObject r = row(board, sum(c, members(c.srv, teamId), latest), COLS);
                r.addProperty("oneData", Call.s(e.getAsJsonObject(), "name"));
                r.addProperty("ownId", Call.s(leader, "userId"));
                r.addProperty("userName", Call.s(leader, "name"));
                list.getAsJsonArray("bodyList").add(r);
            }
            if (list.getAsJsonArray("bodyList").size() == 0) continue;
            t.addProperty("levelCode", level);
            t.addProperty("levelName", Call.s(c.srv.db.getAsJsonObject("teamLevels"), level));
            t.add("list", list);
            teams.add(t);
        }
        for (JsonElement x : board.getAsJsonArray("indexes")) {
            JsonObject i = new JsonObject();
            for (String k : new String[]{"indexCode", "indexName", "indexRemark"}) i.addProperty(k, Call.s(x.getAsJsonObject(), k));
            indexes.add(i);
        }
        own.addProperty("ownId", uid);
        own.addProperty("ownName", Call.s(owner, "name"));
        d.addProperty("boardCode", Call.s(board, "boardCode"));
        d.addProperty("boardName", Call.s(board, "boardName"));
        d.addProperty("dataUpdateTime", latest[0] < 0 ? "" : c.str("day").replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3 ") + latest[0] + ":00");
        d.add("indexDataList", summary);
        d.add("levelHead", subs);
        d.add("own", own);
        d.add("indexList", indexes);
        d.add("teamList", teams);
        return d;
    }

    /** 这些人该指标当天 (时报截至该小时) 的三项之和 */
    private static long[] sum(Call c, Set<String> users, int[] latest) {
        long[] s = new long[3];
        for (JsonElement e : c.srv.list("reportFigures")) {
            JsonObject f = e.getAsJsonObject();
            int hour = f.get("hour").getAsInt();
            if (!users.contains(Call.s(f, "userId")) || !c.str("indexCode").equals(Call.s(f, "indexCode"))
                    || !c.str("day").equals(date(f.get("daysAgo").getAsInt())) || hour > c.num("hour", 24)) continue;
            for (int i = 0; i < 3; i++) s[i] += f.getAsJsonArray("values").get(i).getAsLong();
            latest[0] = Math.max(latest[0], hour);
        }
        return s;
    }

    private static JsonObject row(JsonObject board, long[] s, String[] cols) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < 3; i++) {
            row.addProperty(cols[i] + "Data", String.valueOf(s[i]));
            row.addProperty(cols[i] + "Unit", board.getAsJsonArray("units").get(i).getAsString());
        }
        return row;
    }

    /** 下钻列表的表头: 首列名称, 其后为看板各列 */
    private static JsonObject head(JsonObject board, String first) {
        JsonObject head = new JsonObject();
        head.addProperty("productType", Call.s(board, "productType"));
        head.addProperty("oneHeadName", first);
        for (String k : COLS) head.addProperty(k + "HeadName", Call.s(board, k + "HeadName"));
        head.add("bodyList", new JsonArray());
        return head;
    }

    /** 团队的层级: 1 为顶层, 下级团队逐级加一 */
    static String level(StubServer srv, String teamId) {
        int n = 0;
        for (JsonObject t = srv.find("teams", "teamId", teamId); t != null; t = srv.find("teams", "teamId", Call.s(t, "parentId"))) n++;
        return String.valueOf(n);
    }

    /** 团队负责人: 本团队中上级不在本团队的人 */
    static JsonObject leader(StubServer srv, String teamId) {
        for (JsonElement e : srv.list("users")) {
            JsonObject u = e.getAsJsonObject(), boss = srv.find("users", "userId", Call.s(u, "superiorId"));
            if (teamId.equals(Call.s(u, "teamId")) && (boss == null || !teamId.equals(Call.s(boss, "teamId")))) return u;
        }
        return null;
    }

    /** 本团队及下级团队的全部人员 */
    static Set<String> members(StubServer srv, String teamId) {
        Set<String> users = new HashSet<>();
        for (JsonElement e : srv.list("users")) {
            for (JsonObject t = srv.find("teams", "teamId", Call.s(e.getAsJsonObject(), "teamId")); t != null; t = srv.find("teams", "teamId", Call.s(t, "parentId"))) {
                if (teamId.equals(Call.s(t, "teamId"))) users.add(Call.s(e.getAsJsonObject(), "userId"));
            }
        }
        return users;
    }

    /** 距今 daysAgo 天的日期 yyyyMMdd */
    static String date(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }
}
