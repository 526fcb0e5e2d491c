/*
 * Checks the binding screens' input rules as the client manager, user 13800000102. It covers the
 * five-person limit on service managers and the order in which store, manager and service managers
 * must be chosen. It also covers store search, and the read-only and greyed-out rows on the client
 * manager's own store screen. Screens are launched with hand-built Intents, and tick states and
 * row texts are read by building row views straight from the adapters.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.model.bean.OutletManagerBean;
import com.caldalor.sales.model.bean.ServiceManagerBean;
import com.caldalor.sales.ui.bind.ActivityBindPerson;
import com.caldalor.sales.ui.bind.ActivityChoosePeople;
import com.caldalor.sales.ui.bind.ActivityChooseShop;
import com.caldalor.sales.ui.bind.BindShopActivity;
import com.caldalor.sales.ui.bind.BindShopFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class BindRulesTest extends BindTestBase {

    /** 服务经理: 已选的预先勾上; 一个不选不能确定; 第6个勾不上 */
    @Test
    public void fiveServiceManagersAtMost() throws Exception {
        loginAs("13800000102");
        ArrayList<ServiceManagerBean> chosen = new ArrayList<>();
        // The person passed in as already chosen must come up ticked.
        chosen.add(new ServiceManagerBean("钱芳", "U1104", "03"));
        ActivityChoosePeople people = launch(ActivityChoosePeople.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityChoosePeople.class).putExtra("source", 15).putExtra("outletId", "U1102").putParcelableArrayListExtra("object", chosen));
        ListView lv = (ListView) people.findViewById(R.id.lv_people);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("true,false,false,false,false,false,", ticks(lv));
        // Tapping the pre-ticked row unticks it, leaving nothing chosen, so confirming shows the
        // toast.
        lv.getAdapter().getView(0, null, lv).performClick();
        people.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择要添加的服务经理", ShadowToast.getTextOfLatestToast());
        // Row 0 gets ticked again and rows 1 to 4 are ticked, reaching five; the tap on row 5 is
        // refused with the toast.
        for (int i = 0; i < 6; i++) lv.getAdapter().getView(i, null, lv).performClick();
        assertEquals("服务经理最多添加5个", ShadowToast.getTextOfLatestToast());
        assertEquals("true,true,true,true,true,false,", ticks(lv));
        people.findViewById(R.id.tv_right).performClick();
        // The result Intent carries the five ticked people.
        ArrayList<OutletManagerBean.OutletManagerEntity> picked = Shadows.shadowOf(people).getResultIntent().getParcelableArrayListExtra("object");
        assertEquals(5, picked.size());
    }

    /** 绑定页按顺序要求: 先门店, 再负责人, 才能选服务经理和提交; 负责人选择页勾上现任负责人 */
    @Test
    public void bindScreenAsksForStoreThenManager() throws Exception {
        loginAs("13800000102");
        // An empty outletId means no store is chosen.
        ActivityBindPerson bind = launch(ActivityBindPerson.class, bindIntent(""));
        click(bind.findViewById(R.id.btn_submit));
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        ((ListView) bind.findViewById(R.id.lv_servermanager)).performItemClick(null, 0, 0);
        assertEquals("请先选择门店负责人", ShadowToast.getTextOfLatestToast());
        click(bind.findViewById(R.id.ll_outlet_manager));
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());

        // S102 has no store manager: its name loads, but submitting still asks for one.
        TextView name = (TextView) (bind = launch(ActivityBindPerson.class, bindIntent("S102"))).findViewById(R.id.tv_outlet_name);
        waitFor(() -> name.length() > 0);
        click(bind.findViewById(R.id.btn_submit));
        assertEquals("请选择门店负责人", ShadowToast.getTextOfLatestToast());

        // S101 has a current manager, so its name loads into tv_outlet_manager.
        TextView manager = (TextView) (bind = launch(ActivityBindPerson.class, bindIntent("S101"))).findViewById(R.id.tv_outlet_manager);
        waitFor(() -> manager.length() > 0);
        click(bind.findViewById(R.id.ll_outlet_manager));
        // Opens the chooser that the tap just started; the current manager is the first of its two
        // rows and comes up ticked.
        ListView lv = (ListView) launch(ActivityChoosePeople.class, nextStarted()).findViewById(R.id.lv_people);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("true,false,", ticks(lv));
    }

    /** 门店查询: 空条件提示; 按名称查到的门店; 查不到显示无数据 */
    @Test
    public void storeSearch() throws Exception {
        loginAs("13800000102");
        // A null Intent is enough here; with no search text, three stores are expected.
        ActivityChooseShop shops = launch(ActivityChooseShop.class, null);
        ListView lv = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop)).getRefreshableView();
        waitFor(() -> rows(lv).getCount() == 3);
        click(shops.findViewById(R.id.img_search));
        assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
        EditText et = (EditText) shops.findViewById(R.id.et_search);
        // A partial name is enough: "三店" finds the one store whose name contains it.
        et.setText("三店");
        click(shops.findViewById(R.id.img_search));
        waitFor(() -> rows(lv).getCount() == 1);
        assertEquals("城西电器城三店|", rowTexts(lv));
        et.setText("无此店");
        click(shops.findViewById(R.id.img_search));
        // With no match, the no-data view is shown instead of rows.
        waitFor(() -> shops.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    /** 客户经理的门店: 已绑定页只读 (无勾选, 无保存); 未绑定页只可选无负责人的门店, 有负责人的置灰并说明 */
    @Test
    public void clientManagerStoresReadOnlyAndGreyed() throws Exception {
        loginAs("13800000101");
        BindShopActivity a = launch(BindShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindShopActivity.class)
                .putExtra("outletManager", "郑丽").putExtra("userId", "U1103").putExtra("source", 2));
        // On this screen, fragment type 1 is the bound page and type 2 the not-bound page.
        ListView bound = list(a, 1), notBound = list(a, 2);
        waitFor(() -> rows(bound).getCount() > 0 && rows(notBound).getCount() > 0);
        View row = rows(bound).getView(0, null, bound);
        assertEquals("三墩手机店总店 门店编号：MD0104 2024-03-04 10:00:00", texts(row).replace('\n', ' ').trim());
        // Bound rows have no selection mark.
        assertEquals(View.GONE, row.findViewById(R.id.iv_select).getVisibility());
        assertTrue(a.findViewById(R.id.tv_right).getVisibility() != View.VISIBLE);
        // The "以下门店暂不可绑定" label shares row 1 with the first store that has a manager. Stores that
        // can be chosen come before it, and those that cannot come after.
        assertEquals("城西电器城二店 门店编号：MD0102|以下门店暂不可绑定 城西电器城一店 门店编号：MD0101|城西电器城三店 门店编号：MD0103|",
                rowTexts(notBound));
        // The warning icon on a greyed row opens a dialog naming the current manager.
        rows(notBound).getView(1, null, notBound).findViewById(R.id.iv_warn).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该门店已有门店负责人：吴刚"));
    }

    private static Intent bindIntent(String outletId) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityBindPerson.class).putExtra("outletId", outletId).putExtra("source", 0);
    }

    /**
     * Builds every row view fresh, so the ticks reflect the adapter's state rather than views that
     * are on screen.
     */
    private static String ticks(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(((CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(R.id.ckb_state)).isChecked()).append(',');
        }
        return sb.toString();
    }

    private static ListView list(BindShopActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Casts every attached fragment to BindShopFragment, so a fragment of any other type
            // would throw.
            if (((BindShopFragment) f).type == type) return ((PullToRefreshListView) f.getView().findViewById(R.id.plv_list)).getRefreshableView();
        }
        return null;
    }
}
