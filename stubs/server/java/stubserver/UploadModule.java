package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** 模块 UploadImage (/crm/uploadImage): 保存 image_file, resultMsg 返回其地址; GET 该地址取回文件 */
class UploadModule {

    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    public JsonObject UploadImage(Call c) {
        String name = c.form.get("image_file");
        if (name == null) throw new Call.Fail("请选择要上传的图片");
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String path = "/upload/" + (c.str("type").isEmpty() ? "0" : c.str("type")) + "/" + UUID.randomUUID() + ext;
        String type = URLConnection.guessContentTypeFromName(name);
        files.put(path, c.form.get("image_file.bytes").getBytes(StandardCharsets.ISO_8859_1));
        types.put(path, type != null ? type : c.form.get("image_file.type"));
        c.msg = c.base() + path;
        return new JsonObject();
    }

    void file(HttpExchange ex, String path) throws Exception {
        if (files.containsKey(path)) StubServer.send(ex, 200, types.get(path), files.get(path));
        else StubServer.send(ex, 404, "text/plain", "not found");
    }
}
