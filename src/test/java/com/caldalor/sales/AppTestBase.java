/*
 * Shared base for the Robolectric screen tests. Each test class starts one stub server, and its
 * helpers fall into two groups. Some advance the main looper until background results arrive:
 * waitFor, click, popupItem and tile. Others read and drive views: texts, rows, row and pull. The
 * stub server can also be called directly, through call and find, to prepare or check data.
 * Per-test hooks clear static singletons by reflection and stop model worker threads, so that
 * state from one test does not leak into the next.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.adapter.MainGridAdapter;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/** 测试公用: 进程内启动替身服务器, 应用经 sales.server 连它; 主线程消息循环的等待 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server per test class, shared by every test in it; find reads its live data.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set in @BeforeClass, so it is in place before any test of the class opens a screen.
        System.setProperty("sales.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** 让主线程处理消息, 直到条件成立 (网络与工作线程把结果投递到主线程) */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper and then sleeps 20 ms, so that worker threads can post
        // their results. After 30 seconds the assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle drains whatever was posted alongside the message that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 经替身服务器登录, 像登录页那样保存会话 */
    protected static void loginAs(String mobile) throws Exception {
        // Always logs in with the digest of 123456; the JSON is built by string concatenation, so
        // mobile is inserted as is.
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
        // Goes straight to the stub's /crm/deal endpoint, bypassing the app's own client, so data
        // can be changed without any screen noticing.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/crm/deal").openConnection();
        conn.setDoOutput(true);
        // sessionId is added to the system object only when non-null.
        String system = "{\"controller\":\"" + controller + "\",\"action\":\"" + action + "\""
                + (sessionId == null ? "" : ",\"sessionId\":\"" + sessionId + "\"") + "}";
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data, "UTF-8") + "&system="
                    + URLEncoder.encode(system, "UTF-8")).getBytes("UTF-8"));
        }
        // The reply must be a JSON object; any other top-level value makes getAsJsonObject throw.
        return JsonParser.parseReader(new java.io.InputStreamReader(conn.getInputStream(), "UTF-8"))
                .getAsJsonObject();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is dropped, so a screen launched this way cannot be moved through later
        // lifecycle steps.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** 下一个被启动的页面 */
    protected static Intent nextStarted() {
        // Robolectric removes the Intent from its queue when it is read, so each call returns the
        // next unread one or null.
        return shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    }

    /** 等到下一个被启动的页面 */
    protected static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** 首页的菜单格, 等到菜单载入 */
    protected static GridView menu(Activity main) throws Exception {
        GridView gv = (GridView) main.findViewById(R.id.gv_list);
        // Blocks until the menu has been loaded into the adapter; an empty grid would otherwise
        // make tile find nothing.
        waitFor(() -> gv.getAdapter().getCount() > 0);
        return gv;
    }

    /** 打开首页点击名为 name 的菜单, 返回它打开页面的 Intent; 随后首页停止 (被盖住, 不再接收签名结果) */
    protected static Intent tile(String name) throws Exception {
        // Builds a fresh main screen on every call; the caller must already be logged in for the
        // menu to load.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GridView gv = menu(main.get());
        MainGridAdapter a = (MainGridAdapter) gv.getAdapter();
        // Every tile whose text equals name is clicked, and the position is also passed as the
        // item id.
        for (int i = 0; i < a.getCount(); i++) if (name.equals(a.getContent(i))) gv.performItemClick(null, i, i);
        Intent next = started();
        main.pause().stop();
        return next;
    }

    /** 在最近弹出的下拉窗里点第 i 项 (窗本身是列表, 或其中的 lv_actions, 或第一个子视图) */
    protected static void popupItem(int i) {
        // Casts the content view to ViewGroup, so a popup whose content is a single plain view
        // fails with ClassCastException.
        ViewGroup root = (ViewGroup) shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        ListView lv = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.lv_actions);
        if (lv == null) lv = (ListView) root.getChildAt(0);
        lv.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点击并让主线程跑完 (ButterKnife 防连点: 连续点击之间要过一帧) */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listView(View list) {
        // Any view that is not a ListView is assumed to be a PullToRefreshListView.
        return list instanceof ListView ? (ListView) list : ((PullToRefreshListView) list).getRefreshableView();
    }

    /** 列表 (ListView 或下拉刷新列表) 去掉下拉刷新头尾后的数据适配器 */
    protected static ListAdapter rows(View list) {
        ListAdapter a = listView(list).getAdapter();
        // Unwrapping drops header rows from the count. ListView positions still include them, so
        // in these tests the ListView position is one higher than the data row: position 2 is the
        // second data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** 第 i 行显示的文字, 各控件以 | 隔开 */
    protected static String row(View list, int i) {
        // Passing a null convertView builds a fresh row. Trimming before replacing drops the final
        // newline, so "a\nb\n" becomes "a|b".
        return texts(rows(list).getView(i, null, listView(list))).trim().replace('\n', '|');
    }

    /** 滚到列表头/尾后手指拖动 400 像素 (down 为下拉刷新, 否则上拉加载) */
    protected static void pull(View ptr, boolean down) {
        ListView lv = listView(ptr);
        // Nine scrolls of 300 pixels each, 2700 in total, are meant to reach the end of the list
        // before the drag starts.
        for (int k = 0; k < 9; k++) lv.scrollListBy(down ? -300 : 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A pull down starts at y 0 and moves +20 per step; a pull up starts at the bottom row of
        // pixels and moves -20 per step.
        float from = down ? 0 : ptr.getHeight() - 1, step = down ? 20 : -20;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int k = 1; k <= 20; k++) {
            // Moves are spaced 10 ms apart, and the finger is lifted at 300 ms.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, from + k * step, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, from + 20 * step, 0));
    }

    /** 打开的页面 from 返回的结果交给打开它的页面 to */
    protected static void returnResult(Activity from, Activity to, Intent opened) {
        // Delivers the result code and data that the opened screen set, as the reply to the Intent
        // that opened it.
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** 替身服务器数据集合 list 中 key 为 value 的一条 */
    protected static JsonObject find(String list, String key, String value) {
        for (JsonElement e : server.data().getAsJsonArray(list)) {
            // Returns the first match, or null if there is none; an element without key causes a
            // NullPointerException.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 页面上所有可见文字 */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Both INVISIBLE and GONE views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out, and each text ends with a newline; the order is
            // depth-first, in child order.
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

    /** 像系统那样运行已启动的 IntentService (推送替身经它送出 clientId 和消息) */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() throws Exception {
        // Each started service is built, created and run once on the test thread; the queue is
        // polled again afterwards, so services started while handling are also run.
        for (Intent i; (i = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService((Class<android.app.IntentService>) Class.forName(
                    i.getComponent().getClassName()), i).create().handleIntent();
        }
    }

    /** UserInfo 是进程内单例, 而 Robolectric 每个测试换一个 Application: 测试前后丢掉旧的 */
    @Before
    @After
    public void dropUserInfo() throws Exception {
        // Looked up by field name, so renaming the singleton field makes every test fail with
        // NoSuchFieldException.
        java.lang.reflect.Field f = UserInfo.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * 服务器停掉后, 还排着的请求会重试, 而每次重试的 SystemClock.sleep 拨快模拟时钟 (倒计时等跟着走), 失败回调还会弹出提示:
     * 测试结束时先让模型工作线程发完已排的请求并退出, 再取消全部请求
     */
    @After
    public void cancelRequests() throws InterruptedException {
        // Only HandlerThreads whose names start with "app-model-" are stopped. quitSafely lets
        // their queued messages finish first, and join waits up to 5 s for each thread.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().startsWith("app-model-")) {
                ((HandlerThread) t).quitSafely();
                t.join(5000);
            }
        }
        // Runs after the worker threads have stopped, so the requests they sent last are cancelled
        // too.
        SalesHttpClient.shutdown();
    }

    /** ButterKnife 防连点的开关是静态的, 上一个测试结束时排着的复位任务不会再跑: 先打开 */
    @Before
    public void enableClicks() throws Exception {
        // Found by field name inside ButterKnife's listener class, so a ButterKnife version
        // without this field fails every test.
        java.lang.reflect.Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    /** 默认 EventBus 也是静态的, 上一个测试的页面没有销毁, 仍在其上订阅: 每个测试换一个新的 */
    @Before
    public void freshEventBus() throws Exception {
        // Clearing the field makes the next EventBus.getDefault create a new bus, so old
        // subscribers drop off.
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
