/*
 * Tests the overdue reports: the personal page broken down by subordinate, team pages with level
 * buttons, and the overdue customer detail with its filters and sort order. Screens are opened
 * from the home tile or by launching the activities with explicit extras. The visible text is then
 * compared with the expected bucket counts and rows. Clicks are checked through the intent extras
 * that extras() renders. Tests that change the stub server's shared data restore it in finally.
 */
package com.caldalor.sales;

import static com.caldalor.sales.ReportsTest.clickRow;
import static com.caldalor.sales.ReportsTest.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.contract.ContractDetailsActivity;
import com.caldalor.sales.ui.data.RiskDetailActivity;
import com.caldalor.sales.ui.data.RiskReportsActivity;
import com.caldalor.sales.ui.data.RiskSubordinateFragment;
import com.caldalor.sales.ui.data.RiskTeamFragment;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 逾期报表: 个人 (按下属), 团队各级, 逾期客户明细的筛选与排序 (屏幕加高, 列表各行都能排下) */
@Config(qualifiers = "h1200dp")
public class RiskReportsTest extends AppTestBase {

    /**
     * The four overdue-day buckets. This header appears both in the summary and above each section
     * of the list.
     */
    private static final String LABELS = "1-9天\n10-28天\n29天\n29天以上\n";

    /**
     * Formats yesterday as yyyy-MM-dd, which the pages show as their update or cut-off date.
     */
    private static String updated() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** 登录后在首页点"逾期报表" */
    private static RiskReportsActivity fromHomeTile(String mobile, String code) throws Exception {
        loginAs(mobile);
        // The user code is set after login. The opened report's source extra carries it, as the
        // detail intent asserted in personBySubordinate shows.
        UserInfo.getInstance().setUserCode(code);
        return launch(RiskReportsActivity.class, tile("逾期报表"));
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of the given class, and fails the test
        // when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls + " not shown");
    }

    /** 个人逾期 (职务4, 首页菜单9): 本人及下属的各档人数, 按在职下属列出; 点段标题行不打开页面, 点下属打开其报表, 点数字打开该档客户明细 */
    @Test
    public void personBySubordinate() throws Exception {
        RiskReportsActivity a = fromHomeTile("13800000004", "E1004");
        View page = page(a, RiskSubordinateFragment.class);
        waitFor(() -> texts(page).contains("刘洋"));
        // The four summary counts are followed by the bucket labels, a hint, the active-staff
        // section header and one row per active subordinate.
        assertEquals("3人\n4人\n1人\n6人\n" + LABELS + "点击数字可查看逾期客户明细\n在职人员\n销售姓名\n" + LABELS + "刘洋\n0人\n0人\n1人\n1人\n", texts(page));
        assertEquals("更新时间：" + updated() + " ", ((android.widget.TextView) a.findViewById(R.id.tv_refresh)).getText().toString());
        // Section title rows are list items too, but clicking one starts no activity, so
        // nextStarted returns null.
        clickRow(page.findViewById(R.id.ptrl_risk), "在职人员");
        assertNull(nextStarted());
        clickRow(page.findViewById(R.id.ptrl_risk), "刘洋");
        // A subordinate row reopens the same activity for that person, with their ids and a source
        // code.
        assertEquals("RiskReportsActivity{id=U1005, name=刘洋, source=03, userId=E1005}", extras(nextStarted()));
        // tv_value1 is the first bucket's count in the summary. It opens the customer detail for
        // the logged-in user with index_type 1 and type 1.
        page.findViewById(R.id.tv_value1).performClick();
        assertEquals("RiskDetailActivity{id=U1004, ids=, index_type=1, name=张伟, source=E1004, type=1}", extras(nextStarted()));
    }

    /** 团队逾期 (职务5 先显示团队页): 管辖的团队只有一级; 点团队打开该团队的逾期客户明细; 切到下属页 */
    @Test
    public void teamReport() throws Exception {
        RiskReportsActivity a = fromHomeTile("13800000003", "E1003");
        View team = page(a, RiskTeamFragment.class);
        waitFor(() -> texts(team).contains("西湖一组"));
        assertEquals("团队\n4人\n5人\n1人\n7人\n" + LABELS + "点击团队可查看逾期客户明细\n西湖一组\n4人\n5人\n1人\n7人\n",
                texts(team));
        clickRow(team.findViewById(R.id.ptrl_risk), "西湖一组");
        // A team row opens the detail for the whole team, with the team id in ids, index_type 5
        // and type 2.
        assertEquals("RiskDetailActivity{id=U1003, ids=T3, index_type=5, name=西湖一组, source=E1003, type=2}", extras(nextStarted()));
        a.findViewById(R.id.rb_subordinate).performClick();
        // rb_subordinate moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_risk)).getCurrentItem());
    }

