/*
 * Helpers shared by the task screen tests: log in and open the task screen the way the home 现金线索
 * tile does, reach the inner ListView, and list the customer names from the row strings.
 */
package com.caldalor.sales;

import android.app.Activity;
import android.widget.ListView;

import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 任务页面测试公用: 从首页"现金线索"进入, 读列表行 */
final class TaskScreens {

    /**
     * Logs in first, since the tile intent is taken from the home screen of that account.
     */
    static TaskMainActivity openFromHome(String mobile) throws Exception {
        AppTestBase.loginAs(mobile);
        return AppTestBase.launch(TaskMainActivity.class, AppTestBase.tile("现金线索"));
    }

    static ListView list(Activity a) {
        // The rows live in the ListView wrapped by the pull-to-refresh view, not in the outer
        // view.
        return ((PullToRefreshListView) a.findViewById(R.id.ptrl_tasks)).getRefreshableView();
    }

    /** 所有行的客户姓名 */
    static String names(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Field 2 of each '|'-split row is the customer name. Names are joined by single spaces,
        // and an empty list gives "".
        for (int i = 0; i < AppTestBase.rows(lv).getCount(); i++) sb.append(AppTestBase.row(lv, i).split("\\|")[2]).append(' ');
        return sb.toString().trim();
    }

}
