/*
 * Walks the client manager's bind flow with real saves against the stub server. A service
 * manager's store screen is opened from the list, stores are ticked on one page and saved, and the
 * test checks the bound page, its count, the toast and the stub's stored binding. A second test
 * rebuilds the store screen before saving, to show that binding still works after recreation. The
 * list helper maps a page index of 0 or 1 to fragment types 1 and 2.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.ui.bind.BindShopActivity;
import com.caldalor.sales.ui.bind.BindShopFragment;
import com.caldalor.sales.ui.bind.ServiceManagerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class BindShopsTest extends BindTestBase {

    /** 客户经理的"门店绑定" → 服务经理 → 其门店: 未绑定页勾选保存即绑定, 已绑定页取消勾选保存即解绑; 返回后数量更新 */
    @Test
    public void bindAndUnbindPersonsStores() throws Exception {
        loginAs("13800000102");
        ServiceManagerActivity a = launch(ServiceManagerActivity.class, tile("门店绑定"));
        ListView people = ((PullToRefreshListView) a.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> rows(people).getCount() > 0);
        // Position 6 is the sixth data row, 朱琳, because of the header row.
        people.performItemClick(null, 6, 6);
        Intent started = nextStarted();
        BindShopActivity shops = launch(BindShopActivity.class, started);
        ViewPager vp = (ViewPager) shops.findViewById(R.id.vp_shop);
        ListView bound = list(shops, 0), notBound = list(shops, 1);
        waitFor(() -> rows(bound).getCount() > 0 && rows(notBound).getCount() > 0);
        // The page title shows the bound count, one before any change.
        assertEquals("朱琳 已绑定门店(1)", ((TextView) shops.findViewById(R.id.tv_head_title)).getText() + " " + vp.getAdapter().getPageTitle(0));
        assertEquals("三墩手机店总店 门店编号：MD0104 2024-03-04 10:00:00|", rowTexts(bound));
        assertEquals("城西电器城一店 门店编号：MD0101|城西电器城二店 门店编号：MD0102|以下门店暂不可绑定 城西电器城三店 门店编号：MD0103|",
                rowTexts(notBound));

        vp.setCurrentItem(1);
        // Row 1 of the not-bound page is 城西电器城二店 (S102); tapping it toggles its tick.
        rows(notBound).getView(1, null, notBound).performClick();
        click(shops.findViewById(R.id.tv_right));
        waitFor(() -> rows(bound).getCount() == 2);
        // Exactly one toast, so the save is reported only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定门店(2)", vp.getAdapter().getPageTitle(0));
        // After saving, the stub's record for S102 holds 朱琳's id, U1109.
        assertEquals("/[\"U1109\"]", binding("S102"));

        vp.setCurrentItem(0);
        rows(bound).getView(1, null, bound).performClick();
        click(shops.findViewById(R.id.tv_right));
        waitFor(() -> rows(bound).getCount() == 1);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // S104 keeps its store manager, U1103, but U1109 is removed from it.
        assertEquals("U1103/[]", binding("S104"));

        // 0 is Activity.RESULT_CANCELED; the people list must still reload, showing 朱琳 back at one
        // store and still six rows.
        Shadows.shadowOf(a).receiveResult(started, 0, null);
        waitFor(() -> rowTexts(people).endsWith("E1109 绑定门店数量：1|") && rows(people).getCount() == 6);
    }

    /** 页面重建 (如旋转屏幕) 后, 未绑定页勾选保存仍能绑定 */
    @Test
    public void bindAfterRecreate() throws Exception {
        loginAs("13800000102");
        ServiceManagerActivity a = launch(ServiceManagerActivity.class, tile("门店绑定"));
        ListView people = ((PullToRefreshListView) a.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> rows(people).getCount() > 0);
        people.performItemClick(null, 3, 3); // 蒋欣 (U1106), 未绑定页第一行为 S101
        // recreate destroys the store screen and rebuilds it from saved state before anything is
        // ticked.
        BindShopActivity shops = Robolectric.buildActivity(BindShopActivity.class, nextStarted()).setup().recreate().get();
        ListView notBound = list(shops, 1);
        waitFor(() -> rows(notBound).getCount() > 0);
        ((ViewPager) shops.findViewById(R.id.vp_shop)).setCurrentItem(1);
        rows(notBound).getView(0, null, notBound).performClick();
        click(shops.findViewById(R.id.tv_right));
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // U1106 is added alongside the two service managers already on S101.
        assertEquals("U1102/[\"U1104\",\"U1105\",\"U1106\"]", binding("S101"));
    }

    private static ListView list(BindShopActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Adds 1 because page index 0, the bound page, is fragment type 1 here.
            if (((BindShopFragment) f).type == type + 1) return ((PullToRefreshListView) f.getView().findViewById(R.id.plv_list)).getRefreshableView();
        }
        return null;
    }
}
