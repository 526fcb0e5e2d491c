package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 模块 competitors: 竞品列表 (按更新时间倒序分页), 竞品详情与最近的变更, 单条变更, 新增变更 (竞品随之更新)。
 * 变更在 competitorChanges 中以 competitorsId 归属竞品。
 */
class CompetitorModule {

    private static final String[] INFO = {"competitorsId", "name", "updateTime", "foundTime", "companyAddr", "url"};

    public JsonObject getCompetitorsList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("competitors")) rows.add(info(e.getAsJsonObject()));
        rows.sort((a, b) -> Call.s(b, "updateTime").compareTo(Call.s(a, "updateTime")));
        return c.page("competitorsInfoList", rows);
    }

    /** 竞品与其最近 logNum 条变更 (新的在前) */
    public JsonObject getCompetitors(Call c) {
        JsonObject comp = competitor(c, c.str("competitorsId")), d = new JsonObject();
        List<JsonObject> changes = new ArrayList<>();
        for (JsonElement e : c.srv.list("competitorChanges")) {
            if (Call.s(e.getAsJsonObject(), "competitorsId").equals(c.str("competitorsId"))) changes.add(change(c, e.getAsJsonObject()));
        }
        changes.sort((a, b) -> Call.s(b, "createTime").compareTo(Call.s(a, "createTime")));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(changes.size(), c.num("logNum", 10)); i++) list.add(changes.get(i));
        d.add("competitorsInfo", info(comp));
        d.add("changeInfoList", list);
        return d;
    }

    public JsonObject getChangeInfo(Call c) {
        JsonObject ch = c.srv.find("competitorChanges", "changeId", c.str("changeId")), d = new JsonObject();
        if (ch == null) throw new Call.Fail("变更记录不存在");
        d.add("changeInfo", change(c, ch));
        return d;
    }

    public JsonObject addChangeInfo(Call c) {
        JsonObject comp = competitor(c, c.str("competitorsId"));
        if (c.str("title").trim().isEmpty()) throw new Call.Fail("标题不能为空");
        if (c.str("content").trim().isEmpty()) throw new Call.Fail("内容不能为空");
        JsonArray list = c.srv.list("competitorChanges");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JsonObject ch = new JsonObject();
        ch.addProperty("changeId", String.format("CH%03d", list.size() + 1));
        ch.addProperty("competitorsId", Call.s(comp, "competitorsId"));
        ch.addProperty("userId", Call.s(c.user(), "userId"));
        ch.addProperty("title", c.str("title"));
        ch.addProperty("content", c.str("content"));
        ch.addProperty("createTime", now);
        ch.add("photoUrlList", c.data.has("photoPathList") ? c.data.get("photoPathList") : new JsonArray());
        list.add(ch);
        comp.addProperty("updateTime", now);
        return new JsonObject();
    }

    private static JsonObject competitor(Call c, String id) {
        JsonObject comp = c.srv.find("competitors", "competitorsId", id);
        if (comp == null) throw new Call.Fail("竞品不存在");
        return comp;
    }

    private static JsonObject info(JsonObject comp) {
        JsonObject o = new JsonObject();
        for (String k : INFO) o.addProperty(k, Call.s(comp, k));
        return o;
    }

    private JsonObject change(Call c, JsonObject ch) {
        seedPhotos(c, ch);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"changeId", "title", "content", "createTime"}) o.addProperty(k, Call.s(ch, k));
        o.addProperty("competitorsName", Call.s(c.srv.find("competitors", "competitorsId", Call.s(ch, "competitorsId")), "name"));
        o.add("photoUrlList", ch.has("photoUrlList") ? ch.get("photoUrlList") : new JsonArray());
        return o;
    }

    /** 种子数据里的照片只有文件名: 首次读到时画一张色块图经上传模块存下, 换成可取回的地址 */
    private static void seedPhotos(Call c, JsonObject ch) {
        JsonArray urls = ch.has("photoUrlList") ? ch.getAsJsonArray("photoUrlList") : new JsonArray();
        for (int i = 0; i < urls.size(); i++) {
            String name = urls.get(i).getAsString();
            if (name.contains("://")) continue;
            try {
                BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(new Color(name.hashCode() & 0xffffff));
                g.fillRect(0, 0, 160, 120);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                Map<String, String> form = new HashMap<>();
                form.put("data", "{\"type\":\"7\"}");
                form.put("image_file", name);
                form.put("image_file.bytes", new String(png.toByteArray(), StandardCharsets.ISO_8859_1));
                Call up = new Call(c.srv, c.ex, form);
                c.srv.module(UploadModule.class).UploadImage(up);
                urls.set(i, new JsonPrimitive(up.msg));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
