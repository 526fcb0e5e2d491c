/*
 * Drives the task list screen, opened from the home tile as a logged-in user, under Robolectric
 * against the fixture server behind AppTestBase. Each test waits for the asynchronous replies with
 * waitFor, then pulls for further pages, picks months from a popup, switches the status tabs and
 * searches. After each step it reads the rows back through TaskScreens, where every row is a
 * '|'-joined string whose third field is the customer name. Two tests claim work orders on the
 * server through call() with the current session before checking the processing tab.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.common.StatusMessage;
import com.caldalor.sales.ui.tasks.TaskDetailActivity;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.caldalor.yyfqandroid.user.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 真机大小的屏幕: 默认的小屏放不下上拉加载所需的拉动距离; 按名称顺序运行, 领取新任务的测试在后 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskListTest extends AppTestBase {

    /** 首页"现金线索" → 我的任务: 新任务红点, 处理中分页, 月份, 已关闭/已失效页签, 点行看详情, 拨号, 关键字搜索 */
    @Test
    public void myTasksByTabMonthAndKeyword() throws Exception {
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        ListView lv = TaskScreens.list(main);
        // 新任务红点由另一个请求决定, 与列表谁先到不定
        waitFor(() -> rows(lv).getCount() > 0 && main.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
        // A processing row has five fields: expiry time, assigner, customer, phone and the action
        // label 更新.
        assertEquals("失效时间：2024-05-11 09:00:00|分配人：A01 周敏|赵一鸣|13700000001|更新", row(lv, 0));
        // The first page holds exactly 10 rows, so the pull below must raise the count above 10 to
        // prove a second page arrived.
        assertEquals(10, rows(lv).getCount());
        pull(main.findViewById(R.id.ptrl_tasks), false);
        waitFor(() -> rows(lv).getCount() > 10);
        // The substring starts at the first character of the second-to-last customer, which checks
        // that the appended page ends with these two names.
        assertEquals("褚百川 卫千里", TaskScreens.names(lv).substring(TaskScreens.names(lv).indexOf("褚")));

        main.findViewById(R.id.tv_months).performClick();
        // Popup entry 5 is the one labelled 5月, as the next assertion on tv_months shows; entry 0
        // restores the unfiltered label 月份.
        popupItem(5);
        waitFor(() -> rows(lv).getCount() == 3);
        assertEquals("5月", ((TextView) main.findViewById(R.id.tv_months)).getText().toString());
        assertEquals("赵一鸣 钱二宝 孙三立", TaskScreens.names(lv));
        // Positions here start at 1 for the first task, as the one-row search below opens its only
        // row with position 1, so 2 is the second task.
        lv.performItemClick(null, 2, 2);
        Intent detail = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the task id and the tab's state code, which is 1 for the
        // processing tab; the expired tab below passes 3.
        assertEquals("W1002 1", detail.getStringExtra("id") + " " + detail.getIntExtra("state", -1));

        // 列表里点手机号: 确认框显示号码, "呼叫"打开拨号
        rows(lv).getView(0, null, lv).findViewById(R.id.tv_phone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The dialog's texts, trimmed and joined by '|', are the number followed by the two
        // buttons.
        assertEquals("13700000001|取消|呼叫", texts(call.getWindow().getDecorView()).trim().replace('\n', '|'));
        call.findViewById(R.id.tv_positive).performClick();
        assertEquals("tel:13700000001", nextStarted().getDataString());

        // Closed rows replace the action label with the outcome, here 已成单.
        main.findViewById(R.id.rb_closed).performClick();
        waitFor(() -> TaskScreens.names(lv).equals("蒋成"));
        assertEquals("失效时间：2024-05-07 09:00:00|分配人：A01 周敏|蒋成|13600000001|已成单", row(lv, 0));
        android.widget.RadioGroup sg = (android.widget.RadioGroup) main.findViewById(R.id.sg_types);
        // Child 2 of sg_types is the 已失效 tab, whose rows show a masked phone and have no fifth
        // field.
        sg.getChildAt(2).performClick();
        waitFor(() -> TaskScreens.names(lv).equals("韩雪"));
        assertEquals("失效时间：2024-05-03 09:00:00|分配人：A01 周敏|韩雪|135****0001", row(lv, 0));

        // 搜索不限月份, 按进入搜索前的页签 (已失效) 查, 打开的详情也按该页签
        main.findViewById(R.id.iv_search).performClick();
        EditText search = (EditText) main.findViewById(R.id.edt_search);
        search.setText("1350000");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one result arrives, and the masked phone shows it came from the expired tab even
        // though a month was selected.
        waitFor(() -> rows(lv).getCount() == 1 && row(lv, 0).contains("****"));
        lv.performItemClick(null, 1, 1);
        assertEquals("W1201 3", (detail = nextStarted()).getStringExtra("id") + " " + detail.getIntExtra("state", -1));
        main.findViewById(R.id.tv_cancel).performClick();
        // After leaving search, the processing tab shows the same three May tasks, so the month
        // choice survived the search and the tab switches.
        sg.getChildAt(0).performClick();
        assertEquals("赵一鸣 钱二宝 孙三立", TaskScreens.names(lv));
    }

    /** 搜索结果上拉到第二页后换关键字: 只显示新关键字的第一页 */
    @Test
    public void newKeywordShowsItsFirstPageOnly() throws Exception {
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        ListView lv = TaskScreens.list(main);
        waitFor(() -> rows(lv).getCount() > 0);
        main.findViewById(R.id.iv_search).performClick();
        EditText search = (EditText) main.findViewById(R.id.edt_search);
        search.setText("赵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The single-name result is awaited before the next keyword, so the two searches do not
        // overlap.
        waitFor(() -> TaskScreens.names(lv).equals("赵一鸣"));
        search.setText("137");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This keyword matches 12 tasks: 10 on the first page and 2 more after the pull.
        waitFor(() -> rows(lv).getCount() == 10);
        pull(main.findViewById(R.id.ptrl_tasks), false);
        waitFor(() -> rows(lv).getCount() == 12);
        search.setText("钱");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // If the paging state carried over, the two appended rows or a second-page request would
        // leave more than this one name.
        waitFor(() -> TaskScreens.names(lv).equals("钱二宝"));
    }

    /** 页签各自缓存; 换月份后各页签按新月份重新查询; 已无新任务时不显示红点 */
    @Test
    public void tabsCacheAndMonthAppliesToEveryTab() throws Exception {
        loginAs("13800000004");
        // Both work orders are claimed before the screen opens, so no new task is left and the red
        // dot must stay GONE.
        for (String id : new String[]{"W2001", "W2002"}) {
            call("ymoneyLine", "getWorkOrder", "{\"workOrderId\":\"" + id + "\"}", UserInfo.getInstance().getSessionId());
        }
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        waitFor(() -> rows(TaskScreens.list(main)).getCount() > 0);
        ListView lv = TaskScreens.list(main);
        assertEquals(View.GONE, main.findViewById(R.id.iv_dot).getVisibility());
        // The claimed tasks come first. The first 10 characters cover three names: 2 + 1 + 3 + 1 +
        // 3 = 10.
        assertEquals("韩东 林小满 赵一鸣", TaskScreens.names(lv).substring(0, 10));
        main.findViewById(R.id.rb_closed).performClick();
        waitFor(() -> TaskScreens.names(lv).equals("蒋成 沈青"));
        main.findViewById(R.id.rb_processing).performClick();
        // No waitFor is used here: the 10 rows must come back at once from the tab's cache, not
        // from a new query.
        assertEquals(10, rows(lv).getCount());

        main.findViewById(R.id.tv_months).performClick();
        popupItem(4);
        // Selecting month 4 re-queries the visible processing tab.
        waitFor(() -> TaskScreens.names(lv).equals("李四海 周五洲 吴六合 郑七星 王八方"));
        main.findViewById(R.id.rb_closed).performClick();
        // The closed tab, cached before the month changed, is queried again with month 4 and now
        // lists only one task.
        waitFor(() -> TaskScreens.names(lv).equals("沈青"));
        main.findViewById(R.id.tv_months).performClick();
        popupItem(0);
        // Entry 0 clears the month filter, and the closed tab shows both of its tasks again.
        waitFor(() -> TaskScreens.names(lv).equals("蒋成 沈青"));
        assertEquals("月份", ((TextView) main.findViewById(R.id.tv_months)).getText().toString());
    }

    /** 领到新任务后处理中重新查询, 回复未到就切到已关闭: 两个页签各自显示自己的任务 */
    @Test
    public void tabSwitchedBeforeReplyKeepsOwnTasks() throws Exception {
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        ListView lv = TaskScreens.list(main);
        waitFor(() -> rows(lv).getCount() == 10);
        // The claim happens on the server only; the screen learns of it through the posted message
        // below.
        call("ymoneyLine", "getWorkOrder", "{\"workOrderId\":\"W2002\"}", UserInfo.getInstance().getSessionId());
        // 新任务页领取成功后发的消息
        EventBus.getDefault().post(new StatusMessage(true, ""));
        // Idling runs the message handling, which starts the processing re-query whose reply is
        // still pending when the tab changes.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_closed).performClick();
        // The closed tab must show its own two tasks, not the late processing reply.
        waitFor(() -> TaskScreens.names(lv).equals("蒋成 沈青"));
        main.findViewById(R.id.rb_processing).performClick();
        // Back on processing, the newly claimed task heads the list.
        waitFor(() -> TaskScreens.names(lv).startsWith("韩东 赵一鸣"));
    }
}
