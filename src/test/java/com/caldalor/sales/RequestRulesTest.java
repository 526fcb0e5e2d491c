/*
 * Checks how a parameter map becomes the data and system form fields, how the signature string is
 * built, that header timestamps keep rising within a millisecond, and that the model manager hands
 * out one prepared model per type. The last test sends real logins through the login model to the
 * stub server for success, a wrong password and an unreachable address. field() decodes the form
 * entity back into JSON, so the assertions compare parsed structures rather than raw text. The
 * server address is read from the sales.server system property, and the tests that redirect it
 * restore it in finally.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.ModelApi.ModelType;
import com.caldalor.sales.model.base.ModelManager;
import com.caldalor.sales.model.bean.FilePicBean;
import com.caldalor.sales.model.bean.UserBean;
import com.caldalor.sales.model.item.Model_Login;
import com.caldalor.sales.net.RequestBuilder;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import org.apache.http.util.EntityUtils;
import org.junit.Test;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** 请求的组成与签名, 模型的分发, 以及经真实模型、真实签名到替身服务器的整条请求路径 */
public class RequestRulesTest extends AppTestBase {

    /**
     * Pairs alternate arguments as key and value. Keys must be Strings, a later duplicate key
     * replaces an earlier one, and null values are kept so that buildParams receives them.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** 表单中的一个 JSON 字段 */
    private static JsonObject field(RequestParams p, String name) throws Exception {
        // Splits the URL-encoded entity on "&" and decodes the first pair whose name matches. It
        // then parses that pair as a JSON object, and returns null when no pair matches. The
        // values are percent-encoded, so no raw "&" can split one of them.
        for (String kv : EntityUtils.toString(p.getEntity(null), "UTF-8").split("&")) {
            if (kv.startsWith(name + "=")) {
                return JsonParser.parseString(URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8")).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void dataAndSystemDropEmptyValuesAndSignTheRest() throws Exception {
        // Logging in supplies the sessionId and userId that are read back from system below.
        loginAs("13800000004");
        // Covers each kind of value: integers, a plain string, an empty string, null, a list and a
        // map.
        RequestParams p = SalesHttpClient.buildParams(params("controller", "notice", "action", "getNoticeList",
                "total", 10, "offset", 0, "a", "x", "empty", "", "none", null, "ids", Arrays.asList(1, 2),
                "map", Collections.singletonMap("k", 1)));
        JsonObject data = field(p, "data"), system = field(p, "system");
        // 空值丢弃, 整数与字符串一律写成字符串, 其它值按 JSON 写; controller/action 只在 system 中
        assertEquals(JsonParser.parseString("{\"total\":\"10\",\"offset\":\"0\",\"a\":\"x\",\"ids\":[1,2],"
                + "\"map\":{\"k\":1}}"), data);
        assertEquals("notice", system.get("controller").getAsString());
        assertEquals("getNoticeList", system.get("action").getAsString());
        assertEquals("android", system.get("source").getAsString());
        assertEquals(UserInfo.getInstance().getSessionId(), system.get("sessionId").getAsString());
        assertEquals("U1004", system.get("userId").getAsString());
        // 签名: 键按序拼接键和值 (列表不参与, 对象取 JSON), 再接机器码与时间戳
        String mac = MyApplication.getInstance().getMacAddress();
        assertEquals(mac, system.get("machineCode").getAsString());
        // Sorted keys a, map, offset and total give "ax", "map{\"k\":1}", "offset0" and "total10".
        // The empty and null keys were already dropped, and ids is left out as a list.
        assertEquals(Md5Utils.md5("axmap{\"k\":1}offset0total10" + mac + system.get("timestamp").getAsString()),
                system.get("sign").getAsString());
    }

    /** 含引号、反斜杠与换行的字符串值原样到达 data (data 仍是合法 JSON) */
    @Test
    public void dataKeepsQuotesBackslashesAndNewlines() throws Exception {
        // The remark mixes a quote, a backslash and a newline. Getting it back unchanged after URL
        // decoding and JSON parsing shows that each of these was escaped in data.
        String remark = "他说\"好\" C:\\单据\n第二行";
        RequestParams p = SalesHttpClient.buildParams(params("controller", "notice", "action", "getNoticeList",
                "remark", remark));
        assertEquals(remark, field(p, "data").get("remark").getAsString());
    }

    @Test
    public void sameMillisecondRequestsGetRisingTimestamps() {
        Map<String, Object> data = params("controller", "index", "action", "getAppPackage");
        long last = 0;
        // 500 back-to-back calls put many requests in the same millisecond, yet each timestamp
        // must be strictly greater than the one before it. Starting last at 0 lets the first
        // timestamp pass.
        for (int i = 0; i < 500; i++) {
            long ts = JsonParser.parseString(RequestBuilder.buildHeaderJson(data)).getAsJsonObject()
                    .get("timestamp").getAsLong();
            assertTrue("timestamp " + ts + " after " + last, ts > last);
            last = ts;
        }
    }

    @Test
    public void managerHandsOutOneReadyModelPerType() throws Exception {
        // 应用刚启动、工作线程 1-3 还没起来时就来要模型, 也要拿到能用的工作线程
        ModelManager manager = MyApplication.getInstance().getModel();
        // 这几个名字没有对应的类, 也没有任何调用方要它们
        java.util.List<ModelType> missing = Arrays.asList(ModelType.MODEL_DATA_STORES, ModelType.MODEL_DATA_VISITS,
                ModelType.MODEL_DATA_CATEGORYS, ModelType.MODEL_REPORTS, ModelType.Model_RISK);
        // MODEL_MAX is not requested, and every other type is checked.
        for (ModelType type : ModelType.values()) {
            if (type == ModelType.MODEL_MAX) continue;
            ModelApi model = manager.getModel(type);
            if (missing.contains(type)) {
                assertNull(type.name(), model);
                continue;
            }
            assertNotNull(type.name(), model);
            // A second request for the same type must return the identical instance.
            assertSame(model, manager.getModel(type));
            // Every model that is present must be a BaseModel. Its worker, handler and connection
            // must already be set on the first request.
            com.caldalor.sales.model.base.BaseModel base = (com.caldalor.sales.model.base.BaseModel) model;
            assertNotNull(type.name(), base.getWorker());
            assertNotNull(base.getHandler());
            assertNotNull(base.getConn());
        }
    }

    /** 登录页所用的模型: 真实签名经 ConnProxyImpl 发到替身服务器, 成功、业务失败与连不上各走各的回调 */
    @Test
    public void loginModelReachesServerEndToEnd() throws Exception {
        // The one-slot array carries the observer's result to the test thread. Every callback
        // overwrites it, and it is reset to null before each login so that waitFor waits for the
        // new answer.
        final Object[] got = new Object[1];
        Model_Login login = (Model_Login) MyApplication.getInstance().getModel().getModel(ModelType.MODEL_LOGIN);
        login.attach(new Model_Login.Login_Observers() {
            public void loginSuccess(UserBean bean) {
                got[0] = bean;
            }

            public void loginFail(String msg) {
                got[0] = msg;
            }

            public void onResult(ModelApi api, ErrorCallback.ErrorCode error) {
                got[0] = error;
            }

            public void loginOutSuccess() {
            }

            public void loginOutFail(String msg) {
            }

            public void getUserHeadPicSuccess(FilePicBean bean) {
            }

            public void getUserHeadPicFail(String msg) {
            }
        });
        // The third argument is stored by the server as the user's clientId, which is read back
        // from the fourth users entry below.
        login.login("13800000004", Md5Utils.getPwd("123456"), "cid-1");
        waitFor(() -> got[0] != null);
        UserBean bean = (UserBean) got[0];
        assertEquals("张伟", bean.userInfo.name);
        assertEquals("cid-1", server.data().getAsJsonArray("users").get(3).getAsJsonObject().get("clientId").getAsString());
        assertFalse(bean.system.sessionId.isEmpty());

        got[0] = null;
        // A wrong password is a business failure, so loginFail receives the server's message
        // instead of a UserBean.
        login.login("13800000004", Md5Utils.getPwd("654321"), "");
        waitFor(() -> got[0] != null);
        assertEquals("手机号或密码错误", got[0]);

        String url = System.getProperty("sales.server");
        // Port 1 on loopback refuses the connection. The transport error reaches onResult as
        // ERR_TIMEOUT.
        System.setProperty("sales.server", "http://127.0.0.1:1");
        try {
            got[0] = null;
            login.login("13800000004", Md5Utils.getPwd("123456"), "");
            waitFor(() -> got[0] != null);
            assertEquals(ErrorCallback.ErrorCode.ERR_TIMEOUT, got[0]);
        } finally {
            System.setProperty("sales.server", url);
        }
    }
}
