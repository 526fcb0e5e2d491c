/*
 * Shared helpers for the binding tests: they flatten a list's rows into one string and read a
 * store's stored binding from the stub server data.
 */
package com.caldalor.sales;

import android.widget.ListView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** 人员绑定各测试公用: 列表行文字, 门店绑定记录 (数据见 stubs/server/data/bind.json) */
public abstract class BindTestBase extends AppTestBase {

    /** 各行文字, 行间以 | 分隔 */
    protected static String rowTexts(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Each row's text has newlines turned into spaces and is trimmed, then followed by a |, so
        // an empty list gives "" and every row ends with a |.
        for (int i = 0; i < rows(lv).getCount(); i++) sb.append(texts(rows(lv).getView(i, null, lv)).replace('\n', ' ').trim()).append('|');
        return sb.toString();
    }

    protected static void waitLoaded() throws Exception {
        // Passes when no dialog was ever shown, or when the latest one has closed.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 门店记录的绑定: 负责人/服务经理 */
    protected static String binding(String id) {
        JsonObject o = find("outlets", "outletId", id);
        // serviceManagerIds is appended through the JsonElement's toString, which keeps its JSON
        // form with brackets and quotes.
        return o.get("clientManagerId").getAsString() + "/" + o.get("serviceManagerIds");
    }
}
