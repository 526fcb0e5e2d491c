/*
 * Drives the agreement, business contract, contract detail and collection screens end to end under
 * Robolectric. Each test logs in with the same account, opens a screen from a home tile or an
 * intent, then clicks, pulls, types and picks as a user would. It checks both the rendered text,
 * compared as newline-separated strings, and the JSON records held in server.data() afterwards.
 * Expected dates are computed from today through day and due, so they never go stale. Agreement
 * counts can differ by one when an earlier test in the same run has already applied for an
 * agreement.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.contract.ActivityCollectionDetail;
import com.caldalor.sales.ui.contract.ActivityCollectionFeedback;
import com.caldalor.sales.ui.contract.ActivityCollections;
import com.caldalor.sales.ui.contract.ActivityMyContract;
import com.caldalor.sales.ui.contract.ContractDetailsActivity;
import com.caldalor.sales.ui.contract.ContractsActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 商户协议、业务合同、合同详情与催收: 从首页菜单起, 经替身服务器, 像用户那样操作 */
public class ContractsTest extends AppTestBase {

    /** 电子协议: 列表翻页, 状态筛选与排序, 申请新协议 (选类型), 重发到邮箱 */
    @Test
    public void myAgreements() throws Exception {
        loginAs("13800000004");
        ActivityMyContract a = launch(ActivityMyContract.class, tile("电子协议"));
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_contract);
        // The adapter is fetched once and read again after every later load, so these checks rely
        // on the list keeping the same adapter and only changing its count.
        ListAdapter rows = rows(ptr);
        waitFor(() -> rows.getCount() > 0);
        assertEquals("共有13个协议", text(a, R.id.tv_contract_count));
        // The counter reports 13 agreements while the first page holds 10, so the remaining three
        // must arrive through paging.
        assertEquals(10, rows.getCount());
        assertEquals("协议编号:XY2024041813\n关联商户: 暂未关联\n签约时间:2024-04-18\n重新发送\n", row(rows, 0));
        // Pulling with false is what loads the next page here: the count goes from 10 to 13 and
        // the last row is the oldest agreement.
        pull(ptr, false);
        waitFor(() -> rows.getCount() == 13);
        // This row has a linked merchant and no resend link, unlike row 0, so the resend action
        // appears only on some rows.
        assertEquals("协议编号:XY2024010501\n关联商户:西湖数码城\n签约时间:2024-01-05\n", row(rows, 12));

        // The status popup narrows the list: option 3 leaves 1 row and relabels the status text,
        // then option 1 leaves 3 rows.
        a.findViewById(R.id.ll_contract_status).performClick();
        popupItem(3);
        waitFor(() -> rows.getCount() == 1);
        assertEquals("未归档\n共有1个协议\n", text(a, R.id.tv_contract_status) + "\n" + text(a, R.id.tv_contract_count) + "\n");
        a.findViewById(R.id.ll_contract_status).performClick();
        popupItem(1);
        waitFor(() -> rows.getCount() == 3);
        a.findViewById(R.id.ll_contract_style).performClick();
        // Sorting keeps the count at 3, so the wait checks which agreement is now first instead of
        // checking the count.
        popupItem(2);
        waitFor(() -> row(rows, 0).contains("XY2024022206"));
        assertEquals("签约时间从远到近", text(a, R.id.tv_contract_sort));

