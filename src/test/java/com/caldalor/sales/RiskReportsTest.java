package com.caldalor.sales;

import static com.caldalor.sales.ReportsTest.clickRow;
import static com.caldalor.sales.ReportsTest.extras;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.data.RiskDetailActivity;
import com.caldalor.sales.ui.data.RiskReportsActivity;
import com.caldalor.sales.ui.data.RiskSubordinateFragment;
import com.caldalor.sales.ui.data.RiskTeamFragment;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 逾期报表: 个人 (按下属), 团队各级, 逾期客户明细的筛选与排序 (屏幕加高, 列表各行都能排下) */
@Config(qualifiers = "h1200dp")
public class RiskReportsTest extends AppTestBase {

    private static final String LABELS = "1-9天\n10-28天\n29天\n29天以上\n";

    private static String updated() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** 登录后在首页点"逾期报表" */
    private static RiskReportsActivity fromHomeTile(String mobile, String code) throws Exception {
        loginAs(mobile);
        UserInfo.getInstance().setUserCode(code);
        return launch(RiskReportsActivity.class, tile("逾期报表"));
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls + " not shown");
    }

    /** 个人逾期 (职务4, 首页菜单9): 本人及下属的各档人数, 按在职下属列出; 点下属打开其报表, 点数字打开该档客户明细 */
    @Test
    public void personBySubordinate() throws Exception {
        RiskReportsActivity a = fromHomeTile("13800000004", "E1004");
        View page = page(a, RiskSubordinateFragment.class);
        waitFor(() -> texts(page).contains("刘洋"));
        assertEquals("2人\n1人\n1人\n1人\n" + LABELS + "点击数字可查看逾期客户明细\n在职人员\n销售姓名\n" + LABELS + "刘洋\n0人\n0人\n1人\n1人\n", texts(page));
        assertEquals("更新时间：" + updated() + " ", ((android.widget.TextView) a.findViewById(R.id.tv_refresh)).getText().toString());
        clickRow(page.findViewById(R.id.ptrl_risk), "刘洋");
        assertEquals("RiskReportsActivity{id=U1005, name=刘洋, source=03, userId=E1005}", extras(nextStarted()));
        page.findViewById(R.id.tv_value1).performClick();
        assertEquals("RiskDetailActivity{id=U1004, ids=, index_type=1, name=张伟, source=E1004, type=1}", extras(nextStarted()));
    }

    /** 团队逾期 (职务5 先显示团队页): 管辖的团队只有一级; 点团队打开该团队的逾期客户明细; 切到下属页 */
    @Test
    public void teamReport() throws Exception {
        RiskReportsActivity a = fromHomeTile("13800000003", "E1003");
        View team = page(a, RiskTeamFragment.class);
        waitFor(() -> texts(team).contains("西湖一组"));
        assertEquals("团队\n3人\n2人\n1人\n2人\n" + LABELS + "点击团队可查看逾期客户明细\n西湖一组\n3人\n2人\n1人\n2人\n",
                texts(team));
        clickRow(team.findViewById(R.id.ptrl_risk), "西湖一组");
        assertEquals("RiskDetailActivity{id=U1003, ids=T3, index_type=5, name=西湖一组, source=E1003, type=2}", extras(nextStarted()));
        a.findViewById(R.id.rb_subordinate).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_risk)).getCurrentItem());
    }

    /** 级别切换 (职务6 先显示下属页): 团队、区域两级, 区域含本人名下的合同; 切回团队用缓存 (其间服务器数据已变) */
    @Test
    public void teamLevels() throws Exception {
        loginAs("13800000002");
        RiskReportsActivity a = launch(RiskReportsActivity.class, new Intent(MyApplication.getInstance(), RiskReportsActivity.class)
                .putExtra("id", "U1002").putExtra("userId", "E1002").putExtra("source", "06").putExtra("name", "李明"));
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_risk)).getCurrentItem());
        View team = page(a, RiskTeamFragment.class);
        waitFor(() -> texts(team).endsWith("西湖一组\n3人\n2人\n1人\n2人\n"));
        assertEquals(View.GONE, team.findViewById(R.id.rbt_city).getVisibility());
        team.findViewById(R.id.rbt_area).performClick();
        waitFor(() -> texts(team).startsWith("团队\n区域\n3人\n2人\n1人\n3人\n") && texts(team).endsWith("西湖销售部\n3人\n2人\n1人\n3人\n"));
        com.google.gson.JsonElement wang = server.data().getAsJsonArray("overdueContracts").remove(0);
        try {
            team.findViewById(R.id.rbt_team).performClick();
            waitFor(() -> texts(team).endsWith("西湖一组\n3人\n2人\n1人\n2人\n"));
        } finally {
            server.data().getAsJsonArray("overdueContracts").add(wang);
        }
    }

    /** 离职下属另起一段; 点段后的人打开他本人 (两段标题行不错位) */
    @Test
    public void separatedSubordinates() throws Exception {
        JsonObject sun = server.data().getAsJsonArray("users").get(6).getAsJsonObject();
        sun.addProperty("oaStatus", 2);
        try {
            loginAs("13800000003");
            RiskReportsActivity a = launch(RiskReportsActivity.class, new Intent(MyApplication.getInstance(), RiskReportsActivity.class)
                    .putExtra("id", "U1003").putExtra("userId", "E1003").putExtra("source", "05").putExtra("name", "陈晓"));
            View page = page(a, RiskSubordinateFragment.class);
            waitFor(() -> texts(page).contains("孙磊"));
            assertEquals("在职人员\n销售姓名\n" + LABELS + "张伟\n2人\n1人\n1人\n1人\n赵敏\n1人\n0人\n0人\n0人\n"
                    + "离职人员\n销售姓名\n" + LABELS + "孙磊\n0人\n0人\n0人\n1人\n", texts(page).substring(texts(page).indexOf("在职")));
            clickRow(page.findViewById(R.id.ptrl_risk), "孙磊");
            assertEquals("RiskReportsActivity{id=U1007, name=孙磊, source=04, userId=E1007}", extras(nextStarted()));
        } finally {
            sun.addProperty("oaStatus", 3);
        }
    }

    private static Intent detail() {
        return new Intent(MyApplication.getInstance(), RiskDetailActivity.class).putExtra("id", "U1004").putExtra("source", "E1004")
                .putExtra("name", "张伟").putExtra("type", 1).putExtra("index_type", "1").putExtra("ids", "");
    }

    private static void choose(Activity a, int rlt, int item) {
        a.findViewById(rlt).performClick();
        ListView options = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_actions);
        options.performItemClick(null, item, item);
    }

    /** 逾期客户明细 (职务6, 点 1-9天 的数字打开): 按金额列出; 逾期天数换"全部"; 点客户打开合同详情 */
    @Test
    public void overdueCustomers() throws Exception {
        loginAs("13800000004");
        Activity a = launch(RiskDetailActivity.class, detail());
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("王芳"));
        assertEquals("张伟的逾期报表\n产品类型\n1-9天\n逾期客户2人\n数据截止：" + updated() + " \n客户姓名\n欠款金额\n逾期天数\n"
                + "王芳\n5200.50元\n5天\n马超\n4100.00元\n8天\n", texts(root).substring(texts(root).indexOf("张伟")));
        choose(a, R.id.rlt_days, 0);
        waitFor(() -> texts(root).contains("逾期客户5人"));
        assertEquals("周杰\n8000.00元\n29天\n王芳\n5200.50元\n5天\n马超\n4100.00元\n8天\n李强\n3000.00元\n15天\n吴丽\n1500.00元\n45天\n",
                texts(root).substring(texts(root).indexOf("周杰")));
        clickRow(a.findViewById(R.id.ptrl_risk), "李强");
        assertEquals("ContractDetailsActivity{id=BC0002, index_type=1, orderId=, type=2, userId=C0002}", extras(nextStarted()));
    }

    /** 排序与产品类型: 按天数倒序; 换 POS贷 后仍按天数, 再按金额 */
    @Test
    public void sortAndProductType() throws Exception {
        loginAs("13800000004");
        Activity a = launch(RiskDetailActivity.class, detail().putExtra("index_type", "5"));
        View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("逾期客户5人"));
        a.findViewById(R.id.tv_ovdays).performClick();
        waitFor(() -> texts(root).endsWith("吴丽\n1500.00元\n45天\n周杰\n8000.00元\n29天\n李强\n3000.00元\n15天\n马超\n4100.00元\n8天\n王芳\n5200.50元\n5天\n"));
        choose(a, R.id.rlt_types, 2);
        waitFor(() -> texts(root).contains("POS贷\n全部\n逾期客户2人") && texts(root).endsWith("吴丽\n1500.00元\n45天\n李强\n3000.00元\n15天\n"));
        a.findViewById(R.id.tv_moneys).performClick();
        waitFor(() -> texts(root).endsWith("李强\n3000.00元\n15天\n吴丽\n1500.00元\n45天\n"));
    }
}
