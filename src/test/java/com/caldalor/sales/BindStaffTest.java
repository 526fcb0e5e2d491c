/*
 * Drives the staff-binding screens end to end under Robolectric and checks both what they show and
 * what the stub server stores. In each step the binding activity starts a chooser, and the test
 * launches the captured intent itself and picks rows. It then hands the chooser's result back to
 * the binding activity before it asserts. One test binds a store that has no manager yet, reached
 * from the home tile; the other opens an already bound store through the static start method. The
 * final checks read the stored record through binding(), so they depend on the seeded server data.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.bind.ActivityBindPerson;
import com.caldalor.sales.ui.bind.ActivityChoosePeople;
import com.caldalor.sales.ui.bind.ActivityChooseShop;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BindStaffTest extends BindTestBase {

    /** 首页"人员绑定": 选门店 (尚无负责人) → 选门店负责人 → 选服务经理 → 提交, 服务器记下绑定 */
    @Test
    public void bindStaffToStoreFromHome() throws Exception {
        // This account's phone, 13800000102, is the same one shown on the first manager candidate
        // below.
        loginAs("13800000102");
        ActivityBindPerson bind = launch(ActivityBindPerson.class, tile("人员绑定"));
        click(bind.findViewById(R.id.ll_choose_shop));
        Intent started = nextStarted();
        ActivityChooseShop shops = launch(ActivityChooseShop.class, started);
        ListView lv = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop)).getRefreshableView();
        // The store list fills asynchronously, so the row assertions wait until the adapter has
        // rows.
        waitFor(() -> rows(lv).getCount() > 0);
        assertEquals("城西电器城一店|城西电器城二店|城西电器城三店|", rowTexts(lv));
        // Row 1 is the second store, 城西电器城二店, which the next assertion expects in the name field.
        rows(lv).getView(1, null, lv).performClick();
        // The intent that was started is passed back with the result so it reaches the binding
        // activity as the reply to that request.
        returnResult(shops, bind, started);
        // Store details arrive after loading; waitLoaded holds until no dialog is showing, so the
        // fields are filled before they are read.
        waitLoaded();
        TextView manager = (TextView) bind.findViewById(R.id.tv_outlet_manager);
        // The trailing space is the manager field, which is still empty because this store has no
        // manager yet.
        assertEquals("城西电器城二店 MD0102 ", ((TextView) bind.findViewById(R.id.tv_outlet_name)).getText() + " "
                + ((TextView) bind.findViewById(R.id.tv_outlet_code)).getText() + " " + manager.getText());

        click(bind.findViewById(R.id.ll_outlet_manager));
        started = nextStarted();
        ActivityChoosePeople people = launch(ActivityChoosePeople.class, started);
        ListView pl = (ListView) people.findViewById(R.id.lv_people);
        waitFor(() -> pl.getAdapter().getCount() > 0);
        assertEquals("吴刚 客户经理 编号:E1102 手机号:13800000102|郑丽 客户经理 编号:E1103 手机号:13800000103|", rowTexts(pl));
        // A single pick needs no confirm button: tapping row 0 (吴刚) is enough before the result is
        // returned.
        pl.getAdapter().getView(0, null, pl).performClick();
        returnResult(people, bind, started);
        assertEquals("吴刚", manager.getText().toString());

        ListView services = (ListView) bind.findViewById(R.id.lv_servermanager);
        // Service managers are added by tapping row 0 of the binding screen's list, which starts a
        // multi-select chooser.
        services.performItemClick(null, 0, 0);
        started = nextStarted();
        people = launch(ActivityChoosePeople.class, started);
        ListView sl = (ListView) people.findViewById(R.id.lv_people);
        waitFor(() -> sl.getAdapter().getCount() > 0);
        assertEquals(6, sl.getAdapter().getCount());
        // Rows 0 and 5 of the six candidates are toggled and tv_right confirms them; they come
        // back in that order as 钱芳 and 朱琳.
        sl.getAdapter().getView(0, null, sl).performClick();
        sl.getAdapter().getView(5, null, sl).performClick();
        click(people.findViewById(R.id.tv_right));
        returnResult(people, bind, started);
        assertEquals("钱芳-服务经理|朱琳-服务经理|", rowTexts(services));

        click(bind.findViewById(R.id.btn_submit));
        waitFor(bind::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored form is the manager id, a slash, then the service manager ids as a JSON
        // array, so the picks are U1104 and U1109.
        assertEquals("U1102/[\"U1104\",\"U1109\"]", binding("S102"));
    }

    /** 门店的"重新绑定" (门店id, 来源16): 显示现在的绑定; 换服务经理提交后发出刷新广播 */
    @Test
    public void rebindStoreShowsWhoIsBoundAndRefreshes() throws Exception {
        loginAs("13800000102");
        // A one-element array lets the anonymous receiver count broadcasts, because locals
        // captured by an inner class must be effectively final.
        int[] refreshed = {0};
        IntentFilter filter = new IntentFilter("com.caldalor.sale.refreshbindperson");
        // Every category on an intent must be present in the filter, so adding CATEGORY_DEFAULT
        // lets a broadcast that carries it still match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0]++;
            }
        }, filter);
        // start() needs a context that can start activities; a throwaway Activity supplies it, and
        // the intent it starts is taken from the started queue.
        ActivityBindPerson.start(Robolectric.buildActivity(Activity.class).create().get(), "S101", 16);
        ActivityBindPerson bind = launch(ActivityBindPerson.class, nextStarted());
        TextView manager = (TextView) bind.findViewById(R.id.tv_outlet_manager);
        // The bound data loads asynchronously; a non-empty manager field marks it as shown.
        waitFor(() -> manager.length() > 0);
        ListView services = (ListView) bind.findViewById(R.id.lv_servermanager);
        assertEquals("城西电器城一店 MD0101 吴刚-客户经理 钱芳-服务经理|冯超-服务经理|", ((TextView) bind.findViewById(R.id.tv_outlet_name)).getText()
                + " " + ((TextView) bind.findViewById(R.id.tv_outlet_code)).getText() + " " + manager.getText() + " " + rowTexts(services));

        services.performItemClick(null, 0, 0);
        Intent started = nextStarted();
        // The chooser receives U1102, the current manager's user id, under the key outletId rather
        // than the store id S101.
        assertEquals("U1102", started.getStringExtra("outletId"));
        ActivityChoosePeople people = launch(ActivityChoosePeople.class, started);
        ListView sl = (ListView) people.findViewById(R.id.lv_people);
        waitFor(() -> sl.getAdapter().getCount() > 0);
        // Toggling rows 1 and 2 replaces the earlier list (钱芳, 冯超); the stored ids afterwards are
        // U1104 and U1106.
        sl.getAdapter().getView(1, null, sl).performClick();
        sl.getAdapter().getView(2, null, sl).performClick();
        click(people.findViewById(R.id.tv_right));
        returnResult(people, bind, started);
        click(bind.findViewById(R.id.btn_submit));
        waitFor(bind::isFinishing);
        // Exactly one refresh broadcast arrives during the submit.
        assertEquals(1, refreshed[0]);
        assertEquals("U1102/[\"U1104\",\"U1106\"]", binding("S101"));
    }
}
