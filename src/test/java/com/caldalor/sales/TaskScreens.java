package com.caldalor.sales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 任务页面测试公用: 从首页"现金线索"进入, 读列表行, 选下拉弹窗的项 */
final class TaskScreens {

    static TaskMainActivity openFromHome(String mobile) throws Exception {
        AppTestBase.loginAs(mobile);
        return AppTestBase.launch(TaskMainActivity.class, AppTestBase.tile("现金线索"));
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptrl_tasks)).getRefreshableView();
    }

    /** 所有行的客户姓名 */
    static String names(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < AppTestBase.rows(lv).getCount(); i++) sb.append(AppTestBase.row(lv, i).split("\\|")[2]).append(' ');
        return sb.toString().trim();
    }

    /** 在最近弹出的下拉列表里点第 position 项 */
    static void pick(int position) {
        ListView lv = (ListView) shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_actions);
        lv.performItemClick(null, position, position);
    }
}
