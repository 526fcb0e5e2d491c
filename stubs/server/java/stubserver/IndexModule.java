package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 模块 index: 首页菜单, 安装包更新检查 (以及安装包下载) */
class IndexModule {

    public JsonObject getBasicInfo(Call c) {
        JsonObject job = c.srv.find("jobs", "jobCode", Call.s(c.user(), "jobCode"));
        JsonObject d = new JsonObject();
        d.add("allowMenuList", job != null && job.has("menus") ? job.get("menus") : new JsonArray());
        d.add("prepareEventList", job != null && job.has("events") ? job.get("events") : new JsonArray());
        return d;
    }

    public JsonObject getAppPackage(Call c) {
        JsonObject pkg = c.srv.db.getAsJsonObject("appPackage");
        JsonObject d = new JsonObject();
        d.addProperty("appVersion", Call.s(pkg, "appVersion"));
        d.addProperty("content", Call.s(pkg, "content"));
        d.addProperty("isForce", Call.s(pkg, "isForce"));
        d.addProperty("isUpdate", newer(Call.s(pkg, "appVersion"), Call.s(c.system, "version")) ? 1 : 0);
        d.addProperty("url", c.base() + "/download/" + Call.s(pkg, "file"));
        return d;
    }

    /** a 的版本号是否高于 b, 按点分数字逐段比较 */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 安装包下载, 支持 Range: bytes=N- / N-M, 此时回 206 */
    void download(StubServer srv, HttpExchange ex, String path) throws Exception {
        JsonObject pkg = srv.db.getAsJsonObject("appPackage");
        if (!path.equals("/download/" + Call.s(pkg, "file"))) {
            StubServer.send(ex, 404, "text/plain", "not found");
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((Call.s(pkg, "appVersion") + "\n" + Call.s(pkg, "content")).getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = buf.toByteArray();
        Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!r.find()) {
            StubServer.send(ex, 200, "application/vnd.android.package-archive", all);
            return;
        }
        int from = Integer.parseInt(r.group(1));
        int to = r.group(2).isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(r.group(2)), all.length - 1);
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            StubServer.send(ex, 416, "text/plain", "");
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(all, from, part, 0, part.length);
        StubServer.send(ex, 206, "application/vnd.android.package-archive", part);
    }
}
