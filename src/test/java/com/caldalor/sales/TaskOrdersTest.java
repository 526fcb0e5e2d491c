/*
 * Checks the 我的成单 tab, the second TabHost tab on the task screen: its rows, month and keyword
 * filters, and the contract detail screen it opens for a tapped order. The second test adds orders
 * to the shared server fixture so the list spans two pages, then restores the fixture in a finally
 * block.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.caldalor.sales.ui.contract.ContractDetailsActivity;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class TaskOrdersTest extends AppTestBase {

    /** 我的成单: 列表, 按月份与关键字查, 点一单打开其现金合同详情 (同一客户) */
    @Test
    public void finishedOrdersOpenContract() throws Exception {
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        // Idling the main looper lets the tab change run and start its query before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = TaskScreens.list(main);
        waitFor(() -> rows(lv).getCount() > 0);
        // An order row shows activation time, assigner, customer, phone and the amount.
        assertEquals("激活时间：2024-05-07 16:30:00|分配人：A01 周敏|蒋成|13600000001|20000.00", row(lv, 0));
        assertEquals("蒋成 朱丽 秦朗", TaskScreens.names(lv));

        main.findViewById(R.id.tv_months).performClick();
        popupItem(4);
        waitFor(() -> TaskScreens.names(lv).equals("朱丽"));
        // Position 1 is the first and, after the month filter, only row.
        lv.performItemClick(null, 1, 1);
        Intent contract = nextStarted();
        assertEquals(ContractDetailsActivity.class.getName(), contract.getComponent().getClassName());
        // The extras are contract number, user id, index_type 2 and type 1. orderId is an empty
        // string, which is why the expected text ends in a space and not in "null".
        assertEquals("HTXJ240005 C030 2 1 ", contract.getStringExtra("id") + " " + contract.getStringExtra("userId") + " "
                + contract.getIntExtra("index_type", 0) + " " + contract.getIntExtra("type", 0) + " " + contract.getStringExtra("orderId"));
        // The intent the order row started is launched directly, so the detail screen gets exactly
        // those extras.
        ContractDetailsActivity d = launch(ContractDetailsActivity.class, contract);
        // The info block is read only after two tabs appear, which shows the contract reply has
        // been applied.
        waitFor(() -> ((android.view.ViewGroup) d.findViewById(R.id.tabs)).getChildCount() == 2);
        assertEquals("朱丽\n已激活\n合同编号：HTXJ240005\n合同类型：现金分期\n", texts(d.findViewById(R.id.llt_infos)));

        main.findViewById(R.id.tv_months).performClick();
        popupItem(0);
        waitFor(() -> TaskScreens.names(lv).equals("蒋成 朱丽 秦朗"));
        // On this tab the search field is used without first tapping iv_search.
        EditText search = (EditText) main.findViewById(R.id.edt_search);
        search.setText("秦");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> TaskScreens.names(lv).equals("秦朗"));
    }

    /** 成单上拉到第二页后选月份: 只显示该月的第一页 */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void monthAfterPagingShowsItsFirstPageOnly() throws Exception {
        // The eight added orders plus the fixture's three make 11 orders, one more than the 10-row
        // page; seed keeps a deep copy for restoring.
        JsonArray orders = server.data().getAsJsonArray("finishOrders"), seed = orders.deepCopy();
        // The day is built as "0" + d, which gives a two-digit day only for d from 1 to 9; the
        // loop stops at 8.
        for (int d = 1; d <= 8; d++) orders.add(JsonParser.parseString("{\"activeTime\":\"2024-02-0" + d
                + " 10:00:00\",\"agentId\":\"A01\",\"agentName\":\"周敏\",\"contractNo\":\"HTXJ240004\"}"));
        try {
            TaskMainActivity main = TaskScreens.openFromHome("13800000004");
            ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView lv = TaskScreens.list(main);
            waitFor(() -> rows(lv).getCount() == 10);
            pull(main.findViewById(R.id.ptrl_tasks), false);
            waitFor(() -> rows(lv).getCount() == 11);
            main.findViewById(R.id.tv_months).performClick();
            // Entry 5 is a month with a single order. Any row left over from page two would break
            // the equality below.
            popupItem(5);
            waitFor(() -> TaskScreens.names(lv).equals("蒋成"));
        } finally {
            // server.data() is what the server answers from. Adding the key again replaces the
            // grown array, so later tests see the original orders.
            server.data().add("finishOrders", seed);
        }
    }
}