        a.findViewById(R.id.tv_apply_contract).performClick();
        // The apply button opens a wheel, and pick(1) chooses index 1; the record the server
        // appended last then carries contractType "1".
        pick(1);
        waitFor(() -> dialogText().startsWith("协议已生成"));
        JsonObject made = last("agreements");
        assertEquals("1", made.get("contractType").getAsString());
        // The agreement number is generated when the request is made, so the expected dialog text
        // is built from the stored record.
        assertEquals("协议已生成\n已为你生成协议(编号" + made.get("contractNumber").getAsString()
                + "),并发送至你的邮箱:e1004@sales.example,请注意查收。若未收到邮件，请联系OA确认预留邮箱地址的正确性\n确定\n", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Confirming the dialog reloads the list under the current filter, taking it from 3 rows
        // to 4 with the new agreement.
        waitFor(() -> rows.getCount() == 4);

        // The row view is built with the real list as parent, and its resend link is clicked
        // directly, without selecting the row.
        rows.getView(1, null, ptr.getRefreshableView()).findViewById(R.id.tv_send_contract_again).performClick();
        waitFor(() -> dialogText().startsWith("协议已发送"));
        assertEquals("协议已发送\n已将协议(编号XY2024031509),再次发送至你的邮箱:e1004@sales.example,请注意查收。如未收到邮件,请联系OA确认预留邮箱地址的正确性。\n确定\n", dialogText());
        // Checks that the resend reached the server: the stored record's send counter reads 2.
        assertEquals(2, find("agreements", "contractNumber", "XY2024031509").get("sendTimes").getAsInt());
    }

