package com.caldalor.sales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** 测试公用: 进程内启动替身服务器, 应用经 sales.server 连它; 主线程消息循环的等待 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sales.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** 让主线程处理消息, 直到条件成立 (网络与工作线程把结果投递到主线程) */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 经替身服务器登录, 像登录页那样保存会话 */
    protected static void loginAs(String mobile) throws Exception {
        JsonObject res = call("login", "login", "{\"mobile\":\"" + mobile + "\",\"password\":\""
                + Md5Utils.getPwd("123456") + "\"}", null);
        JsonObject user = res.getAsJsonObject("data").getAsJsonObject("userInfo");
        UserInfo.getInstance().saveUserInfo(user.get("userId").getAsString(), user.get("name").getAsString(),
                "", res.getAsJsonObject("system").get("sessionId").getAsString(), mobile, 0);
        UserInfo.getInstance().setUserJob(user.get("jobCode").getAsInt());
    }

    /** 直接向替身服务器发一个请求 (只用于准备和核对数据) */
    protected static JsonObject call(String controller, String action, String data, String sessionId)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/crm/deal").openConnection();
        conn.setDoOutput(true);
        String system = "{\"controller\":\"" + controller + "\",\"action\":\"" + action + "\""
                + (sessionId == null ? "" : ",\"sessionId\":\"" + sessionId + "\"") + "}";
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data, "UTF-8") + "&system="
                    + URLEncoder.encode(system, "UTF-8")).getBytes("UTF-8"));
        }
        return JsonParser.parseReader(new java.io.InputStreamReader(conn.getInputStream(), "UTF-8"))
                .getAsJsonObject();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** 下一个被启动的页面 */
    protected static Intent nextStarted() {
        return shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    }

    /** 页面上所有可见文字 */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** UserInfo 是进程内单例: 每个测试的新 Application 配一个新的, 如同应用重启; 也不留给别的测试类 */
    @Before
    @After
    public void resetUserInfo() {
        ReflectionHelpers.setStaticField(UserInfo.class, "instance", null);
    }
}
