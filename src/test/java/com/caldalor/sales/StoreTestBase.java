/*
 * Helpers shared by the merchant, store and contact tests. Before each test, a hook resets the
 * stub server's data to the snapshot taken when that server instance was first seen. The static
 * helpers read list rows, tap rows and popup items, and strip signed page URLs down to their
 * parameters. Others find detail tabs, flatten detail groups and read then dismiss message
 * dialogs.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.view.MessageDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** 商户、门店、联系人测试公用: 列表行、弹出筛选、签名页地址、种子数据 */
public abstract class StoreTestBase extends AppTestBase {
    /**
     * Deep copy of the server data, taken the first time a given server instance is seen. seedOf
     * records which instance the copy belongs to.
     */
    private static JsonObject seed;
    private static Object seedOf;

    /** 每个测试从同一份种子数据开始 (测试会改动服务器数据) */
    @Before
    public void restoreData() {
        // Compares by identity, so a new server object triggers a fresh snapshot and never reuses
        // another instance's seed.
        if (seedOf != server) {
            seed = server.data().deepCopy();
            seedOf = server;
        }
        // Replaces each seeded top-level key with a new deep copy, so a test's edits never reach
        // the seed. Keys that a test adds and that are absent from the seed stay in place.
        for (String k : seed.keySet()) server.data().add(k, seed.get(k).deepCopy());
    }

    /** 处理主线程上已投递的消息 (本地广播等) */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 各行第一行文字, 以逗号连接 */
    protected static String names(View list) {
        StringBuilder sb = new StringBuilder();
        // Keeps only the text before the first '|' of each row. For example, rows "A|x" and "B|y"
        // give "A,B".
        for (int i = 0; i < rows(list).getCount(); i++) sb.append(i > 0 ? "," : "").append(row(list, i).split("\\|")[0]);
        return sb.toString();
    }

    /** 点击下拉刷新列表的第 i 行 (列表头占第 0 位) */
    protected static void tapRow(View ptr, int i) {
        ((PullToRefreshListView) ptr).getRefreshableView().performItemClick(null, i + 1, i + 1);
    }

    /** 在最近弹出的区域窗口里点击 id 为 listId 的列表第 i 项 */
    protected static void pick(int listId, int i) {
        // The popup is the latest one Robolectric recorded for the application. Index i is passed
        // both as position and as id.
        View content = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        ((ListView) content.findViewById(listId)).performItemClick(null, i, i);
    }

    /** 签名页面地址里 pageType 及其后的参数, 并核对它是替身服务器签给张伟的页面 */
    protected static String page(Intent web) {
        String url = web.getStringExtra("webview_url");
        // Everything before the first '&' must equal the server base followed by
        // /h5/page?userId=U1004.
        assertEquals(System.getProperty("sales.server") + "/h5/page?userId=U1004", url.substring(0, url.indexOf('&')));
        // Drops everything through "&sign=", then a leading run of lowercase hex digits and its
        // '&'. For example, "x&sign=ab12&pageType=3" yields "pageType=3".
        return url.substring(url.indexOf("&sign=") + 6).replaceFirst("^[0-9a-f]+&", "");
    }

    /** 详情页中某类型的页签 */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment of the given type, or null when there is none.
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
        // Each child adds "name:value " and trim removes the final space, so "A:1 B:2 " becomes
        // "A:1 B:2".
        return sb.toString().trim();
    }

    /** 最近一个提示框的文字, 点击它的按钮 */
    protected static String tapDialog() throws Exception {
        // Waits until the latest dialog is a MessageDialog that is showing, reads its message,
        // then closes it with btn_neg.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        String msg = texts(d.findViewById(R.id.txt_msg)).trim();
        d.findViewById(R.id.btn_neg).performClick();
        return msg;
    }
}
