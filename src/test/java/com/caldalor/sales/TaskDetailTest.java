/*
 * Tests of the task detail screen. They cover the flow from the task list through viewing, calling
 * and closing a task, and how the screen's content changes with the task state. They also cover a
 * continue-following update that leaves the task open. Screen text is compared as the
 * newline-joined texts of the decor view. Submissions are verified by reading the stub server's
 * workOrders array.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldalor.sales.ui.tasks.TaskDetailActivity;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TaskDetailTest extends AppTestBase {

    /** 处理中的任务 → 详情: 信息与处理记录, 拨打客户电话, 选两级结束码和备注关闭任务, 列表转到"已关闭" */
    @Test
    public void viewCallAndCloseTask() throws Exception {
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        waitFor(() -> rows(TaskScreens.list(main)).getCount() > 0);
        ListView mine = TaskScreens.list(main);
        mine.performItemClick(null, 1, 1);
        TaskDetailActivity page = launch(TaskDetailActivity.class, nextStarted());
        TextView code = (TextView) page.findViewById(R.id.tv_taskCode);
        // Detail content arrives asynchronously; a non-empty task code marks it as loaded.
        waitFor(() -> code.length() > 0);
        String t = texts(page.getWindow().getDecorView());
        assertTrue(t, t.contains("任务详情\n工单编号：GD2405100001\n客户：赵一鸣\n客户手机：13700000001\n分配人员：A01（周敏）\n"
                + "分配时间：2024-05-10 09:00:00\n结束码：继续跟进-客户考虑中\n附加信息\n性别：男\n意向额度：30000\n芝麻信用：700\n"
                + "备注：想了解分期费率\n更新任务状态\n"));
        assertTrue(t, t.contains("处理记录\n2024-05-10 15:20:00\n结束原因：继续跟进-客户考虑中\n备注：已介绍产品\n"));

        page.findViewById(R.id.tv_customerPhone).performClick();
        // Tapping the customer phone starts an intent with a tel: URI for that number.
        assertEquals("tel:13700000001", nextStarted().getDataString());

        // Chooses first-level end code item 1, then second-level item 0. With a note added, the
        // submit button becomes enabled.
        page.findViewById(R.id.tv_state).performClick();
        popupItem(1);
        page.findViewById(R.id.tv_state1).performClick();
        popupItem(0);
        ((EditText) page.findViewById(R.id.edt_mark)).setText("客户已签约");
        assertTrue(page.findViewById(R.id.btn_submit).isEnabled());
        page.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        done.findViewById(R.id.btn_neg).performClick();
        // Closing the success dialog returns to the task list with exactly FLAG_ACTIVITY_CLEAR_TOP
        // and finishes the detail screen.
        Intent back = nextStarted();
        assertEquals(TaskMainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(page.isFinishing());

        // The closed task is the third entry of workOrders. It now has status 2, both end codes,
        // and a second log entry holding the note.
        JsonObject task = server.data().getAsJsonArray("workOrders").get(2).getAsJsonObject();
        assertEquals("2 结束跟进 已成单 客户已签约", task.get("status") + " " + task.get("endCode1").getAsString() + " "
                + task.get("endCode2").getAsString() + " " + task.getAsJsonArray("workOrderLogList").get(1).getAsJsonObject().get("remark").getAsString());
        // The list switches to the closed tab and shows three tasks.
        waitFor(() -> TaskScreens.names(mine).equals("赵一鸣 蒋成 沈青"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_closed)).isChecked());
    }

    private static TaskDetailActivity open(String id, int state) throws Exception {
        // Opens the detail directly from id and state extras and returns only after the task code
        // is filled in.
        TaskDetailActivity page = launch(TaskDetailActivity.class, new Intent().putExtra("id", id).putExtra("state", state));
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_taskCode)).length() > 0);
        return page;
    }

    /** 状态 0 新领取 (确认跟进表单), 2 已关闭 (手机号打码, 只有处理记录), 3 已失效 (打码, 无效原因与时间) */
    @Test
    public void screenFollowsTaskState() throws Exception {
        loginAs("13800000004");
        // In state 2 the phone is masked and the processing record is the last section.
        String closed = texts(open("W1102", 2).getWindow().getDecorView());
        assertTrue(closed, closed.contains("客户手机：136****0002\n分配人员：A02（吴刚）\n分配时间：2024-04-18 09:00:00\n结束码：无效线索-非本人\n"));
        assertTrue(closed, closed.endsWith("处理记录\n2024-04-18 14:00:00\n结束原因：无效线索-非本人\n备注：号码机主不是客户\n"));
        String invalid = texts(open("W1201", 3).getWindow().getDecorView());
        assertTrue(invalid, invalid.contains("客户手机：135****0001\n分配人员：A01（周敏）\n分配时间：2024-05-02 09:00:00\n结束码：-\n"
                + "无效原因：24小时内未联系客户, 任务已收回\n失效时间：2024-05-03 09:00:00\n附加信息\n"));
        assertTrue(invalid, invalid.endsWith("芝麻信用：660\n"));

        // State 0 shows the confirm form with submit disabled. Tapping the second-level code
        // before a first-level one shows a prompt dialog instead of the popup.
        TaskDetailActivity fresh = open("W2002", 0);
        String t = texts(fresh.getWindow().getDecorView());
        assertTrue(t, t.endsWith("确认跟进\n提示：确认领取任务后，请24小时内联系客户，超时任务将被收回\n提交\n"));
        assertTrue(!fresh.findViewById(R.id.btn_submit).isEnabled());
        fresh.findViewById(R.id.tv_state1).performClick();
        assertEquals("请先选择一级结束码!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    /** 一级结束码"继续跟进": 任务仍在处理中, 记下二级结束码, 无备注时不发 remark; 改选一级结束码时清空已选的二级结束码 */
    @Test
    public void continueFollowingKeepsTaskOpen() throws Exception {
        loginAs("13800000004");
        TaskDetailActivity page = open("W1002", 1);
        page.findViewById(R.id.tv_state).performClick();
        popupItem(1);
        page.findViewById(R.id.tv_state1).performClick();
        popupItem(0);
        // Choosing another first-level code empties the chosen second-level code and disables
        // submit again.
        page.findViewById(R.id.tv_state).performClick();
        popupItem(0);
        assertEquals("", ((TextView) page.findViewById(R.id.tv_state1)).getText().toString());
        assertFalse(page.findViewById(R.id.btn_submit).isEnabled());
        page.findViewById(R.id.tv_state1).performClick();
        popupItem(1);
        // Submits with no note typed.
        page.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        JsonObject task = server.data().getAsJsonArray("workOrders").get(3).getAsJsonObject();
        // Status stays 1, the end codes are stored, and the log holds a single entry.
        assertEquals("1 继续跟进-预约再次联系 1", task.get("status") + " " + task.get("endCode1").getAsString() + "-"
                + task.get("endCode2").getAsString() + " " + task.getAsJsonArray("workOrderLogList").size());
        // The server's log entry still has a remark field, and it reads as an empty string.
        assertEquals("", task.getAsJsonArray("workOrderLogList").get(0).getAsJsonObject().get("remark").getAsString());
    }
}
