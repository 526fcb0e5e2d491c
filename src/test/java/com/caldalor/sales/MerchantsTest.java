/*
 * Drives the merchant screens against the test server. It covers the partner list with its filter,
 * sort, area and search controls, and the merchant detail with its info, stores and audit tabs. It
 * also checks that editing a returned merchant or store refreshes the screen it returns to, that a
 * detail opened without a name shows an error, the duplicate check and report flow, and how status
 * filter items map to results. Each test logs in, launches a screen from a home tile or an
 * explicit intent, and waits for async loads before asserting on row text. Row fields are joined
 * with "|" and row names with ",".
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caldalor.sales.ui.store.ActivityMerchantCheck;
import com.caldalor.sales.ui.store.ActivityMerchantDetail;
import com.caldalor.sales.ui.store.ActivityMerchantTransfer;
import com.caldalor.sales.ui.store.ActivityMerchants;
import com.caldalor.sales.ui.store.ActivityStoreDetail;
import com.caldalor.sales.ui.store.FragmentAuditInfo;
import com.caldalor.sales.ui.store.FragmentMerchantStores;
import com.caldalor.sales.ui.store.MerchantDetailFragment;
import com.caldalor.sales.ui.store.StoreDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MerchantsTest extends StoreTestBase {

    /** 合作商户: 分页、状态筛选、排序、区域、搜索, "+" 打开新增商户 */
    @Test
    public void merchantListFiltersAndPages() throws Exception {
        loginAs("13800000004");
        ActivityMerchants a = launch(ActivityMerchants.class, tile("合作商户"));
        View list = a.findViewById(R.id.lv_stores);
        TextView sum = (TextView) a.findViewById(R.id.tv_sum);
        // The total in the summary comes from the server, not from the loaded rows: it already
        // reads 11 although all 11 rows only appear after the next pull.
        waitFor(() -> rows(list).getCount() > 0);
        assertEquals("共11家商户", sum.getText().toString());
        assertEquals("西湖数码城|合作时间：2024-01-12|浙江省杭州市西湖区文三路259号|门店数：2", row(list, 0));
        // pull(list, false) loads the next page. Exactly 11 rows afterwards matches the total in
        // the summary.
        pull(list, false);
        waitFor(() -> rows(list).getCount() == 11);

        a.findViewById(R.id.rlt_filter).performClick();
        // Popup item 2 of the status filter leaves only the frozen merchant, and the filter label
        // takes the chosen item's text.
        popupItem(2);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("冻结|武林电器商场", ((TextView) a.findViewById(R.id.tv_filter)).getText() + "|" + names(list));
        a.findViewById(R.id.rlt_filter).performClick();
        // Item 0 resets the status filter so the sort below covers all statuses. The list reloads
        // fresh, which is why 10 rows are expected rather than the 11 loaded before.
        popupItem(0);
        a.findViewById(R.id.rlt_sort).performClick();
        popupItem(4);
        waitFor(() -> rows(list).getCount() == 10);
        assertEquals("西湖数码城", names(list).split(",")[0]);

        a.findViewById(R.id.rlt_area).performClick();
        // The area picker has two lists. Left index 2 picks the parent area and right index 0
        // picks a district in it, here 海曙区 with two merchants.
        pick(R.id.lv_left, 2);
        pick(R.id.lv_right, 0);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("海曙区|天一手机城,鼓楼数码广场", ((TextView) a.findViewById(R.id.tv_area)).getText() + "|" + names(list));

        EditText search = (EditText) a.findViewById(R.id.edt_search);
        search.setText("数码");
        // Search runs on the IME search action, not on text change. Searching "数码" inside the 海曙区
        // result leaves one merchant, so the search stacks on top of the area filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("鼓楼数码广场", names(list));
        search.setText("没有");
        a.findViewById(R.id.iv_cancel).performClick();
        waitFor(() -> rows(list).getCount() == 0);
        assertEquals("共0家商户|没有符合条件的商户", sum.getText() + "|" + texts(a.findViewById(R.id.tv_no_data)).trim());

        a.findViewById(R.id.iv_addStore).performClick();
        // The add icon leads to the duplicate-check screen, not straight to a creation form.
        assertEquals(ActivityMerchantCheck.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** 合作商户详情: 信息、门店 (点开门店详情)、审核记录; 门店页签上的"新增门店"打开签名页面 */
    @Test
    public void merchantDetailTabsAndAddShop() throws Exception {
        loginAs("13800000004");
        ActivityMerchants list = launch(ActivityMerchants.class, tile("合作商户"));
        View lv = list.findViewById(R.id.lv_stores);
        waitFor(() -> rows(lv).getCount() > 0);
        tapRow(lv, 0);
        // The detail is launched from the intent the row tap recorded, so it gets the same extras
        // the list passes.
        ActivityMerchantDetail d = launch(ActivityMerchantDetail.class, started());
        MerchantDetailFragment info = tab(d, MerchantDetailFragment.class);
        ExpandableListView groups = (ExpandableListView) info.getView().findViewById(R.id.epl_infos);
        // The info tab is an expandable list with four groups. Each group is compared by the
        // prefix of its text, so trailing fields may change without breaking the check.
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("西湖数码城", ((TextView) d.findViewById(R.id.tv_head_title)).getText().toString());
        assertTrue(group(groups, 0), group(groups, 0).startsWith("商户类型:3C数码 商户性质:有限责任公司 商户名称:西湖数码城"));
        assertTrue(group(groups, 2), group(groups, 2).startsWith("设置佣金账户:是 佣金账户类型:对公账户 开户名:周建华"));
        // A merchant in normal cooperation shows no audit error.
        assertEquals(View.GONE, info.getView().findViewById(R.id.tv_auditError).getVisibility());

        ((android.support.v4.view.ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
        View shops = tab(d, FragmentMerchantStores.class).getView().findViewById(R.id.lv_shops);
        waitFor(() -> rows(shops).getCount() == 2);
        // The audit time is removed before comparing, so only name, address and manager are
        // checked.
        assertEquals("西湖数码城一店|杭州市西湖区文三路259号1楼|负责人：张伟", row(shops, 0).replace("|审核时间：2024-01-15", ""));
        TextView add = (TextView) d.findViewById(R.id.tv_right);
        // Visibility and text are joined into one string. View.VISIBLE is 0, so the expected value
        // is "0添加门店".
        assertEquals(View.VISIBLE + "添加门店", add.getVisibility() + "" + add.getText());
        add.performClick();
        // The businessId pair is removed from the page query, leaving pageType=3 as the page type
        // used for adding a store.
        assertEquals("pageType=3", page(started()).replace("businessId=M001&", ""));

        ((android.support.v4.view.ViewPager) d.findViewById(R.id.pager)).setCurrentItem(2);
        View events = tab(d, FragmentAuditInfo.class).getView().findViewById(R.id.lv_infos);
        waitFor(() -> rows(events).getCount() == 3);
        // Row 2 of the audit tab holds the approval event with its time and remark.
        assertEquals("审核通过|2024-01-12 09:30|同意合作", row(events, 2));

        tapRow(shops, 1);
        Intent store = started();
        // storeType is read with a default of 0, so a missing extra would show as 0 rather than 1.
        assertEquals("S002|西湖数码城二店|1", store.getStringExtra("storeId") + "|" + store.getStringExtra("storeName")
                + "|" + store.getIntExtra("storeType", 0));
    }

    /** 退回的商户: 备注提示, 修改打开编辑页; 改后状态变了, 返回时列表中该行随之更新 */
    @Test
    public void returnedMerchantEditedRowUpdated() throws Exception {
        loginAs("13800000004");
        // The controllers are built by hand so the list can be paused and stopped while the detail
        // is open, and can later receive the detail's result.
        ActivityController<ActivityMerchants> lc = Robolectric.buildActivity(ActivityMerchants.class, tile("审核中商户")).setup();
        View lv = lc.get().findViewById(R.id.lv_stores);
        waitFor(() -> rows(lv).getCount() == 5);
        assertTrue(row(lv, 2).startsWith("蒋村手机店|提交时间：2024-08-05"));
        tapRow(lv, 2);
        Intent opened = started();
        lc.pause().stop();
        ActivityController<ActivityMerchantDetail> dc = Robolectric.buildActivity(ActivityMerchantDetail.class, opened).setup();
        View info = tab(dc.get(), MerchantDetailFragment.class).getView();
        waitFor(() -> info.findViewById(R.id.tv_auditError).getVisibility() == View.VISIBLE);
        assertEquals("已退回，备注：营业执照不清晰", ((TextView) info.findViewById(R.id.tv_auditError)).getText().toString());
        assertEquals(View.GONE, dc.get().findViewById(R.id.tv_right).getVisibility());
        info.findViewById(R.id.btn_modify).performClick();
        // Modify opens the edit page with pageType 4 for merchant M015.
        assertEquals("pageType=4&businessId=M015", page(started()));

        find("merchants", "merchantId", "M015").addProperty("status", 4); // 编辑页提交后进入审核
        // The pause and resume make the detail reload and see the changed status, which hides the
        // audit error.
        dc.pause().resume();
        waitFor(() -> info.findViewById(R.id.tv_auditError).getVisibility() == View.GONE);
        dc.get().findViewById(R.id.img_return).performClick();
        // Returning through the title bar yields RESULT_OK because the status changed, and that
        // result drives the list refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(dc.get()).getResultCode());
        dc.pause().stop().destroy();
        // returnResult hands the detail's result back to the list as the answer to the intent that
        // opened it. Only after this does row 2 change.
        returnResult(dc.get(), lc.get(), opened);
        // getCreatedFromResId shows which drawable resource was set on row 2's state icon, here
        // the pending-verification image.
        assertEquals(R.drawable.store_state_verify_pending, shadowOf(((android.widget.ImageView) rows(lv).getView(2, null, null)
                .findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
    }

    /** 商户门店页签打开退回的门店, 修改后详情返回 RESULT_OK: 门店页签重新载入 */
    @Test
    public void storeEditedFromMerchantReloadsStores() throws Exception {
        loginAs("13800000004");
        // The detail is opened directly through createIntent, with merchant id, name and type,
        // bypassing the merchant list.
        ActivityMerchantDetail d = launch(ActivityMerchantDetail.class, ActivityMerchantDetail.createIntent(
                com.caldalor.sales.application.MyApplication.getInstance(), "M015", "蒋村手机店", 2));
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
        View shops = tab(d, FragmentMerchantStores.class).getView().findViewById(R.id.lv_shops);
        waitFor(() -> rows(shops).getCount() == 1);
        tapRow(shops, 0);
        Intent opened = started();
        ActivityController<ActivityStoreDetail> sc = Robolectric.buildActivity(ActivityStoreDetail.class, opened).setup();
        View info = tab(sc.get(), StoreDetailFragment.class).getView();
        waitFor(() -> info.findViewById(R.id.tv_auditError).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btn_modify).performClick();
        // Editing a store uses pageType 7 and carries both the merchant id and the shop id.
        assertEquals("pageType=7&businessId=M015&shopId=S015", page(started()));
        find("outlets", "outletId", "S015").addProperty("status", 4); // 编辑网点页改名提交, 进入审核
        find("outlets", "outletId", "S015").addProperty("outletName", "蒋村手机店二号");
        // Pause and resume make the store detail reload, so the cleared audit error reflects the
        // new status.
        sc.pause().resume();
        waitFor(() -> info.findViewById(R.id.tv_auditError).getVisibility() == View.GONE);
        sc.get().findViewById(R.id.img_return).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sc.get()).getResultCode());
        // Handing RESULT_OK back to the merchant detail makes its stores tab reload, so the first
        // row ends up showing the new store name.
        returnResult(sc.get(), d, opened);
        waitFor(() -> row(shops, 0).startsWith("蒋村手机店二号|"));
    }

    /** 推送打开的商户详情缺名称: 提示数据异常, 点按钮关闭 (不因签名模型未取而崩溃) */
    @Test
    public void merchantDetailWithoutNameShowsError() throws Exception {
        loginAs("13800000004");
        ActivityMerchantDetail d = launch(ActivityMerchantDetail.class, ActivityMerchantDetail.createIntent(
                com.caldalor.sales.application.MyApplication.getInstance(), "M9", "", 2));
        android.app.Dialog m = org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0); // 之后各页签还会弹出加载框
        assertEquals("数据异常，请返回重试", texts(m.findViewById(R.id.txt_msg)).trim());
        // Pressing the dialog's negative button finishes the detail activity, which isFinishing
        // confirms.
        m.findViewById(R.id.btn_neg).performClick();
        assertTrue(d.isFinishing());
    }

    /** 新增商户 (排重): 按名称查, 查不到时打开商户入驻页; 点一行举报重复, 标题内容校验, 提交后该行显示已申请 */
    @Test
    public void checkThenReportMerchant() throws Exception {
        loginAs("13800000004");
        ActivityMerchantCheck a = launch(ActivityMerchantCheck.class, tile("新增商户"));
        View list = a.findViewById(R.id.lv_stores);
        EditText key = (EditText) a.findViewById(R.id.edt_search);
        key.setText("数码");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).getCount() == 3);
        // The search finds three merchants containing "数码". Row 2 ends with the "申请" action and
        // its store count.
        assertEquals("西湖数码港|浙江省杭州市西湖区学院路30号|负责人：赵敏|申请|门店数：1", row(list, 2));

        tapRow(list, 2);
        ActivityMerchantTransfer t = launch(ActivityMerchantTransfer.class, started());
        EditText title = (EditText) t.findViewById(R.id.edt_title), content = (EditText) t.findViewById(R.id.edt_content);
        // Each case holds {title, content, expected toast}. The cases run in order: empty title,
        // empty content, a space in the title, then a full stop in the content. This shows empty
        // checks come before character checks, and title checks before content checks.
        String[][] cases = {{"", "x", "请输入报备标题"}, {"重复商户", "", "请输入报备内容"}, {"重复 商户", "内容", "报备标题只能包含中文、字母和数字"},
                {"重复商户", "与本人商户同名。", "报备内容只能包含中文、字母和数字"}};
        for (String[] c : cases) {
            title.setText(c[0]);
            content.setText(c[1]);
            t.findViewById(R.id.bt_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Dropping the trailing full stop makes the content valid, so the submit succeeds and the
        // transfer screen finishes.
        content.setText("与本人商户同名");
        t.findViewById(R.id.bt_submit).performClick();
        assertEquals("提交成功，请等待审核", tapDialog());
        assertTrue(t.isFinishing());
        // The saved report is filed under the merchant id M020 with the title entered.
        assertEquals("重复商户", find("merchantReports", "businessId", "M020").get("title").getAsString());

        key.setText("数码港");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching again shows the reported merchant as "已申请". Its row is disabled in the
        // adapter, so it cannot be reported twice.
        waitFor(() -> rows(list).getCount() == 1 && row(list, 0).contains("|已申请|"));
        assertTrue(!((android.widget.ListAdapter) rows(list)).isEnabled(0));

        key.setText("不存在的商户");
        // The search icon starts a search just as the IME action does. With no match, the add area
        // appears and the message quotes the search key.
        a.findViewById(R.id.iv_searchAction).performClick();
        waitFor(() -> a.findViewById(R.id.llt_add).getVisibility() == View.VISIBLE);
        assertEquals("未找到与“不存在的商户”相关的商户", ((TextView) a.findViewById(R.id.tv_searchKey)).getText().toString());
        a.findViewById(R.id.llt_add).performClick();
        assertEquals("pageType=1", page(started()));
        // The add area starts exactly one screen; no further intent is queued.
        assertNull(nextStarted());
    }

    /** 状态筛选各项对应的服务器状态: 审核中 待提交 1、审核中 4、已退回 2、已拒绝 7、已取消 8; 合作 正常、冻结、终止 */
    @Test
    public void statusFilterMapping() throws Exception {
        loginAs("13800000004");
        // The review tile opens the list with five merchants, one for each review status item.
        ActivityMerchants a = launch(ActivityMerchants.class, tile("审核中商户"));
        View list = a.findViewById(R.id.lv_stores);
        waitFor(() -> rows(list).getCount() == 5);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            a.findViewById(R.id.rlt_filter).performClick();
            popupItem(i);
            String before = sb.toString();
            // Waiting only for one row could pass on the previous item's result. The name must
            // also be new to the text built so far, which proves the list reloaded for this item.
            waitFor(() -> rows(list).getCount() == 1 && !before.contains(names(list)));
            sb.append(((TextView) a.findViewById(R.id.tv_filter)).getText()).append(':').append(names(list)).append(' ');
        }
        assertEquals("待提交:三墩家电门市 审核中:古荡手机连锁 已退回:蒋村手机店 已拒绝:大关家具城 已取消:米市巷眼镜 ", sb.toString());

        // This intent opens a list of ten partners whose add icon is hidden.
        ActivityMerchants b = launch(ActivityMerchants.class, ActivityMerchants.createIntent(a, 1, false));
        View partners = b.findViewById(R.id.lv_stores);
        waitFor(() -> rows(partners).getCount() == 10);
        assertEquals(View.GONE, b.findViewById(R.id.iv_addStore).getVisibility());
        b.findViewById(R.id.rlt_filter).performClick();
        // Item 3 leaves one merchant and item 1 leaves nine, so each item sends a different status
        // to the server.
        popupItem(3);
        waitFor(() -> rows(partners).getCount() == 1);
        assertEquals("湖墅家居广场", names(partners));
        b.findViewById(R.id.rlt_filter).performClick();
        popupItem(1);
        waitFor(() -> rows(partners).getCount() == 9);
    }
}
