package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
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
        waitFor(() -> TaskScreens.rows(TaskScreens.list(main)).getCount() > 0);
        ListView mine = TaskScreens.list(main);
        mine.performItemClick(null, 1, 1);
        TaskDetailActivity page = launch(TaskDetailActivity.class, nextStarted());
        TextView code = (TextView) page.findViewById(R.id.tv_taskCode);
        waitFor(() -> code.length() > 0);
        String t = texts(page.getWindow().getDecorView());
        assertTrue(t, t.contains("任务详情\n工单编号：GD2405100001\n客户：赵一鸣\n客户手机：13700000001\n分配人员：A01（周敏）\n"
                + "分配时间：2024-05-10 09:00:00\n结束码：继续跟进-客户考虑中\n附加信息\n性别：男\n意向额度：30000\n芝麻信用：700\n"
                + "备注：想了解分期费率\n更新任务状态\n"));
        assertTrue(t, t.contains("处理记录\n2024-05-10 15:20:00\n结束原因：继续跟进-客户考虑中\n备注：已介绍产品\n"));

        page.findViewById(R.id.tv_customerPhone).performClick();
        assertEquals("tel:13700000001", nextStarted().getDataString());

        page.findViewById(R.id.tv_state).performClick();
        TaskScreens.pick(1);
        page.findViewById(R.id.tv_state1).performClick();
        TaskScreens.pick(0);
        ((EditText) page.findViewById(R.id.edt_mark)).setText("客户已签约");
        assertTrue(page.findViewById(R.id.btn_submit).isEnabled());
        page.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        done.findViewById(R.id.btn_neg).performClick();
        Intent back = nextStarted();
        assertEquals(TaskMainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(page.isFinishing());

        JsonObject task = server.data().getAsJsonArray("workOrders").get(2).getAsJsonObject();
        assertEquals("2 结束跟进 已成单 客户已签约", task.get("status") + " " + task.get("endCode1").getAsString() + " "
                + task.get("endCode2").getAsString() + " " + task.getAsJsonArray("workOrderLogList").get(1).getAsJsonObject().get("remark").getAsString());
        waitFor(() -> TaskScreens.names(mine).equals("赵一鸣 蒋成 沈青"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_closed)).isChecked());
    }
}