    /** 级别切换 (职务6 先显示下属页): 团队、区域两级, 区域含本人名下的合同; 切回团队用缓存 (其间服务器数据已变) */
    @Test
    public void teamLevels() throws Exception {
        loginAs("13800000002");
        // With source "06" the activity starts on page 1, the subordinate page, although the team
        // fragment is also attached and loaded.
        RiskReportsActivity a = launch(RiskReportsActivity.class, new Intent(MyApplication.getInstance(), RiskReportsActivity.class)
                .putExtra("id", "U1002").putExtra("userId", "E1002").putExtra("source", "06").putExtra("name", "李明"));
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_risk)).getCurrentItem());
        View team = page(a, RiskTeamFragment.class);
        waitFor(() -> texts(team).endsWith("西湖一组\n4人\n5人\n1人\n7人\n"));
        // Only the team and area levels exist here, so the city button is hidden.
        assertEquals(View.GONE, team.findViewById(R.id.rbt_city).getVisibility());
        team.findViewById(R.id.rbt_area).performClick();
        // The area level adds contracts held under the user's own name, so the last bucket grows
        // from 7 to 8.
        waitFor(() -> texts(team).startsWith("团队\n区域\n4人\n5人\n1人\n8人\n") && texts(team).endsWith("西湖销售部\n4人\n5人\n1人\n8人\n"));
        // Removing this contract's repayment plan changes what the server would now return. The
        // team view must still show 7, which shows that switching back uses the cached level.
        JsonObject zhu = ContractsTest.find("businessContracts", "contractNo", "HT3C240013");
        com.google.gson.JsonElement plan = zhu.remove("repayment");
        try {
            team.findViewById(R.id.rbt_team).performClick();
            waitFor(() -> texts(team).endsWith("西湖一组\n4人\n5人\n1人\n7人\n"));
        } finally {
            zhu.add("repayment", plan);
        }
    }

    /** 离职下属另起一段; 点段后的人打开他本人 (两段标题行不错位) */
    @Test
    public void separatedSubordinates() throws Exception {
        // The seventh user is marked as departed so that they move into a second section, and the
        // finally block restores status 3.
        JsonObject sun = server.data().getAsJsonArray("users").get(6).getAsJsonObject();
        sun.addProperty("oaStatus", 2);
        try {
            loginAs("13800000003");
            RiskReportsActivity a = launch(RiskReportsActivity.class, new Intent(MyApplication.getInstance(), RiskReportsActivity.class)
                    .putExtra("id", "U1003").putExtra("userId", "E1003").putExtra("source", "05").putExtra("name", "陈晓"));
            View page = page(a, RiskSubordinateFragment.class);
            waitFor(() -> texts(page).contains("孙磊"));
            // The substring skips the summary. It starts at the first active-staff header, so both
            // sections with their repeated labels are compared.
            assertEquals("在职人员\n销售姓名\n" + LABELS + "张伟\n3人\n4人\n1人\n6人\n赵敏\n1人\n0人\n0人\n0人\n"
                    + "离职人员\n销售姓名\n" + LABELS + "孙磊\n0人\n0人\n0人\n1人\n", texts(page).substring(texts(page).indexOf("在职")));
            // The row found after two section header rows must still open the departed person,
            // which shows that the positions stay aligned.
            clickRow(page.findViewById(R.id.ptrl_risk), "孙磊");
            assertEquals("RiskReportsActivity{id=U1007, name=孙磊, source=04, userId=E1007}", extras(nextStarted()));
        } finally {
            sun.addProperty("oaStatus", 3);
        }
    }

    /**
     * Detail intent for the logged-in user's first bucket (index_type "1"), with no team ids.
     */
    private static Intent detail() {
        return new Intent(MyApplication.getInstance(), RiskDetailActivity.class).putExtra("id", "U1004").putExtra("source", "E1004")
                .putExtra("name", "张伟").putExtra("type", 1).putExtra("index_type", "1").putExtra("ids", "");
    }

    /**
     * Opens the dropdown held by the rlt container and picks the item at the given popup index.
     */
    private static void choose(Activity a, int rlt, int item) {
        a.findViewById(rlt).performClick();
        popupItem(item);
    }

    /** 逾期客户明细 (职务6, 点 1-9天 的数字打开): 按金额列出; 逾期天数换"全部"; 点客户打开其逾期合同详情, 客户、欠款与天数一致 */
    @Test
    public void overdueCustomers() throws Exception {
        loginAs("13800000004");
        Activity a = launch(RiskDetailActivity.class, detail());
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("朱琳"));
        // The default order is by amount, from highest to lowest: 599.44, 597.94 and then 350.66.
        assertEquals("张伟的逾期报表\n产品类型\n1-9天\n逾期客户3人\n数据截止：" + updated() + " \n客户姓名\n欠款金额\n逾期天数\n"
                + "施展\n599.44元\n8天\n朱琳\n597.94元\n5天\n华夏\n350.66元\n3天\n", texts(root).substring(texts(root).indexOf("张伟")));
        // Item 0 of the days dropdown is "全部", which widens the list from 3 to 14 customers.
        choose(a, R.id.rlt_days, 0);
        waitFor(() -> texts(root).contains("逾期客户14人"));
        assertEquals("张岚\n996.24元\n75天\n孔亮\n749.48元\n38天\n尤佳\n746.98元\n33天\n曹雪\n715.72元\n110天\n施展\n599.44元\n8天\n"
                + "朱琳\n597.94元\n5天\n郑涛\n562.50元\n29天\n何平\n516.56元\n40天\n吴丽\n387.84元\n45天\n吕敏\n355.16元\n12天\n"
                + "华夏\n350.66元\n3天\n秦川\n329.58元\n20天\n严峻\n261.78元\n27天\n许诺\n173.18元\n16天\n",
                texts(root).substring(texts(root).indexOf("张岚")));
        clickRow(a.findViewById(R.id.ptrl_risk), "吴丽");
        Intent started = nextStarted();
        // A customer row opens that customer's overdue contract, with the contract number as id
        // and the customer's id as userId.
        assertEquals("ContractDetailsActivity{id=HTXJ240008, index_type=0, orderId=, type=2, userId=C033}", extras(started));
        ContractDetailsActivity d = launch(ContractDetailsActivity.class, started);
        // The contract page is read only after its three tabs exist.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.tabs)).getChildCount() == 3);
        assertEquals("吴丽\n逾期\nM2+\n合同编号：HTXJ240008\n合同类型：现金分期\n", texts(d.findViewById(R.id.llt_infos)));
        // Tab 1 must show the same debt and overdue days as the list row.
        assertTrue(ContractsTest.tab(d, 1).contains("\n欠款总额 387.84元\n当前逾期期 第2期\n当前逾期天数 45天\n"));
    }

    /** 排序与产品类型: 按天数倒序; 换 现金贷 后仍按天数, 再按金额 */
    @Test
    public void sortAndProductType() throws Exception {
        loginAs("13800000004");
        // index_type "5" starts with all 14 customers.
        Activity a = launch(RiskDetailActivity.class, detail().putExtra("index_type", "5"));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("逾期客户14人"));
        // tv_ovdays sorts by days from highest to lowest, from 110 down to 3, regardless of
        // amount.
        a.findViewById(R.id.tv_ovdays).performClick();
        waitFor(() -> texts(root).endsWith("曹雪\n715.72元\n110天\n张岚\n996.24元\n75天\n吴丽\n387.84元\n45天\n何平\n516.56元\n40天\n"
                + "孔亮\n749.48元\n38天\n尤佳\n746.98元\n33天\n郑涛\n562.50元\n29天\n严峻\n261.78元\n27天\n秦川\n329.58元\n20天\n"
                + "许诺\n173.18元\n16天\n吕敏\n355.16元\n12天\n施展\n599.44元\n8天\n朱琳\n597.94元\n5天\n华夏\n350.66元\n3天\n"));
        // Type item 1 is 现金贷. This leaves 2 customers, still ordered by days: 45 and then 29.
        choose(a, R.id.rlt_types, 1);
        waitFor(() -> texts(root).contains("现金贷\n全部\n逾期客户2人") && texts(root).endsWith("吴丽\n387.84元\n45天\n郑涛\n562.50元\n29天\n"));
        // tv_moneys switches the order to amount, so 562.50 now comes before 387.84.
        a.findViewById(R.id.tv_moneys).performClick();
        waitFor(() -> texts(root).endsWith("郑涛\n562.50元\n29天\n吴丽\n387.84元\n45天\n"));
    }
}