    /** 电子协议上拉时连不上服务器: 转圈停下; 恢复后再上拉, 载入的是失败的那一页 */
    @Test
    public void agreementsFailedPageRetried() throws Exception {
        loginAs("13800000004");
        ActivityMyContract a = launch(ActivityMyContract.class, tile("电子协议"));
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_contract);
        ListAdapter rows = rows(ptr);
        waitFor(() -> rows.getCount() == 10);
        String url = System.getProperty("sales.server");
        // Loopback port 1 normally refuses connections, so the page-two request fails; finally
        // restores the address so later requests and tests reach the server again.
        System.setProperty("sales.server", "http://127.0.0.1:1");
        try {
            pull(ptr, false);
            // The list must still be refreshing right after the pull, so the wait below sees a
            // real end of the failed request rather than a pull that never started.
            assertTrue(ptr.isRefreshing());
            waitFor(() -> !ptr.isRefreshing());
        } finally {
            System.setProperty("sales.server", url);
        }
        // The same pull after recovery must load the page that failed, so the count grows past 10
        // instead of skipping a page.
        pull(ptr, false);
        waitFor(() -> rows.getCount() > 10); // 13 个, 先跑的测试新申请过协议时 14 个
        assertEquals("共有" + rows.getCount() + "个协议", text(a, R.id.tv_contract_count));
    }

    /** 业务合同: 产品、状态页签与"筛选"里的更多状态, 关键字, 日期范围, 翻页; 点合同打开详情 */
    @Test
    public void businessContracts() throws Exception {
        loginAs("13800000004");
        ContractsActivity a = launch(ContractsActivity.class, tile("业务合同"));
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabs);
        // page(a, 1) stays null until the "all" fragment has a view, so the wait covers tab
        // creation, fragment creation and the first load together.
        waitFor(() -> tabs.getChildCount() == 5 && page(a, 1) != null && rows(page(a, 1)).getCount() > 0);
        assertEquals("消费分期\n全部\n审核中\n已签约\n已激活\n筛选\n", text(a, R.id.tv_headTitle) + "\n" + texts(tabs));
        PullToRefreshListView all = page(a, 1);
        assertEquals(10, rows(all).getCount());
        // Each row shows two dates, both one day ago, computed from today so the data and the
        // expectation move together.
        assertEquals("周杰\n贷款金额：¥4999\n请于3日内补齐资料\n订单号：DD3C240001\n" + day(1) + "\n合同号：HT3C240001\n" + day(1) + "\n",
                row(rows(all), 0));
        // Pages hold 10: the first pull gives 20 and the second gives 24, at which point the data
        // is exhausted.
        pull(all, false);
        waitFor(() -> rows(all).getCount() == 20);
        pull(all, false);
        waitFor(() -> rows(all).getCount() == 24);
        // The "under review" tab loads on its own and holds 3 of the 24 contracts.
        waitFor(() -> rows(page(a, 2)).getCount() == 3);

        // The fifth tab is a filter that opens a popup of further statuses; item 2 renames the tab
        // and creates the page with type 5.
        tabs.getChildAt(4).performClick();
        popupItem(2);
        waitFor(() -> page(a, 5) != null && rows(page(a, 5)).getCount() == 1);
        assertEquals("已取消", ((TextView) tabs.getChildAt(4)).getText().toString());
        assertTrue(row(rows(page(a, 5)), 0).startsWith("卫兰\n"));

        EditText search = (EditText) a.findViewById(R.id.edt_search);
        search.setText("吴芳");
        // The keyword search runs on the IME search action and applies to every tab: "all" drops
        // to 1 row and tab 2 to 0.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(all).getCount() == 1);
        assertTrue(row(rows(all), 0).startsWith("吴芳\n"));
        waitFor(() -> rows(page(a, 2)).getCount() == 0);
        a.findViewById(R.id.iv_cancel).performClick();
        // After clearing with the cancel icon, another search action is needed to reload the
        // unfiltered 10 rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(all).getCount() == 10);

        a.findViewById(R.id.iv_date).performClick();
        View cal = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        MaterialCalendarView mcv = (MaterialCalendarView) cal.findViewById(R.id.calendarView);
        // java.sql.Date.valueOf parses the yyyy-MM-dd text from day into a Date, so the range runs
        // from ten days ago to two days ago.
        mcv.setDateSelected(CalendarDay.from(java.sql.Date.valueOf(day(2))), true);
        mcv.setDateSelected(CalendarDay.from(java.sql.Date.valueOf(day(10))), true);
        cal.findViewById(R.id.btnSubmit).performClick();
        // The range leaves 6 rows in "all" and 1 under review; the sixth row is the oldest in the
        // range.
        waitFor(() -> rows(all).getCount() == 6);
        assertTrue(row(rows(all), 5).startsWith("褚强\n"));
        waitFor(() -> rows(page(a, 2)).getCount() == 1);

        a.findViewById(R.id.tv_headTitle).performClick();
        popupItem(1);
        // The old product's rows can stay on screen until the reload finishes, so the wait checks
        // the title, the count and the first row together.
        waitFor(() -> "现金分期".equals(text(a, R.id.tv_headTitle)) && rows(page(a, 1)).getCount() == 6 && row(rows(page(a, 1)), 0).startsWith("金鑫"));
        // The second product rebuilds the tabs with different labels, and its rows show a credit
        // amount line.
        assertEquals("全部\n审核中\n审核通过\n已激活\n筛选\n", texts(tabs));
        assertEquals("金鑫\n贷款金额：¥20000\n授信金额：¥40000\n订单号：DDXJ240001\n" + day(2) + "\n合同号：HTXJ240001\n" + day(2) + "\n",
                row(rows(page(a, 1)), 0));
        // Only the started intent is checked; extras sorts its keys so the expected text does not
        // depend on Bundle order.
        page(a, 1).getRefreshableView().performItemClick(null, 2, 2);
        Intent detail = nextStarted();
        // The regex strips everything up to the last dot of the short class name, leaving only the
        // simple activity name.
        assertEquals("ContractDetailsActivity{id=HTXJ240003, index_type=2, orderId=DDXJ240003, type=1, userId=C027}",
                detail.getComponent().getShortClassName().replaceAll(".*\\.", "") + extras(detail));
        ContractDetailsActivity d = launch(ContractDetailsActivity.class, detail);
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.tabs)).getChildCount() == 2);
        assertEquals("陶然\n已激活\n合同编号：HTXJ240003\n合同类型：现金分期\n", texts(d.findViewById(R.id.llt_infos)));
        // The repayment day is the day of the month eleven days ago; for example, on the 20th it
        // reads as the 9th.
        assertTrue(tab(d, 0).contains("\n期数 12期\n月还款额 4566.67元\n每月还款日 每月" + java.time.LocalDate.now().minusDays(11).getDayOfMonth()
                + "日\n推荐门店 文三路家电行总店\n服务经理 刘洋\n客户经理 张伟\n"));
    }

    /** 合同详情: 消费分期合同 (合同、客户两页; 改客户手机号, 先经格式检查); 逾期合同 (合同、还款、客户三页) */
    @Test
    public void contractDetail() throws Exception {
        loginAs("13800000004");
        // Arguments are contract id, customer id, order id and two ints; the overdue launch below
        // passes an empty order id and 2 as the last int, and it gets three tabs instead of two.
        ContractDetailsActivity d = launch(ContractDetailsActivity.class,
                ContractDetailsActivity.createIntent(MyApplication.getInstance(), "HT3C240004", "C004", "DD3C240004", 1, 1));
        ViewGroup tabs = (ViewGroup) d.findViewById(R.id.tabs);
        waitFor(() -> tabs.getChildCount() > 0);
        assertEquals("王磊\n会员\n合同编号：HT3C240004\n合同类型：消费分期\n西湖数码城二店\n|合同信息\n客户信息\n",
                texts(d.findViewById(R.id.llt_infos)) + "|" + texts(tabs));
        // The substring skips the leading newline that tab produces for an empty first row and
        // stops before the repayment day line, which depends on today's date.
        assertEquals("申请时间 " + day(5) + "\n激活时间 --\n商品价格 3199.00元\n首付金额 600.00元\n贷款金额 2599.00元\n期数 18期\n月还款额 165.18元\n",
                tab(d, 0).substring(1, tab(d, 0).indexOf("每月还款日")));
        tabs.getChildAt(1).performClick();
        // Idling the main looper lets the pager attach the selected fragment's view before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View customer = fragment(d, 1).getView();
        assertEquals("职业\n学生\n手机号码\n13905710148\n修改\n", texts(customer));
        customer.findViewById(R.id.tv_remark).performClick();
        Dialog vin = ShadowDialog.getLatestDialog();
        assertEquals("修改客户手机号\n13905710148\n取消\n确定\n", texts(vin.getWindow().getDecorView()));
        ((EditText) vin.findViewById(R.id.edt_vin)).setText("12912345678");
        vin.findViewById(R.id.btn_pos).performClick();
        assertTrue(vin.isShowing() && texts(vin.getWindow().getDecorView()).contains("手机号码格式不正确"));
        ((EditText) vin.findViewById(R.id.edt_vin)).setText("13912345678");
        vin.findViewById(R.id.btn_pos).performClick();
        // The valid number closes the dialog, updates the field, shows a toast and is stored on
        // the customer record.
        waitFor(() -> "13912345678".equals(((TextView) customer.findViewById(R.id.tv_phone)).getText().toString()));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", find("contractCustomers", "customerId", "C004").get("mobile").getAsString());

        ContractDetailsActivity o = launch(ContractDetailsActivity.class,
                ContractDetailsActivity.createIntent(MyApplication.getInstance(), "HT3C240015", "C015", "", 1, 2));
        ViewGroup tabs2 = (ViewGroup) o.findViewById(R.id.tabs);
        waitFor(() -> tabs2.getChildCount() > 0);
        assertEquals("尤佳\n已激活\n逾期\nM2+\n合同编号：HT3C240015\n合同类型：消费分期\n西湖数码城一店\n|合同信息\n还款信息\n客户信息\n",
                texts(o.findViewById(R.id.llt_infos)) + "|" + texts(tabs2));
        tabs2.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // due(124, 2) is the date 124 days ago moved forward two months, the due date of the
        // second term of a contract signed on that day.
        assertEquals("\n贷款本金 3999.00元\n贷款期数 12期\n每期还款额 365.24元\n最近应还期 第4期\n最近还款日期 " + due(124, 2)
                + "\n最近已还期 第2期\n欠款总额 746.98元\n当前逾期期 第2期\n当前逾期天数 33天\n历史逾期期数 0\n历史逾期天数 0\n"
                + "注：以上还款信息仅供参考，以实际账单为准\n", tab(o, 1));
        tabs2.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(o, 2).startsWith("\n基本信息\n职业 自由职业\n手机号码 13905710555\n联系人信息\n性别 男\n"));
    }

    /** 催收提醒: 列表翻页, 案件详情, 申请延期, 提交催收反馈 (结果、金额、备注) */
    @Test
    public void collections() throws Exception {
        loginAs("13800000004");
        ActivityCollections a = launch(ActivityCollections.class, tile("催收提醒"));
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_contracts);
        ListAdapter rows = rows(ptr);
        waitFor(() -> rows.getCount() > 0);
        assertEquals(10, rows.getCount());
        assertEquals("朱琳\n13905710481\n贷款金额：4999.00元\n合同编号：HT3C240013\n", row(rows, 0));
        pull(ptr, false);
        waitFor(() -> rows.getCount() == 12);
        // The end-of-list text is read from the inner ListView's adapter at position 12, one past
        // the 12 data rows counted by rows.
        assertEquals("没有更多了", ((TextView) ptr.getRefreshableView().getAdapter().getView(12, null, ptr)).getText().toString());
        ptr.getRefreshableView().performItemClick(null, 1, 1);
        ActivityCollectionDetail d = launch(ActivityCollectionDetail.class, nextStarted());
        ExpandableListView groups = (ExpandableListView) d.findViewById(R.id.epl_infos);
        // Groups arrive asynchronously, and group joins each group's title and rows with spaces.
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(group(groups, 0).startsWith("合同信息 合同编号 HT3C240014 所在城市 杭州市 合同金额 3499.00元 贷款期数 12期 放款渠道 自有资金 "));
        assertTrue(group(groups, 1).startsWith("客户信息 客户姓名 秦川 身份证号 330106199003151098 手机号码 13905710518 "));
        // The stored figures must agree: remaining interest 280.00 plus remaining principal
        // 2915.80 gives the remaining total of 3195.80.
        assertTrue(group(groups, 3).startsWith("还款信息 剩余应还总额 3195.80元 剩余利息 280.00元 剩余本金 2915.80元 已还总额 639.16元 "));
        assertTrue(group(groups, 4).startsWith("还款计划 期数 3期 应还日期 " + due(111, 3) + " 应还金额 319.58元 "));

        Button delay = (Button) d.findViewById(R.id.btn_delay);
        assertEquals(View.VISIBLE, delay.getVisibility());
        delay.performClick();
        // The delay button hides itself once the request succeeds, and the reminder's repay status
        // on the server becomes 2.
        waitFor(() -> delay.getVisibility() == View.GONE);
        assertEquals("延期申请已提交\n确定\n", dialogText());
        assertEquals(2, find("collectionReminders", "remindId", "R002").get("currentRepayStatus").getAsInt());

        d.findViewById(R.id.btn_feedback).performClick();
        ActivityCollectionFeedback f = launch(ActivityCollectionFeedback.class, nextStarted());
        // The remark counter starts at 0/200 and counts characters; the five-character remark
        // below makes it 5/200.
        assertEquals("催收反馈\n催收结果\n请选择催收结果\n还款金额\n0/200\n提交\n", texts(f.findViewById(android.R.id.content)));
        f.findViewById(R.id.tv_detail).performClick();
        // pick(1) chooses the second result, which is stored as code 2 and shown as "repaid".
        pick(1);
        ((EditText) f.findViewById(R.id.edt_amount)).setText("500");
        ((EditText) f.findViewById(R.id.edt_mark)).setText("客户已转账");
        assertEquals("催收反馈\n催收结果\n已还款\n还款金额\n500\n客户已转账\n5/200\n提交\n", texts(f.findViewById(android.R.id.content)));
        f.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> dialogText().equals("反馈已提交\n确定\n"));
        JsonObject fb = find("collectionReminders", "remindId", "R002").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        // code is concatenated as a JsonElement, so a numeric code prints without quotes; amount
        // and remark go through getAsString.
        assertEquals("2 500 客户已转账", fb.get("code") + " " + fb.get("amount").getAsString() + " " + fb.get("remark").getAsString());
        // The dialog's negative button closes the feedback page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(f.isFinishing());
    }

    // ---------- 公用 ----------

    static android.support.v4.app.Fragment fragment(ContractDetailsActivity d, int i) {
        // Reads the page from the pager's FragmentPagerAdapter by position; callers idle the
        // looper first so its view exists.
        ViewPager pager = (ViewPager) d.findViewById(R.id.pager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** 合同详情第 i 页列表的全部行 */
    static String tab(ContractDetailsActivity d, int i) {
        ListView lv = (ListView) fragment(d, i).getView().findViewById(R.id.lv_info);
        StringBuilder sb = new StringBuilder();
        // Each row is squeezed onto one line, with inner newlines turned into spaces and the ends
        // trimmed.
        for (int k = 0; k < lv.getAdapter().getCount(); k++) sb.append(texts(lv.getAdapter().getView(k, null, lv)).replace('\n', ' ').trim()).append('\n');
        // Runs of newlines are collapsed so empty rows add nothing; a leading newline survives
        // when the first row is empty.
        return sb.toString().replaceAll("\n+", "\n");
    }

    /** 案件详情第 g 组: 标题和各行, 以空格分隔 */
    static String group(ExpandableListView lv, int g) {
        android.widget.ExpandableListAdapter ea = lv.getExpandableListAdapter();
        // The group view is built as expanded, and every child view follows it, so rows are read
        // even if the group is collapsed on screen.
        StringBuilder sb = new StringBuilder(texts(ea.getGroupView(g, true, null, lv)));
        for (int k = 0; k < ea.getChildrenCount(g); k++) sb.append(texts(ea.getChildView(g, k, false, null, lv)));
        return sb.toString().replace('\n', ' ');
    }

    /** 业务合同第 type 页的列表, 页签未到时为 null */
    static PullToRefreshListView page(ContractsActivity a, int type) {
        // The fragment list is checked for null before iterating; every fragment is expected to
        // carry arguments with an int "type".
        if (a.getSupportFragmentManager().getFragments() == null) return null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment without a view yields null, so callers keep waiting instead of reading a
            // half-built page.
            if (f != null && f.getArguments().getInt("type") == type && f.getView() != null) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.ptlv_contracts);
            }
        }
        return null;
    }

    /** 距今 daysAgo 天的日期 yyyy-MM-dd */
    static String day(int daysAgo) {
        return java.time.LocalDate.now().minusDays(daysAgo).toString();
    }

    /** 距今 daysAgo 天所签合同的第 term 期应还日 */
    static String due(int daysAgo, int term) {
        // plusMonths clamps to the end of a shorter month, so the 31st plus one month lands on the
        // 30th of a 30-day month.
        return java.time.LocalDate.now().minusDays(daysAgo).plusMonths(term).toString();
    }

    static String extras(Intent i) {
        // A TreeMap orders the extras by key, so toString is stable regardless of Bundle iteration
        // order.
        java.util.TreeMap<String, Object> m = new java.util.TreeMap<>();
        for (String k : i.getExtras().keySet()) m.put(k, i.getExtras().get(k));
        return m.toString();
    }

    static String row(ListAdapter rows, int i) {
        // A fresh ListView is used as parent and no view is recycled, so every call builds a new
        // row view.
        return texts(rows.getView(i, null, new ListView(MyApplication.getInstance())));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog exists, so startsWith and equals checks inside
        // waitFor cannot throw.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }


    /** 在弹出的选项滚轮上选第 i 项并确定 */
    static void pick(int i) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the first NumberPicker found depth-first in the latest AlertDialog; setValue fires
        // no change listener, so only the final value counts at confirm.
        NumberPicker np = (NumberPicker) first(d.getWindow().getDecorView(), NumberPicker.class);
        np.setValue(i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View first(View v, Class<?> type) {
        // Pre-order depth-first search that returns v itself when it matches and null when nothing
        // in the tree does.
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    static JsonObject last(String list) {
        com.google.gson.JsonArray l = server.data().getAsJsonArray(list);
        // Returns the most recently appended record in the named array; it throws on an empty
        // array.
        return l.get(l.size() - 1).getAsJsonObject();
    }
}
