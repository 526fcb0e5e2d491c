/*
 * Robolectric tests for the partner store screens. They cover the list with paging, status and
 * area filters and search, and the detail tabs with adding, deleting and rebinding staff. They
 * also cover a delete the server refuses, masked staff info, and a returned store that gets
 * edited. Tests mutate the stub server's data directly, to mimic edits made on the signed web
 * pages, then pause and resume or return from screens and check that the app reloads. Screens that
 * must later be paused, stopped or finished are built with ActivityController instead of launch.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.bind.ActivityBindPerson;
import com.caldalor.sales.ui.store.ActivityEmployeeInfo;
import com.caldalor.sales.ui.store.ActivityStoreDetail;
import com.caldalor.sales.ui.store.ActivityStores;
import com.caldalor.sales.ui.store.FragmentAuditInfo;
import com.caldalor.sales.ui.store.FragmentStoreEmployees;
import com.caldalor.sales.ui.store.StoreDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StoresTest extends StoreTestBase {

    /** 合作门店: 分页、状态筛选、区域、搜索; "+" 打开新增网点页 */
    @Test
    public void storeListFiltersPagesAndAdd() throws Exception {
        loginAs("13800000004");
        ActivityStores a = launch(ActivityStores.class, tile("合作门店"));
        View list = a.findViewById(R.id.lv_stores);
        TextView sum = (TextView) a.findViewById(R.id.tv_sum);
        // The first page holds 10 rows while the count text already reports all 12. Pulling the
        // list loads the remaining 2.
        waitFor(() -> rows(list).getCount() == 10);
        assertEquals("共12家门店", sum.getText().toString());
        assertEquals("西湖数码城一店|合作时间：2024-01-15|杭州市西湖区文三路259号1楼|商户编号：M001", row(list, 0));
        pull(list, false);
        waitFor(() -> rows(list).getCount() == 12);

        a.findViewById(R.id.rlt_filter).performClick();
        // Status filter item 2 narrows the list to two stores; choosing item 0 afterwards brings
        // back the first page of 10.
        popupItem(2);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("西湖数码城二店,武林电器商场旗舰店", names(list));
        a.findViewById(R.id.rlt_filter).performClick();
        popupItem(0);
        waitFor(() -> rows(list).getCount() == 10);
        a.findViewById(R.id.rlt_area).performClick();
        // In the area popup, left item 2 followed by right item 0 selects an area with two stores.
        pick(R.id.lv_left, 2);
        pick(R.id.lv_right, 0);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("天一手机城东门店,鼓楼数码广场店", names(list));
        EditText search = (EditText) a.findViewById(R.id.edt_search);
        search.setText("鼓楼");
        // Search runs on the keyboard search action rather than on text change, and the count text
        // follows the result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("共1家门店", sum.getText().toString());

        a.findViewById(R.id.iv_addStore).performClick();
        // The add icon opens a signed web page whose only parameter is pageType=3.
        assertEquals("pageType=3", page(started()));
    }

    /** 门店详情: 信息、人员、审核记录; 添加店员只打开新增店员页; 多选删除店员后信息页店员人数随之变; 重新绑定交给人员绑定页 */
    @Test
    public void storeDetailEmployeesDeleteAndRebind() throws Exception {
        loginAs("13800000004");
        // A controller is used so the list can be paused and stopped after the detail opens, as
        // real navigation would do.
        ActivityController<ActivityStores> lc = Robolectric.buildActivity(ActivityStores.class, tile("合作门店")).setup();
        View lv = lc.get().findViewById(R.id.lv_stores);
        waitFor(() -> rows(lv).getCount() > 0);
        // Index 0 is the first store, because tapRow shifts past the list header.
        tapRow(lv, 0);
        lc.pause().stop();
        ActivityStoreDetail d = launch(ActivityStoreDetail.class, started());
        ExpandableListView info = (ExpandableListView) tab(d, StoreDetailFragment.class).getView().findViewById(R.id.epl_infos);
        // The info tab loads three groups. Group 0 carries the merchant, manager, type, name and
        // staff count fields.
        waitFor(() -> info.getExpandableListAdapter().getGroupCount() == 3);
        assertTrue(group(info, 0), group(info, 0).startsWith("所属商户:西湖数码城 门店客户经理:张伟 "));
        assertTrue(group(info, 0), group(info, 0).contains("门店类型:SA类门店 门店名称:西湖数码城一店 ")
                && group(info, 0).contains(" 店员人数:3 "));

        View employees = tab(d, FragmentStoreEmployees.class).getView();
        ListView staff = (ListView) employees.findViewById(R.id.lv_employees);
        waitFor(() -> rows(staff).getCount() == 5);
        assertEquals("张伟|客户经理|正常,刘洋|服务经理|正常,王芳|店长|正常,李娜|店员|待提交,周杰|店员|已退回", all(staff));
        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
        // Add opens the signed new-clerk page with shopId and pageType=6, and no other activity
        // starts.
        employees.findViewById(R.id.btn_add).performClick();
        assertEquals("shopId=S001&pageType=6", page(started()));
        assertNull(nextStarted());
        employees.findViewById(R.id.btn_rebind).performClick();
        Intent bind = nextStarted();
        // Rebind starts the person-binding screen with source=16 and outletId=S001. The regex
        // strips the "Bundle[" prefix and the closing "]" from the extras text.
        assertEquals(ActivityBindPerson.class.getName() + "{source=16, outletId=S001}", bind.getComponent().getClassName()
                + bind.getExtras().toString().replaceAll("^Bundle\\[|\\]$", ""));

        TextView del = (TextView) d.findViewById(R.id.tv_right);
        assertEquals("删除", del.getText().toString());
        del.performClick();
        // Runs pending main-thread messages before checking. Delete mode swaps the titles and
        // leaves only the three deletable rows.
        idle();
        assertEquals("取消|确认删除|王芳,李娜,周杰", del.getText() + "|" + ((TextView) employees.findViewById(R.id.btn_add)).getText()
                + "|" + names(staff));
        // Selects row 1 of the three deletable rows. Confirming removes clerk C002 on the server,
        // drops the list to four rows and leaves delete mode.
        rows(staff).getView(1, null, staff).performClick();
        employees.findViewById(R.id.btn_add).performClick();
        waitFor(() -> rows(staff).getCount() == 4);
        assertEquals("删除|张伟,刘洋,王芳,周杰", del.getText() + "|" + names(staff));
        assertNull(find("outletClerks", "oaId", "C002"));
        // The info tab's staff count falls from 3 to 2 without the detail screen being reopened.
        waitFor(() -> group(info, 0).contains(" 店员人数:2 "));

        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(2);
        View events = tab(d, FragmentAuditInfo.class).getView().findViewById(R.id.lv_infos);
        // Audit tab rows read "event|time|description".
        waitFor(() -> rows(events).getCount() == 2);
        assertEquals("提交申请|2024-01-06 11:00|张伟提交门店申请", row(events, 0));
    }

    /** 删除时服务器拒绝 (店员已不在): 提示原因, 行保留, 仍在删除状态 */
    @Test
    public void refusedDeleteKeepsRows() throws Exception {
        loginAs("13800000004");
        ActivityStoreDetail d = launch(ActivityStoreDetail.class, ActivityStoreDetail.createIntent(
                MyApplication.getInstance(), "S001", "西湖数码城一店", 1));
        View employees = tab(d, FragmentStoreEmployees.class).getView();
        ListView staff = (ListView) employees.findViewById(R.id.lv_employees);
        waitFor(() -> rows(staff).getCount() == 5);
        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
        d.findViewById(R.id.tv_right).performClick();
        idle();
        rows(staff).getView(2, null, staff).performClick();
        // The selected clerk C003 is removed on the server before confirming, so the delete
        // request is refused.
        server.data().getAsJsonArray("outletClerks").remove(find("outletClerks", "oaId", "C003"));
        employees.findViewById(R.id.btn_add).performClick();
        // The refusal reason appears in a dialog. Once it is closed, the screen stays in delete
        // mode with the same three rows.
        assertEquals("只能删除店员", tapDialog());
        assertEquals("取消|王芳,李娜,周杰", ((TextView) d.findViewById(R.id.tv_right)).getText() + "|" + names(staff));
    }

    /** 店员信息: 证件号和手机号打码, 退回原因; 修改打开编辑店员页, 改后状态变了, 返回时人员列表重新加载 */
    @Test
    public void employeeInfoAndEdit() throws Exception {
        loginAs("13800000004");
        ActivityStoreDetail d = launch(ActivityStoreDetail.class, ActivityStoreDetail.createIntent(
                MyApplication.getInstance(), "S001", "西湖数码城一店", 1));
        ListView staff = (ListView) tab(d, FragmentStoreEmployees.class).getView().findViewById(R.id.lv_employees);
        waitFor(() -> rows(staff).getCount() == 5);
        rows(staff).getView(4, null, staff).performClick();
        // Row 4 opens staff info. The controller is kept so the screen can be paused and resumed
        // after the server edit.
        ActivityController<ActivityEmployeeInfo> ec = Robolectric.buildActivity(ActivityEmployeeInfo.class, started()).setup();
        ActivityEmployeeInfo e = ec.get();
        waitFor(() -> ((TextView) e.findViewById(R.id.edt_name)).length() > 0);
        // The ID number and the phone number are shown with four digits masked by asterisks.
        assertEquals("周杰|店员|3301061996****3333|2024-03-05|139****1003|周杰|6217000000001003|建设银行古荡支行",
                String.join("|", text(e, R.id.edt_name), text(e, R.id.edt_job), text(e, R.id.edt_id), text(e, R.id.tv_joinTime),
                        text(e, R.id.edt_cellphone), text(e, R.id.edt_account), text(e, R.id.edt_cardNo), text(e, R.id.edt_bankName)));
        assertEquals("已退回，备注：身份证照片模糊", text(e, R.id.tv_auditError));
        e.findViewById(R.id.btn_modify).performClick();
        assertEquals("shopId=S001&assistantId=C003&pageType=5", page(started()));

        // Setting the clerk's status to 3 on the server and then pausing and resuming makes the
        // screen reload. The return note and the modify button disappear.
        find("outletClerks", "oaId", "C003").addProperty("status", 3);
        ec.pause().resume();
        waitFor(() -> e.findViewById(R.id.tv_auditError).getVisibility() == View.GONE);
        assertEquals(View.GONE, e.findViewById(R.id.btn_modify).getVisibility());
        e.findViewById(R.id.img_return).performClick();
        // Going back reloads the staff list, so row 4 shows the new state.
        waitFor(() -> row(staff, 4).equals("周杰|店员|待审核"));
    }

    /** 退回的门店: 备注提示, 修改打开编辑网点页; 改后状态变了, 返回时审核中门店列表中该行随之更新 */
    @Test
    public void returnedStoreEditedRowUpdated() throws Exception {
        loginAs("13800000004");
        ActivityController<ActivityStores> lc = Robolectric.buildActivity(ActivityStores.class, tile("审核中门店")).setup();
        View lv = lc.get().findViewById(R.id.lv_stores);
        waitFor(() -> rows(lv).getCount() == 3);
        assertEquals("古荡手机连锁学院路店,三墩家电门市店,蒋村手机店", names(lv));
        // Opens the third store under review, the returned one. The list is then stopped but kept
        // alive to receive the result.
        tapRow(lv, 2);
        Intent opened = started();
        lc.pause().stop();
        ActivityController<ActivityStoreDetail> dc = Robolectric.buildActivity(ActivityStoreDetail.class, opened).setup();
        View info = tab(dc.get(), StoreDetailFragment.class).getView();
        waitFor(() -> info.findViewById(R.id.tv_auditError).getVisibility() == View.VISIBLE);
        assertEquals("已退回，备注：门头照片缺失", ((TextView) info.findViewById(R.id.tv_auditError)).getText().toString());
        info.findViewById(R.id.btn_modify).performClick();
        // Modify opens the signed store-edit page with pageType=7 and the merchant and shop ids.
        assertEquals("pageType=7&businessId=M015&shopId=S015", page(started()));
        assertNull(nextStarted());

        // Status 4 set on the server is picked up on resume and hides the return note.
        find("outlets", "outletId", "S015").addProperty("status", 4);
        dc.pause().resume();
        waitFor(() -> info.findViewById(R.id.tv_auditError).getVisibility() == View.GONE);
        dc.get().findViewById(R.id.img_return).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dc.get()).getResultCode());
        dc.pause().stop().destroy();
        // Hands the detail's RESULT_OK back to the stored list activity, which then shows the
        // pending-review icon in row 2.
        returnResult(dc.get(), lc.get(), opened);
        assertEquals(R.drawable.store_state_verify_pending, shadowOf(((ImageView) rows(lv).getView(2, null, null)
                .findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins full row texts with commas, unlike names, which keeps only the first field of each
     * row.
     */
    private static String all(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(lv).getCount(); i++) sb.append(i > 0 ? "," : "").append(row(lv, i));
        return sb.toString();
    }
}
