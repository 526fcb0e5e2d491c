package com.caldalor.sales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.caldalor.sales.adapter.MainGridAdapter;
import com.caldalor.sales.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** 人员绑定各测试公用: 首页菜单, 选择页返回结果, 列表行文字, 门店绑定记录 (数据见 stubs/server/data/bind.json) */
public abstract class BindTestBase extends AppTestBase {

    /** 首页点击名为 label 的菜单, 返回它打开页面的 Intent */
    protected static Intent tile(String label) throws Exception {
        GridView gv = (GridView) launch(MainActivity.class, null).findViewById(R.id.gv_list);
        waitFor(() -> gv.getAdapter().getCount() > 0);
        MainGridAdapter a = (MainGridAdapter) gv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) if (label.equals(a.getContent(i))) gv.performItemClick(null, i, i);
        return nextStarted();
    }

    /** 像系统那样把选择页 picker 的结果交回打开它的页面 */
    protected static void back(Activity caller, Intent started, Activity picker) {
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** 列表 (含下拉刷新的表头时去掉) 的数据行 */
    protected static Adapter rows(ListView lv) {
        return lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
    }

    /** 各行文字, 行间以 | 分隔 */
    protected static String rowTexts(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(lv).getCount(); i++) sb.append(texts(rows(lv).getView(i, null, lv)).replace('\n', ' ').trim()).append('|');
        return sb.toString();
    }

    /** 点击前先处理主线程消息: 绑定的点击监听在上次点击后投递消息才重新可点 */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    protected static void waitLoaded() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static JsonObject outlet(String id) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("outlets")) {
            if (id.equals(e.getAsJsonObject().get("outletId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** 门店记录的绑定: 负责人/服务经理 */
    protected static String binding(String id) {
        JsonObject o = outlet(id);
        return o.get("clientManagerId").getAsString() + "/" + o.get("serviceManagerIds");
    }
}
