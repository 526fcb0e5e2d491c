/*
 * Drives the report screens under Robolectric by logging in, opening either the data tab of the
 * main screen or the indicator drill-down and another person's report directly, and then comparing
 * the page's full visible text with the expected rows. Dates and hours are changed through the
 * app's own picker dialogs, using pickDate and pickHour. Expected dates come from day(), so every
 * assertion is relative to the current day. Each step that reloads data is followed by a waitFor
 * on the changed text before the next step reads or clicks. clickRow and extras are
 * package-visible because RiskReportsTest reuses them.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.base.ValueBean;
import com.caldalor.sales.ui.data.ReportActvity;
import com.caldalor.sales.ui.data.ReportIndexActivity;
import com.caldalor.sales.ui.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 战报: 数据页签的时段与日期, 指标下钻 (下属/团队), 他人战报 (屏幕加高, 列表各行都能排下) */
@Config(qualifiers = "h1200dp")
public class ReportsTest extends AppTestBase {

    /**
     * Shifts today by -daysAgo days and formats the result, so a negative value gives a future
     * date. For example, day(1, "yyyyMMdd") is yesterday as eight digits, the same form the app
     * writes into the date extra.
     */
    private static String day(int daysAgo, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /** 张伟登录, 数据页签换到 daysAgo 天前的日报 */
    private static View dataTab(int daysAgo) throws Exception {
        // The expected names and figures in the tests that open the data tab all belong to the
        // account with this mobile number.
        loginAs("13800000004");
        MainActivity main = launch(MainActivity.class, null);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("数据").getView();
        // The date is picked only after the first load has shown tv_refresh.
        waitFor(() -> page.findViewById(R.id.tv_refresh).getVisibility() == View.VISIBLE);
        // Picking a date reloads the page, and the daily-report header appearing marks that reload
        // as finished.
        pickDate(page.findViewById(R.id.iv_calendar), daysAgo);
        waitFor(() -> texts(page).contains("的日战报"));
        return page;
    }

    /**
     * Reaches the DatePicker as the first child of the first child of the dialog's custom view, so
     * it depends on how the app builds that dialog. A negative daysAgo or one too far back makes
     * the app answer with a message dialog instead of reloading.
     */
    private static void pickDate(View button, int daysAgo) {
        button.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is also what DatePicker.updateDate expects.
        // Calendar.DATE is the day of the month.
        c.add(Calendar.DATE, -daysAgo);
        ((DatePicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // The positive button runs the app's date handler. Idling then runs whatever that handler
        // posted to the main looper.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 时段选择器 ("9".."24") 选中第 index 项 */
    private static void pickHour(View button, int index) {
        // The index counts from the first value "9". As the later assertions show, index 2 gives
        // 11:00 and index 7 gives 16:00.
        button.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).setValue(index);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 像用户那样点下拉列表中名称为 name 的一行 (列表自带的下拉头和摘要头也算位置) */
    static void clickRow(PullToRefreshListView ptr, String name) {
        // Adapter positions include the list's own header rows, so the found position is passed as
        // both position and id. The view argument may be null.
        ListView lv = ptr.getRefreshableView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Only ValueBean items are matched. The first item whose value equals name is clicked,
            // and if none matches the test fails.
            if (item instanceof ValueBean && name.equals(((ValueBean) item).getValue())) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in list");
    }

    /**
     * Renders an intent as its simple class name followed by its extras sorted by key, for example
     * "ReportActvity{date=20240101, hour=null, ...}". The regex drops everything up to the last
     * dot. The TreeMap sorts the keys and supplies the braces and comma layout. A null extra
     * prints as null, and the intent must carry extras.
     */
    static String extras(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + new java.util.TreeMap<String, Object>() {{
                    for (String k : i.getExtras().keySet()) put(k, i.getExtras().get(k));
                }};
    }

    /** 数据页签 (职务1): 选时段看昨日截至11点的实时战报; 点"放款"打开该指标的下钻 */
    @Test
    public void myReportByHourOpensIndex() throws Exception {
        // Yesterday is recent enough for the hour button to be shown.
        View page = dataTab(1);
        // Index 2 selects hour 11, which is why the header shows 11:00 and the opened intent
        // carries hour=11.
        pickHour(page.findViewById(R.id.iv_time), 2);
        waitFor(() -> texts(page).contains("实时战报"));
        assertEquals("张伟的实时战报\n数据更新时间：" + day(1, "yyyy-MM-dd") + " 11:00 \n注：时报数据为实时统计，最终以日报为准\n"
                + "POS\n现金\n现金贷\n指标\n件数\n金额\n申请\n3件\n20000元\n放款\n2件\n16000元\n", texts(page));
        ((ListView) page.findViewById(R.id.lv_reports)).performItemClick(null, 2, 2);
        assertEquals("ReportIndexActivity{dataChildIndex=C02, date=" + day(1, "yyyyMMdd") + ", hour=11, id=U1004, index_type=B01, "
                + "name=放款, reportType=2, storeName=现金贷, type=cash}", extras(nextStarted()));
    }

    /** 日期规则: 今天之后与40天之前的日期被拒并提示; 前天之前的日期没有时段按钮 */
    @Test
    public void dateRules() throws Exception {
        // Three days back is beyond the range that offers hours, so iv_time is hidden.
        View page = dataTab(3);
        assertEquals(View.GONE, page.findViewById(R.id.iv_time).getVisibility());
        // -1 is tomorrow. The app refuses it with a message dialog, which is dismissed before the
        // next pick.
        pickDate(page.findViewById(R.id.iv_calendar), -1);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无法查询当前时间之后的战报！"));
        ShadowDialog.getLatestDialog().dismiss();
        // 40 days back is already rejected, so the allowed range ends before 40 days.
        pickDate(page.findViewById(R.id.iv_calendar), 40);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无法查询当前时间40天之前的战报！"));
        ShadowDialog.getLatestDialog().dismiss();
        // Two days back brings the hour button back, which marks the edge of the hourly range.
        pickDate(page.findViewById(R.id.iv_calendar), 2);
        waitFor(() -> page.findViewById(R.id.iv_time).getVisibility() == View.VISIBLE);
    }

    /**
     * Builds the drill-down intent for the 放款 indicator of 现金贷 on yesterday's date, with owner as
     * the report owner's id and code as dataChildIndex. A null hour means the daily figures.
     * Callers override any default by calling putExtra again with the same key.
     */
    private static Intent index(String owner, String hour, String code) {
        return new Intent(MyApplication.getInstance(), ReportIndexActivity.class).putExtra("id", owner).putExtra("storeName", "现金贷")
                .putExtra("name", "放款").putExtra("date", day(1, "yyyyMMdd")).putExtra("hour", hour).putExtra("dataChildIndex", code)
                .putExtra("index_type", "B01").putExtra("type", "cash").putExtra("reportType", 2);
    }

    /** 指标下钻 (职务3): 本人合计与各下属; 下拉换指标, 换日期; 点下属打开其战报 */
    @Test
    public void indexBySubordinate() throws Exception {
        loginAs("13800000004");
        // A null hour opens the daily drill-down, which shows the later update time (15:00) and
        // larger totals than the 11:00 hourly view.
        Activity a = launch(ReportIndexActivity.class, index("U1004", null, "C02"));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("刘洋"));
        assertEquals("现金贷-放款\n张伟\n更新时间：" + day(1, "yyyy-MM-dd") + " 15:00 \n3\n件数(件)\n24000\n金额(元)\n"
                + "放款\n下属\n姓名\n件数\n金额\n刘洋\n1件\n8000元\n", texts(root));
        // The subordinate/team switch is not shown for this account.
        assertEquals(View.GONE, a.findViewById(R.id.sg_type).getVisibility());
        // The header opens the indicator popup, and item 0 is 申请, as the next header shows.
        a.findViewById(R.id.llt_head).performClick();
        popupItem(0);
        waitFor(() -> texts(root).startsWith("现金贷-申请\n张伟\n更新时间：" + day(1, "yyyy-MM-dd") + " 11:00 \n3\n件数(件)\n20000\n"));
        waitFor(() -> texts(root).endsWith("刘洋\n0件\n0元\n"));
        // In the drill-down the date dialog hangs on iv_time. Picking today reloads both the
        // totals and the subordinate row.
        pickDate(a.findViewById(R.id.iv_time), 0);
        waitFor(() -> texts(root).contains(day(0, "yyyy-MM-dd") + " 9:00 \n3\n件数(件)\n15000\n") && texts(root).endsWith("刘洋\n1件\n5000元\n"));
        clickRow((PullToRefreshListView) a.findViewById(R.id.ptrl_reports), "刘洋");
        // The row opens the subordinate's own report with the drill-down's current date. The hour
        // stays null and reportType is 2.
        assertEquals("ReportActvity{date=" + day(0, "yyyyMMdd") + ", hour=null, id=U1005, name=刘洋, reportType=2}", extras(nextStarted()));
    }

    /** 按团队 (销售经理): 团队/区域两级按钮, 各级团队合计; 按时段的下钻截至该小时; 点团队打开负责人的战报 */
    @Test
    public void indexByTeamLevel() throws Exception {
        loginAs("13800000002");
        // The hour "11" limits every figure in this drill-down to 11:00.
        Activity a = launch(ReportIndexActivity.class, index("U1002", "11", "C02"));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).endsWith("下属\n姓名\n件数\n金额\n陈晓\n7件\n66000元\n"));
        // rb_team replaces the subordinate list with a team list that has two level buttons. The
        // first level is selected at first.
        a.findViewById(R.id.rb_team).performClick();
        waitFor(() -> texts(root).endsWith("团队\n团队\n区域\n团队\n件数\n金额\n西湖一组\n7件\n66000元\n"));
        // rbt_two moves to the second level. The total stays at 7 and 66000, now under one region
        // row.
        a.findViewById(R.id.rbt_two).performClick();
        waitFor(() -> texts(root).endsWith("团队\n团队\n区域\n团队\n件数\n金额\n西湖销售部\n7件\n66000元\n"));
        // Index 7 is hour 16, so the totals grow to 8 items and 74000. The opened report below
        // carries hour=16.
        pickHour(a.findViewById(R.id.iv_time), 7);
        waitFor(() -> texts(root).endsWith("西湖销售部\n8件\n74000元\n"));
        clickRow((PullToRefreshListView) a.findViewById(R.id.ptrl_reports), "西湖销售部");
        // A team row opens its head's report rather than a team page, with reportType 1.
        assertEquals("ReportActvity{date=" + day(1, "yyyyMMdd") + ", hour=16, id=U1002, name=李明, reportType=1}", extras(nextStarted()));
    }

    /** 选了第2级团队后, 刷新返回的级别变少 (服务器上少了一级团队): 不崩溃, 改选第1级 */
    @Test
    public void fewerTeamLevelsSelectFirst() throws Exception {
        loginAs("13800000002");
        Activity a = launch(ReportIndexActivity.class, index("U1002", "11", "C02"));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("陈晓"));
        a.findViewById(R.id.rb_team).performClick();
        a.findViewById(R.id.rbt_two).performClick();
        waitFor(() -> texts(root).endsWith("团队\n团队\n区域\n团队\n件数\n金额\n西湖销售部\n7件\n66000元\n"));
        // The stub server's shared data is changed in place, so the team is put back in finally.
        // This keeps later tests from seeing one team fewer.
        JsonArray teams = server.data().getAsJsonArray("teams");
        JsonElement group = teams.remove(2); // 西湖一组
        try {
            // The refresh reads the reduced data while the second level is still selected.
            pull(a.findViewById(R.id.ptrl_reports), true);
            waitFor(() -> texts(root).endsWith("团队\n区域\n团队\n件数\n金额\n西湖销售部\n0件\n0元\n"));
            // With the second level gone, the screen falls back to the first level button and
            // shows zero totals instead of failing.
            assertTrue(((RadioButton) a.findViewById(R.id.rbt_one)).isChecked());
        } finally {
            teams.add(group);
        }
    }

