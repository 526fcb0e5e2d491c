package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldalor.sales.adapter.MainGridAdapter;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.view.MessageDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 商户、门店、联系人测试公用: 首页菜单、列表行、弹出筛选、签名页地址、服务器数据 */
public abstract class StoreTestBase extends AppTestBase {
    private static JsonObject seed;
    private static Object seedOf;

    /** 每个测试从同一份种子数据开始 (测试会改动服务器数据) */
    @Before
    public void restoreData() {
        if (seedOf != server) {
            seed = server.data().deepCopy();
            seedOf = server;
        }
        for (String k : seed.keySet()) server.data().add(k, seed.get(k).deepCopy());
    }

    /** 处理主线程上已投递的消息 (本地广播等) */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 以客户经理张伟登录, 打开首页并点击名为 name 的菜单, 返回它打开的页面 */
    protected static Intent fromHome(String name) throws Exception {
        loginAs("13800000004");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GridView gv = (GridView) main.get().findViewById(R.id.gv_list);
        waitFor(() -> gv.getAdapter().getCount() > 0);
        MainGridAdapter a = (MainGridAdapter) gv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getContent(i).equals(name)) gv.performItemClick(null, i, i);
        }
        main.pause().stop();
        return started();
    }

    protected static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** 列表去掉下拉刷新头尾后的数据适配器 */
    protected static Adapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static Adapter rows(View list) {
        return rows(list instanceof ListView ? (ListView) list : ((PullToRefreshListView) list).getRefreshableView());
    }

    /** 第 i 行显示的文字 */
    protected static String row(View list, int i) {
        ListView lv = list instanceof ListView ? (ListView) list : ((PullToRefreshListView) list).getRefreshableView();
        return texts(rows(lv).getView(i, null, lv)).trim().replace('\n', '|');
    }

    /** 各行第一行文字, 以逗号连接 */
    protected static String names(View list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list).getCount(); i++) sb.append(i > 0 ? "," : "").append(row(list, i).split("\\|")[0]);
        return sb.toString();
    }

    /** 点击下拉刷新列表的第 i 行 (列表头占第 0 位) */
    protected static void tapRow(View ptr, int i) {
        ((PullToRefreshListView) ptr).getRefreshableView().performItemClick(null, i + 1, i + 1);
    }

    /** 在最近弹出的窗口里点击 id 为 listId (0 为筛选框唯一的列表) 的列表第 i 项 */
    protected static void pick(int listId, int i) {
        PopupWindow p = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        View content = p.getContentView();
        ListView lv = listId == 0 ? (ListView) ((android.view.ViewGroup) content).getChildAt(0) : (ListView) content.findViewById(listId);
        lv.performItemClick(null, i, i);
    }

    /** 滚到列表底后手指上拉 400 像素 */
    protected static void pullUp(View ptr) {
        ListView lv = ((PullToRefreshListView) ptr).getRefreshableView();
        for (int k = 0; k < 9; k++) lv.scrollListBy(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        int y = ptr.getHeight() - 1;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int k = 1; k <= 20; k++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, y - k * 20, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y - 400, 0));
    }

    /** 签名页面地址里 pageType 及其后的参数, 并核对它是替身服务器签给张伟的页面 */
    protected static String page(Intent web) {
        String url = web.getStringExtra("webview_url");
        assertEquals(System.getProperty("sales.server") + "/h5/page?userId=U1004", url.substring(0, url.indexOf('&')));
        return url.substring(url.indexOf("&sign=") + 6).replaceFirst("^[0-9a-f]+&", "");
    }

    /** 详情页中某类型的页签 */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** 详情分组 g 的各行 "名称:值" */
    protected static String group(ExpandableListView lv, int g) {
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getChildrenCount(g); i++) {
            StringTypeBean b = (StringTypeBean) a.getChild(g, i);
            sb.append(b.getName()).append(':').append(b.getValue()).append(' ');
        }
        return sb.toString().trim();
    }

    /** 最近一个提示框的文字, 点击它的按钮 */
    protected static String tapDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        String msg = texts(d.findViewById(R.id.txt_msg)).trim();
        d.findViewById(R.id.btn_neg).performClick();
        return msg;
    }

    /** 替身服务器数据集合 name 中 key 为 value 的一条 */
    protected static JsonObject record(String name, String key, String value) {
        for (JsonElement e : server.data().getAsJsonArray(name)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 详情页返回的结果交给打开它的列表页 */
    protected static void returnResult(Activity from, Activity to, Intent opened) {
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
