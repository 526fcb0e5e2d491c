/*
 * Checks the main screen after login. Launching MainActivity and running the services it started
 * must set a push client id, and soon after an update dialog must show a release note. The test
 * then clicks each of the three bottom tabs, from last to first. For each tab it checks the label
 * and that the fragment registered under that label is of the expected class and is visible.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.data.MyReportsFragment;
import com.caldalor.sales.ui.main.IndexFragment;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.personal.FargmentPersonal;
import com.caldalor.sales.view.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    /** 三个页签及其标题与页面; 打开时静默检查更新, 服务器版本较新时弹出更新框; 推送拿到 clientId */
    @Test
    public void tabsUpdateCheckAndPush() throws Exception {
        loginAs("13800000004");
        MainActivity main = launch(MainActivity.class, null);
        // The started services run here on purpose; without this step the push client id checked
        // next is not expected to be set.
        runStartedServices();
        assertNotNull(MyApplication.getInstance().pushClientId);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && texts(d.getWindow().getDecorView()).contains("1.新增任务提醒"));
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        String[] titles = {"首页", "数据", "我的"};
        Class<?>[] pages = {IndexFragment.class, MyReportsFragment.class, FargmentPersonal.class};
        // Clicking from the last tab back to the first makes every click switch away from the tab
        // shown before it, and the loop ends on the first tab.
        for (int i = 2; i >= 0; i--) {
            host.getTabWidget().getChildAt(i).performClick();
            // Idling the main looper lets the tab host commit its fragment transaction before the
            // fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i] + "\n", texts(host.getTabWidget().getChildAt(i)));
            // Fragments are found by a tag equal to the tab title. For example, index 1 uses the
            // tag "数据" and must be a visible MyReportsFragment.
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(titles[i]);
            assertTrue(pages[i].isInstance(f) && f.isVisible());
        }
    }
}
