package com.caldalor.sales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.caldalor.sales.adapter.MainGridAdapter;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.tasks.TaskMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

/** 任务页面测试公用: 从首页"现金线索"进入, 读列表行, 选下拉弹窗的项, 上拉加载 */
final class TaskScreens {

    static TaskMainActivity openFromHome(String mobile) throws Exception {
        AppTestBase.loginAs(mobile);
        GridView gv = (GridView) AppTestBase.launch(MainActivity.class, null).findViewById(R.id.gv_list);
        AppTestBase.waitFor(() -> gv.getAdapter().getCount() > 0);
        MainGridAdapter a = (MainGridAdapter) gv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) if ("现金线索".equals(a.getContent(i))) gv.performItemClick(null, i, i);
        return AppTestBase.launch(TaskMainActivity.class, AppTestBase.nextStarted());
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptrl_tasks)).getRefreshableView();
    }

    static Adapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** 第 i 行的文字, 各控件以 | 隔开 */
    static String row(ListView lv, int i) {
        return AppTestBase.texts(rows(lv).getView(i, null, lv)).trim().replace('\n', '|');
    }

    /** 所有行的客户姓名 */
    static String names(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(lv).getCount(); i++) sb.append(row(lv, i).split("\\|")[2]).append(' ');
        return sb.toString().trim();
    }

    /** 在最近弹出的下拉列表里点第 position 项 */
    static void pick(int position) {
        ListView lv = (ListView) shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_actions);
        lv.performItemClick(null, position, position);
    }

    /** 滚到底后手指上拉 400 像素 */
    static void pullUp(Activity a) {
        View ptr = a.findViewById(R.id.ptrl_tasks);
        for (int k = 0; k < 9; k++) list(a).scrollListBy(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int k = 1; k <= 20; k++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 400 - k * 20, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 0, 0));
    }
}
