/*
 * Walks the notice flow. The home flipper holds five items, the first showing two titles, and
 * tapping a title opens the notice list. The list loads ten rows per page: one pull-up adds the
 * remaining two, and the next shows a no-more toast. Opening a notice shows its detail, and a
 * pull-down afterwards reloads the first page with the opened notice in the read colour.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.notice.ActivityNotice;
import com.caldalor.sales.ui.notice.ActivityNoticeDetail;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends AppTestBase {

    /** 首页公告轮播 → 公告列表 (上拉加载下一页, 到底提示) → 公告详情 → 下拉刷新后该条显示为已读 */
    @Test
    public void headlinesListPagesAndReadState() throws Exception {
        loginAs("13800000003");
        ViewFlipper vf = (ViewFlipper) launch(MainActivity.class, null).findViewById(R.id.vfp_news);
        waitFor(() -> vf.getChildCount() > 0);
        assertEquals(5, vf.getChildCount());
        assertTrue(vf.isFlipping());
        assertEquals("App新版本发布说明\n优秀团队表彰\n", texts(vf.getChildAt(0)));
        // Tapping a title in the flipper opens the notice list, not that notice's detail.
        vf.getChildAt(1).findViewById(R.id.tv_title2).performClick();

        PullToRefreshListView ptr = (PullToRefreshListView) launch(ActivityNotice.class, nextStarted())
                .findViewById(R.id.lv_notice);
        ListView lv = ptr.getRefreshableView();
        Adapter rows = rows(lv);
        waitFor(() -> rows.getCount() > 0);
        assertEquals(10, rows.getCount());
        // pull(ptr, false) loads the next page; pull(ptr, true) below refreshes from the first
        // page.
        pull(ptr, false);
        waitFor(() -> rows.getCount() > 10);
        assertEquals(12, rows.getCount());
        pull(ptr, false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // List position 3 matches adapter row 2, the row later expected in the read colour.
        lv.performItemClick(null, 3, 3);
        ActivityNoticeDetail detail = launch(ActivityNoticeDetail.class, nextStarted());
        TextView title = (TextView) detail.findViewById(R.id.tv_notice_title);
        waitFor(() -> title.length() > 0);
        // Trailing newlines collapse to one, so empty views at the end of the detail layout don't
        // affect the comparison.
        assertEquals("五一假期安排\n2024-04-21\n09:10:00\n五一假期安排\n\n请各位同事知悉并按要求执行。\n",
                texts((View) title.getParent()).replaceAll("\n+$", "\n"));

        pull(ptr, true);
        // The refresh drops back to ten rows, and the read state is taken from the reload.
        waitFor(() -> rows.getCount() == 10);
        for (int i = 0; i < 4; i++) {
            TextView t = (TextView) rows.getView(i, null, lv).findViewById(R.id.tv_notice_title);
            // Only row 2 should have the read colour. The row title is the failure message, so a
            // failure names the notice.
            assertEquals(t.getText() + "", i == 2 ? 0xffb4b4b4 : 0xff666666, t.getCurrentTextColor());
        }
    }
}