    /** 逾期看板的指标为四列: 摘要三项, 下属行四列 */
    @Test
    public void riskIndexHasFourColumns() throws Exception {
        loginAs("13800000004");
        // The risk codes replace the cash defaults from index(), because putExtra overwrites
        // existing keys.
        Activity a = launch(ReportIndexActivity.class, index("U1004", null, "R01").putExtra("storeName", "逾期").putExtra("name", "首期逾期")
                .putExtra("index_type", "B03").putExtra("type", "risk"));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("刘洋"));
        // The risk indicator shows three summary cells and four list columns, while the cash
        // indicators show two cells and three columns.
        assertEquals("逾期-首期逾期\n张伟\n更新时间：" + day(1, "yyyy-MM-dd") + " 18:00 \n2\n逾期件数(件)\n3000\n逾期金额(元)\n1\n催回件数(件)\n"
                + "首期逾期\n下属\n姓名\n逾期件数\n逾期金额\n催回件数\n刘洋\n0件\n0元\n0件\n", texts(root));
    }

    /** 他人战报 (职务2): 下钻打开的页面显示该人本人及下属的战报, 返回按钮关闭页面 */
    @Test
    public void anotherPersonsReport() throws Exception {
        loginAs("13800000004");
        // Launching ReportActvity directly with another user's id shows that person's report under
        // the logged-in account.
        Activity a = launch(ReportActvity.class, new Intent(MyApplication.getInstance(), ReportActvity.class)
                .putExtra("id", "U1005").putExtra("name", "刘洋").putExtra("date", day(1, "yyyyMMdd")).putExtra("reportType", 2));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("8000元"));
        assertEquals("刘洋的日战报\n数据更新时间：" + day(1, "yyyy-MM-dd") + " 16:00 \nPOS\n现金\n现金贷\n指标\n件数\n金额\n放款\n1件\n8000元\n",
                texts(root));
        // rb_pos switches the product, and the list header and figures change to POS贷.
        a.findViewById(R.id.rb_pos).performClick();
        waitFor(() -> texts(root).endsWith("POS贷\n指标\n件数\n金额\n放款\n2件\n6000元\n"));
        // The return button finishes the activity, which isFinishing confirms.
        a.findViewById(R.id.iv_return).performClick();
        assertTrue(a.isFinishing());
    }
}
