/*
 * Checks the home grid menu for two job roles: which tiles appear and in what order, their icons,
 * and the screen and extras each tile starts. tiles joins the adapter labels with commas, and
 * empty labels are padding slots. clicks taps each tile that opens a screen directly and records
 * label>Activity{extras}. Both read the adapter of the grid that menu returns.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.caldalor.sales.adapter.MainGridAdapter;
import com.caldalor.sales.model.bean.MainBean;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.yyfqandroid.user.UserInfo;

import org.junit.Test;

public class HomeMenuTest extends AppTestBase {

    /** 客户经理 (岗位4): 服务器允许的菜单按序显示, 补齐到4的倍数; 点击各菜单打开对应页面并带上参数 */
    @Test
    public void tilesOfJobStartTheirScreens() throws Exception {
        loginAs("13800000004");
        // This user code reappears as userId in the overdue-report extras below.
        UserInfo.getInstance().setUserCode("E1004");
        GridView gv = menu(launch(MainActivity.class, null));
        MainGridAdapter a = (MainGridAdapter) gv.getAdapter();
        // 17 tiles plus 3 empty slots make 20, a multiple of 4.
        assertEquals("合作商户,审核中商户,新增商户,我的团队,合作门店,审核中门店,新增门店,人员绑定,逾期报表,O2O信息,电子协议,"
                + "新增工厂,工厂列表,业务合同,门店绑定,催收提醒,现金线索,,,", tiles(a));
        assertEquals(R.drawable.icon_cooperate_trade, ((MainBean) a.getItem(0)).drawableRes);
        // Index 14 is the store-binding tile and 16 the cash-lead tile in the list above.
        assertEquals(R.drawable.icon_bind_shopman, ((MainBean) a.getItem(14)).drawableRes);
        assertEquals(R.drawable.icon_cash_clue, ((MainBean) a.getItem(16)).drawableRes);
        assertEquals("合作商户>ActivityMerchants{object=true, storeType=1} 审核中商户>ActivityMerchants{object=true, storeType=2} "
                + "新增商户>ActivityMerchantCheck{} 合作门店>ActivityStores{object=true, storeType=1} "
                + "审核中门店>ActivityStores{object=true, storeType=2} 人员绑定>ActivityBindPerson{source=0, outletId=} "
                + "逾期报表>RiskReportsActivity{source=04, userId=E1004, id=U1004, name=张伟} 电子协议>ActivityMyContract{} "
                + "新增工厂>FactoryBaseInfoActivity{id=} 工厂列表>FactorysActivity{} 业务合同>ContractsActivity{} "
                + "门店绑定>ServiceManagerActivity{} 催收提醒>ActivityCollections{} 现金线索>TaskMainActivity{} ", clicks(gv));
    }

    /** 无"新增门店"(7) 的岗位: 商户/门店列表不带管理权限; 非客户经理的"门店绑定"打开绑定页 */
    @Test
    public void specialMenuAndBindTileFollowJob() throws Exception {
        loginAs("13800000002");
        UserInfo.getInstance().setUserCode("E1002");
        GridView gv = menu(launch(MainActivity.class, null));
        // 10 tiles plus 2 empty slots make 12.
        assertEquals("合作商户,审核中商户,我的团队,合作门店,审核中门店,逾期报表,O2O信息,工厂列表,业务合同,门店绑定,,",
                tiles((MainGridAdapter) gv.getAdapter()));
        assertEquals("合作商户>ActivityMerchants{object=false, storeType=1} 审核中商户>ActivityMerchants{object=false, storeType=2} "
                + "合作门店>ActivityStores{object=false, storeType=1} 审核中门店>ActivityStores{object=false, storeType=2} "
                + "逾期报表>RiskReportsActivity{source=06, userId=E1002, id=U1002, name=李明} 工厂列表>FactorysActivity{} 业务合同>ContractsActivity{} "
                + "门店绑定>BindPersonActivity{} ", clicks(gv));
    }

    private static String tiles(MainGridAdapter a) {
        StringBuilder sb = new StringBuilder();
        // Index 0 gets no leading comma, so n labels give n−1 commas and trailing empty labels
        // appear as trailing commas.
        for (int i = 0; i < a.getCount(); i++) sb.append(i > 0 ? "," : "").append(a.getContent(i));
        return sb.toString();
    }

    /** 依次点击直接打开页面的菜单 (签名页面和O2O见 WebPagesTest), 记下打开的页面和参数 */
    private static String clicks(GridView gv) {
        MainGridAdapter a = (MainGridAdapter) gv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            // The first alternative is empty, so padding slots are skipped along with the three
            // tiles that do not start a screen directly.
            if (a.getContent(i).matches("|我的团队|新增门店|O2O信息")) continue;
            gv.performItemClick(null, i, i);
            Intent next = nextStarted();
            // Stripping the leading Bundle[ and trailing ] leaves {key=value, ...}, and an intent
            // without extras is written as {}.
            String extras = next.getExtras() == null ? "{}" : next.getExtras().toString().replaceAll("^Bundle\\[|\\]$", "");
            // Only the part after the last dot of the class name is kept.
            sb.append(a.getContent(i)).append('>').append(next.getComponent().getShortClassName().replaceAll(".*\\.", ""))
                    .append(extras).append(' ');
        }
        return sb.toString();
    }
}
