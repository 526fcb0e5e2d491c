/*
 * Follows claiming a task. The new-task screen, reached from the task list opened on the home
 * screen, lists two unclaimed tasks. Claiming the second shows a success dialog whose button opens
 * the task detail and drops the task from the new list. The server then records the claim, and the
 * earlier task list reloads with the claimed customer first.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.ui.tasks.NewTaskActivity;
import com.caldalor.sales.ui.tasks.TaskDetailActivity;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewTaskTest extends AppTestBase {

    /** 我的任务 → 新任务: 领取一条, 提示后进入确认跟进的详情, 处理中列表随即出现该任务 */
    @Test
    public void claimNewTask() throws Exception {
        TaskMainActivity main = TaskScreens.openFromHome("13800000004");
        waitFor(() -> rows(TaskScreens.list(main)).getCount() > 0);
        ListView mine = TaskScreens.list(main);
        main.findViewById(R.id.rlt_newTask).performClick();
        NewTaskActivity page = launch(NewTaskActivity.class, nextStarted());
        ListView lv = TaskScreens.list(page);
        waitFor(() -> rows(lv).getCount() > 0);
        // Row fields are joined with "|", the last one being the claim button's text.
        assertEquals("失效时间：2024-05-21 10:30:00|分配人：A01 周敏|韩东|13911110002|领取", row(lv, 0));
        assertEquals("韩东 林小满", TaskScreens.names(lv));

        // The claim button sits inside the row, so the test builds row 1's view from the adapter
        // and clicks its button.
        rows(lv).getView(1, null, lv).findViewById(R.id.btn_confirmed).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("领取成功,请在24小时内联系客户", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        done.findViewById(R.id.btn_neg).performClick();
        Intent detail = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // state is read with a default of -1, so a missing extra cannot be mistaken for the
        // expected 0.
        assertEquals("W2001 0", detail.getStringExtra("id") + " " + detail.getIntExtra("state", -1));
        assertEquals("韩东", TaskScreens.names(lv));
        JsonObject task = server.data().getAsJsonArray("workOrders").get(0).getAsJsonObject();
        // The claimed work order now belongs to U1004, the user behind the mobile number used to
        // log in, and its status is 1.
        assertEquals("U1004 1", task.get("ownerId").getAsString() + " " + task.get("status").getAsString());
        // mine was captured before the new-task screen opened; it must reload with the claimed
        // customer at the front.
        waitFor(() -> TaskScreens.names(mine).startsWith("林小满 赵一鸣"));
    }
}
