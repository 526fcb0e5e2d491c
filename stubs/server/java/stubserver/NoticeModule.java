package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** 模块 notice: 公告列表 (按发布时间倒序分页) 与公告详情 (记为已读) */
class NoticeModule {

    public JsonObject getNoticeList(Call c) {
        JsonPrimitive uid = new JsonPrimitive(Call.s(c.user(), "userId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("notices")) {
            JsonObject n = e.getAsJsonObject(), row = new JsonObject();
            for (String k : new String[]{"noticeId", "title", "publishTime", "startTime"}) row.addProperty(k, Call.s(n, k));
            row.addProperty("hasReaded", n.has("readBy") && n.getAsJsonArray("readBy").contains(uid) ? "Y" : "N");
            rows.add(row);
        }
        rows.sort((a, b) -> Call.s(b, "publishTime").compareTo(Call.s(a, "publishTime")));
        return c.page("noticeInfoList", rows);
    }

    public JsonObject getNotice(Call c) {
        JsonPrimitive uid = new JsonPrimitive(Call.s(c.user(), "userId"));
        JsonObject n = c.srv.find("notices", "noticeId", c.str("noticeId")), info = new JsonObject(), d = new JsonObject();
        if (n == null) throw new Call.Fail("公告不存在");
        if (!n.has("readBy")) n.add("readBy", new JsonArray());
        if (!n.getAsJsonArray("readBy").contains(uid)) n.getAsJsonArray("readBy").add(uid);
        for (String k : new String[]{"noticeId", "title", "publishTime", "startTime", "content"}) info.addProperty(k, Call.s(n, k));
        d.add("noticeInfo", info);
        return d;
    }
}
