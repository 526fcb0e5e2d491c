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

/**
 * 模块 report: 战报。reportFigures 是每人每天每小时各指标的数字 (日期记为距今天数), 某人的战报为
 * 本人及其全部下属之和: 日报取当天全部, 时报 (hour) 取截至该小时; 按 reportBoards 的看板列出。
 */
class ReportModule {

    private static final String[] COLS = {"two", "three", "four"};

    public JsonObject queryReportData(Call c) {
        JsonObject owner = c.srv.find("users", "userId", c.str("ownerId"));
        if (owner == null) throw new Call.Fail("用户不存在");
        String day = c.str("day");
        int until = c.num("hour", 24), latest = -1;
        Set<String> team = team(c.srv, c.str("ownerId"));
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

    /** 本人及直接、间接下属的 userId */
    private static Set<String> team(StubServer srv, String uid) {
        Set<String> team = new HashSet<>();
        team.add(uid);
        for (int n = 0; n != team.size(); ) {
            n = team.size();
            for (JsonElement e : srv.list("users")) {
                if (team.contains(Call.s(e.getAsJsonObject(), "superiorId"))) team.add(Call.s(e.getAsJsonObject(), "userId"));
            }
        }
        return team;
    }

    /** 距今 daysAgo 天的日期 yyyyMMdd */
    static String date(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }
}
