/*
 * Checks the binding screen seen by the large-account manager, user 13800000101. The test waits
 * until both fragment lists have loaded, then checks each person's bound-store count. It opens one
 * person's store screen and changes that person's binding directly on the stub server. It then
 * feeds back a cancelled result and expects the list to reload with the new count and no duplicate
 * rows.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.caldalor.sales.ui.bind.BindPersonActivity;
import com.caldalor.sales.ui.bind.BindShopActivity;
import com.caldalor.sales.ui.bind.ServiceManagerFragment;
import com.caldalor.sales.ui.bind.ShopChargeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.yyfqandroid.user.UserInfo;

import org.junit.Test;
import org.robolectric.Shadows;

public class BindManagersTest extends BindTestBase {

    /** 大客户经理的"门店绑定": 客户经理与服务经理两页各带绑定门店数; 点一人打开其门店, 返回后重新加载且不重复 */
    @Test
    public void managersWithBoundStoreCounts() throws Exception {
        loginAs("13800000101");
        // tile returns the Intent fired by the menu item, and that Intent opens the screen.
        BindPersonActivity a = launch(BindPersonActivity.class, tile("门店绑定"));
        ListView charge = list(a, ShopChargeFragment.class), service = list(a, ServiceManagerFragment.class);
        waitFor(() -> rows(charge).getCount() > 0 && rows(service).getCount() > 0);
        assertEquals("吴刚 客户经理 E1102 绑定门店数量：2|郑丽 客户经理 E1103 绑定门店数量：1|", rowTexts(charge));
        assertEquals("钱芳 服务经理 E1104 绑定门店数量：2|冯超 服务经理 E1105 绑定门店数量：2|蒋欣 服务经理 E1106 绑定门店数量：1|"
                + "韩冰 服务经理 E1107 绑定门店数量：1|杨帆 服务经理 E1108 绑定门店数量：1|朱琳 服务经理 E1109 绑定门店数量：1|", rowTexts(service));

        // ListView position 2 is the second data row, because the pull-to-refresh header takes
        // position 0.
        charge.performItemClick(null, 2, 2);
        Intent started = nextStarted();
        assertEquals(BindShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("郑丽 U1103 2", started.getStringExtra("outletManager") + " " + started.getStringExtra("userId") + " "
                + started.getIntExtra("source", 0));
        // The binding is changed on the server behind the app's back, so the count can only update
        // if the list really reloads.
        call("assistantBind", "bindBatchMoutletAssistant", "{\"userId\":\"U1101\",\"oaId\":\"U1103\",\"bindIds\":[\"S102\"],\"type\":\"2\"}",
                UserInfo.getInstance().getSessionId());
        // Even a cancelled result must trigger a reload.
        Shadows.shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
        waitFor(() -> rowTexts(charge).endsWith("E1103 绑定门店数量：2|"));
        // Still exactly two rows after the reload, so old rows are replaced rather than appended.
        assertEquals("吴刚 客户经理 E1102 绑定门店数量：2|郑丽 客户经理 E1103 绑定门店数量：2|", rowTexts(charge));
    }

    private static ListView list(BindPersonActivity a, Class<?> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns null if no fragment of that class is attached.
            if (page.isInstance(f)) return ((PullToRefreshListView) f.getView().findViewById(R.id.plv_list)).getRefreshableView();
        }
        return null;
    }
}
