/*
 * Covers the store contact screens: store M002's grouped list with search and a letter sidebar,
 * viewing and calling a contact, editing and adding contacts, the form's checks, the pinyin sorter
 * on its own, and two placeholder screens. contacts() logs in, builds the list through a full
 * lifecycle and waits for data. Later steps capture each started intent, launch it and pass
 * results back so the list refreshes. FIELDS fixes the order of the form inputs, which the value
 * arrays index by position. Server writes are read back with find.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.bean.StoreContactBean;
import com.caldalor.sales.ui.contact.ActivityContact;
import com.caldalor.sales.ui.contact.ActivityEditContact;
import com.caldalor.sales.ui.contact.ActivityViewContact;
import com.caldalor.sales.ui.map.ActivityLocation;
import com.caldalor.sales.ui.publicseas.ActivityPublicSeas;
import com.caldalor.sales.util.PinnedListSorter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ContactsTest extends StoreTestBase {

    /**
     * Index i here matches index i of the values and good arrays, and the digit in the first
     * column of bad.
     */
    private static final int[] FIELDS = {R.id.edt_name, R.id.edt_position, R.id.edt_cellphone, R.id.edt_email,
            R.id.edt_address, R.id.edt_phone, R.id.edt_wechat, R.id.edt_marks};

    /**
     * setup() runs the list through create, start and resume. The controller is returned so a test
     * can also deliver activity results to the list.
     */
    private static ActivityController<ActivityContact> contacts() throws Exception {
        loginAs("13800000004");
        Intent i = new Intent(MyApplication.getInstance(), ActivityContact.class).putExtra("storeId", "M002");
        ActivityController<ActivityContact> c = Robolectric.buildActivity(ActivityContact.class, i).setup();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_contacts);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        return c;
    }

    /** 联系人: 按拼音分组, 搜索, 侧边字母跳转; 查看联系人并拨打电话 */
    @Test
    public void contactsSectionsSearchViewAndCall() throws Exception {
        ActivityContact a = contacts().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_contacts);
        // Rows alternate section headers and contacts as name|position|store; the # group comes
        // last, after Z.
        assertEquals("A,安琪|采购|文三路家电行,C,陈晨|店长|文三路家电行,L,Lily|客服|百脑汇电脑,W,吴丽|财务|西湖数码城,"
                + "Z,周建华|总经理|西湖数码城,#,前台|西湖数码城", all(lv));
        View side = a.findViewById(R.id.sidebar);
        long t = SystemClock.uptimeMillis();
        // Treating the bar as 27 equal slots (A–Z and #), 22.5/27 of its height is the middle of
        // slot 22, W. The W header is row 6: A, 安琪, C, 陈晨, L, Lily, W.
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 22.5f / 27, 0));
        idle();
        assertEquals(6, lv.getFirstVisiblePosition());

        EditText search = (EditText) a.findViewById(R.id.et_search);
        // Search matches pinyin initials (ZJ for 周建华) and phone digits (88880003 for 陈晨), and it
        // filters at once because the asserts follow without waiting.
        search.setText("ZJ");
        assertEquals("Z,周建华|总经理|西湖数码城", all(lv));
        search.setText("88880003");
        assertEquals("C,陈晨|店长|文三路家电行", all(lv));
        search.setText("无此人");
        // With no match the empty view is shown in place of rows.
        assertEquals("没有符合条件的联系人", texts(lv.getEmptyView()).trim());
        // Clearing the search restores the full list, so position 3 below is 陈晨 again.
        search.setText("");

        lv.performItemClick(null, 3, 3);
        ActivityViewContact v = launch(ActivityViewContact.class, started());
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_name)).length() > 0);
        // The mobile field is empty, so two separators meet; the landline 0571-88880003 follows.
        assertEquals("陈晨|店长||0571-88880003|cc@example.com|文三路88号|文三路家电行", String.join("|", text(v, R.id.tv_name),
                text(v, R.id.tv_position), text(v, R.id.tv_cellphone), text(v, R.id.tv_phone), text(v, R.id.tv_email),
                text(v, R.id.tv_address), text(v, R.id.tv_storename)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_right).getVisibility());
        // The call button dials the landline with ACTION_CALL and a tel: Uri.
        v.findViewById(R.id.bt_save).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL + " tel:0571-88880003", call.getAction() + " " + call.getData());
    }

    /** 修改联系人 (查看页的编辑) 与新增联系人 (列表右上角), 保存后服务器记下, 页面随之更新 */
    @Test
    public void editAndAddContact() throws Exception {
        ActivityController<ActivityContact> c = contacts();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_contacts);
        lv.performItemClick(null, 1, 1);
        Intent view = started();
        // 为结果打开 (requestCode 不小于 0), 否则 Android 不把结果交回列表
        assertTrue(shadowOf(c.get()).getNextStartedActivityForResult().requestCode >= 0);
        ActivityViewContact v = launch(ActivityViewContact.class, view);
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_name)).length() > 0);
        // The edit icon shown on the view page opens the editor for this contact.
        v.findViewById(R.id.img_right).performClick();
        Intent edit = nextStarted();
        ActivityEditContact e = launch(ActivityEditContact.class, edit);
        assertEquals("编辑联系人|安琪|13905710004", text(e, R.id.tv_head_title) + "|" + text(e, R.id.edt_name) + "|" + text(e, R.id.edt_cellphone));
        ((EditText) e.findViewById(R.id.edt_position)).setText("采购经理");
        e.findViewById(R.id.bt_save).performClick();
        // Once the save confirmation is dismissed, record K004 holds the new position and still
        // belongs to store M002.
        assertEquals("保存成功", tapDialog());
        assertEquals("采购经理|M002", find("contacts", "contactId", "K004").get("position").getAsString() + "|"
                + find("contacts", "contactId", "K004").get("businessId").getAsString());
        // Results flow back editor → view → list, each one delivered with the intent that started
        // that screen.
        returnResult(e, v, edit);
        assertEquals("采购经理", text(v, R.id.tv_position));
        v.findViewById(R.id.img_return).performClick();
        returnResult(v, c.get(), view);
        // The list reloads asynchronously after the result, so the updated row is awaited.
        waitFor(() -> row(lv, 1).equals("安琪|采购经理|文三路家电行"));

        c.get().findViewById(R.id.img_right).performClick();
        Intent add = nextStarted();
        // contactOpenType 2 together with storeId opens the form in add mode; contactFormChecks
        // builds the same extras by hand.
        assertEquals("2|M002", add.getIntExtra("contactOpenType", 0) + "|" + add.getStringExtra("storeId"));
        ActivityEditContact n = launch(ActivityEditContact.class, add);
        assertEquals("添加联系人", text(n, R.id.tv_head_title));
        String[] values = {"白雪", "店员", "13905710010", "bx@example.com", "文三路88号", "", "", ""};
        // Landline, WeChat and remark are left empty, which the form allows.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) n.findViewById(FIELDS[i])).setText(values[i]);
        n.findViewById(R.id.bt_save).performClick();
        assertEquals("添加成功", tapDialog());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        // The editor's own result intent is handed to the list, as the system would do on finish.
        shadowOf(c.get()).receiveResult(add, Activity.RESULT_OK, shadowOf(n).getResultIntent());
        // 14 rows is the earlier 12 plus the new B header and 白雪.
        waitFor(() -> lv.getAdapter().getCount() == 14);
        assertTrue(all(lv), all(lv).startsWith("A,安琪|采购经理|文三路家电行,B,白雪|店员|文三路家电行,"));
    }

    /** 联系人表单的校验: 依次必填、格式, 选填项只查格式, 第一处不对即提示 */
    @Test
    public void contactFormChecks() throws Exception {
        loginAs("13800000004");
        ActivityEditContact e = launch(ActivityEditContact.class, new Intent(MyApplication.getInstance(), ActivityEditContact.class)
                .putExtra("contactOpenType", 2).putExtra("storeId", "M001"));
        // good passes every check, including the optional fields. Each bad entry gives a field
        // index, a value and the toast that value must raise.
        String[] good = {"白雪", "店员", "13905710010", "bx@example.com", "文三路(88)号", "0571-88880001", "bx_01", "每周拜访，谢谢。"};
        String[][] bad = {{"0", "", "请输入联系人姓名"}, {"0", "白雪1", "姓名只能包含中文和字母"}, {"0", "白_雪", "姓名只能包含中文和字母"}, {"1", "", "请输入联系人职务"},
                {"1", "店员 ", "职务只能包含中文和字母"}, {"2", "", "请输入联系人手机号"}, {"2", "12905710010", "联系人手机号格式不正确"},
                {"2", "1390571001", "联系人手机号格式不正确"}, {"3", "", "请输入电子邮箱"}, {"3", "bx@example", "电子邮箱格式不正确"},
                {"4", "", "请输入地址"}, {"4", "文三路#88", "地址只能包含中文、字母、数字和括号"},
                {"5", "88880001", "固定电话格式不正确，如010-12345678"}, {"6", "bx.01", "微信号只能包含字母、数字、下划线和减号"},
                {"7", "谢谢!", "备注只能包含中文、字母、数字和逗号句号"}};
        for (String[] b : bad) {
            // All fields are reset to good values before one is spoiled, so the toast reflects
            // only that field.
            for (int i = 0; i < FIELDS.length; i++) ((EditText) e.findViewById(FIELDS[i])).setText(good[i]);
            ((EditText) e.findViewById(FIELDS[Integer.parseInt(b[0])])).setText(b[1]);
            // Clearing the toast record makes a save that shows no toast fail instead of matching
            // the previous one.
            ShadowToast.reset();
            e.findViewById(R.id.bt_save).performClick();
            // The bad value is the failure message, so a failed case names its input.
            assertEquals(b[1], b[2], ShadowToast.getTextOfLatestToast());
        }
        // Clearing fields 5–7 (landline, WeChat, remark) must still save, so those are only
        // checked for format.
        for (int i = 5; i < FIELDS.length; i++) ((EditText) e.findViewById(FIELDS[i])).setText("");
        e.findViewById(R.id.bt_save).performClick();
        assertEquals("添加成功", tapDialog());
    }

    /** 拼音分组: 按拼音首字母排序, 每组前插入组头; 空名与非字母开头的归入 #, 排在最后 */
    @Test
    public void pinyinSections() throws Exception {
        ArrayList<StoreContactBean.ContactInfo> items = new ArrayList<>();
        // The inputs mix Chinese, upper and lower case Latin, an empty name and a name that starts
        // with a digit.
        for (String name : new String[]{"周建华", "bob", "", "安琪", "3号店", "张三", "Anna"}) {
            StoreContactBean.ContactInfo c = new StoreContactBean.ContactInfo();
            c.setName(name);
            items.add(c);
        }
        StringBuilder out = new StringBuilder();
        // The callback receives the sorted list with headers inserted, the section letters and
        // each header's position; idle() runs pending looper work before the output is read.
        new PinnedListSorter<>(items, (sorted, sections, positions) ->
                out.append(sections).append(positions).append(names(sorted))).run();
        idle();
        // Headers sit at 0 (A: Anna, 安琪), 3 (B: bob), 5 (Z: 周建华, 张三) and 8 (#: the empty name,
        // 3号店).
        assertEquals("[A, B, Z, #][0, 3, 5, 8]A,Anna,安琪,B,bob,Z,周建华,张三,#,,3号店", out.toString());
    }

    /** 公海与定位: 公海列出五行占位和无数据尾行; 定位页没有内容 */
    @Test
    public void publicSeasAndLocation() throws Exception {
        loginAs("13800000004");
        ActivityPublicSeas p = launch(ActivityPublicSeas.class, null);
        ListView lv = (ListView) p.findViewById(R.id.lv_public_seas);
        // Six rows are the five placeholders plus the no-data row.
        assertEquals("公海|6", text(p, R.id.tv_head_title) + "|" + lv.getAdapter().getCount());
        // The list is placed inside the content_frame container.
        assertEquals(R.id.content_frame, ((View) lv.getParent()).getId());
        ActivityLocation l = launch(ActivityLocation.class, null);
        assertEquals(0, ((android.view.ViewGroup) l.findViewById(R.id.content_frame)).getChildCount());
    }

    private static String names(ArrayList<StoreContactBean.ContactInfo> list) {
        StringBuilder sb = new StringBuilder();
        // Header rows (type 1) print their section letter and others their name, joined by commas
        // with none in front.
        for (StoreContactBean.ContactInfo c : list) sb.append(sb.length() > 0 ? "," : "").append(c.getType() == 1 ? c.getSection() : c.getName());
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String all(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Rows go through row(), joined by commas.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(i > 0 ? "," : "").append(row(lv, i));
        return sb.toString();
    }
}
