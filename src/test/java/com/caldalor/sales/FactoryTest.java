/*
 * Covers the factory screens: the list in pages of ten, details, the add and edit form with its
 * ordered checks, the payroll bank picker, and photo certification with upload and location.
 * @Before resets the server's factories to a seed copy, so each test may add or change factories.
 * FORM pairs each required field's missing-field toast with a Step that fills it;
 * addChecksFieldsInOrderThenSaves walks it to test validation, and other tests use it only to fill
 * the form. Results from child screens are handed back with receiveResult, and nextStarted intents
 * are consumed in order, so each test must take the intents it triggers before reading later ones.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.factory.BanksActivity;
import com.caldalor.sales.ui.factory.FactoryBaseInfoActivity;
import com.caldalor.sales.ui.factory.FactoryCertificationActivity;
import com.caldalor.sales.ui.factory.FactoryDetailsActivity;
import com.caldalor.sales.ui.factory.FactoryInfoFragment;
import com.caldalor.sales.ui.factory.FactorysActivity;
import com.caldalor.sales.ui.store.adapters.StoreDetailAdapter;
import com.caldalor.sales.util.FileStorage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class FactoryTest extends AppTestBase {
    /**
     * Static so the first captured copy survives across test instances; it holds the factories as
     * they were before any test changed them.
     */
    private static JsonArray seed;

    /** 每个测试从种子数据的工厂开始 (同一类的测试共用一个替身服务器) */
    @Before
    public void seedFactories() {
        // Captured only once, so later tests never copy data that an earlier test modified.
        if (seed == null) seed = server.data().getAsJsonArray("factories").deepCopy();
        // Copied again on each use, so changes a test makes to the server array never reach the
        // seed itself.
        server.data().add("factories", seed.deepCopy());
    }

    /** 客户经理张伟登录, 点主页菜单 (新增工厂 / 工厂列表), 启动它打开的页面 */
    static <T extends Activity> T tile(String name, Class<T> cls) throws Exception {
        // Calls the base one-argument tile to get the intent opened by the named home tile, then
        // launches it as cls.
        loginAs("13800000004");
        return launch(cls, tile(name));
    }

    static FactorysActivity list() throws Exception {
        final FactorysActivity list = tile("工厂列表", FactorysActivity.class);
        // The seed holds 12 factories for this manager, so the list is ready once the total reads
        // 12.
        waitFor(() -> texts(list.findViewById(R.id.tv_sum)).equals("共12家工厂\n"));
        return list;
    }

    static String row(FactorysActivity list, int i) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptrl_factorys)).getRefreshableView();
        // Reads the activity's private adapter by reflection and builds the row with the inner
        // ListView as parent.
        return texts(((android.widget.BaseAdapter) ReflectionHelpers.getField(list, "adapter")).getView(i, null, lv));
    }

    /** 等到下一个打开的 cls 页面 (跳过相机等其他意图) */
    static Intent started(Class<?> cls) throws Exception {
        // A one-cell array lets the lambda keep the last intent; every call to nextStarted
        // consumes one, so camera and other intents are skipped until one targets cls.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** 在选择器里按名字逐列选 (像滑动那样, 联动的下一列跟着换), 再点确定 */
    static void pick(String... names) {
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dlg.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < names.length; i++) {
            NumberPicker w = (NumberPicker) wheels.getChildAt(i);
            // The wheel is set by the index of the name among its displayed values, and old is
            // kept for the listener call.
            int old = w.getValue(), v = Arrays.asList(w.getDisplayedValues()).indexOf(names[i]);
            w.setValue(v);
            ((NumberPicker.OnValueChangeListener) ReflectionHelpers.getField(w, "mOnValueChangeListener"))
                    .onValueChange(w, old, v);
        }
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's confirm work before the field text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickField(Activity a, int id, String... names) {
        click(a, id);
        pick(names);
    }

    /** 发薪银行页按序勾选, 点确定, 结果交回表单 */
    static void banks(FactoryBaseInfoActivity form, String... names) throws Exception {
        // A bank is matched by its row text starting with the name plus a newline, and clicking
        // order is selection order, which becomes the order on the form.
        click(form, R.id.tv_payBank);
        Intent req = started(BanksActivity.class);
        final BanksActivity b = launch(BanksActivity.class, req);
        final ListView lv = (ListView) b.findViewById(R.id.lv_banks);
        waitFor(() -> lv.getAdapter().getCount() == 6);
        for (String n : names) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (texts(lv.getAdapter().getView(i, null, lv)).startsWith(n + "\n")) lv.performItemClick(null, i, i);
            }
        }
        click(b, R.id.tv_right);
        // Robolectric does not route the result, so the bank screen's result code and intent are
        // passed back to the form by hand.
        shadowOf(form).receiveResult(req, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    interface Step {
        /**
         * Declared with throws Exception because filling the bank field launches and waits on
         * another screen.
         */
        void fill(FactoryBaseInfoActivity f) throws Exception;
    }

    /** 必填项按代码检查的顺序: 缺它时的提示, 和它的填法 (名称和电话的错误显示在输入框下方); 选填的站点、园区、备注随前一项填 */
    static final Object[][] FORM = {
            {"", (Step) f -> {
                // This row has no toast because name and phone errors show under their fields; the
                // optional station is filled along with it.
                type(f, R.id.edt_name, "杭州恒信精密电子有限公司");
                type(f, R.id.edt_station, "滨江站");
            }},
            {"", (Step) f -> type(f, R.id.edt_phone, "0571-86661234")},
            {"请选择所在地区", (Step) f -> pickField(f, R.id.tv_area, "浙江省", "杭州市", "滨江区")},
            {"请输入详细地址", (Step) f -> {
                // The optional park field goes in with the required address, as the table comment
                // describes.
                type(f, R.id.edt_area, "滨江工业园");
                type(f, R.id.edt_address, "长河街道滨安路1190号");
            }},
            {"请选择注册资本", (Step) f -> pickField(f, R.id.tv_acapital, "500-1000", "万美元")},
            {"请选择企业规模", (Step) f -> pickField(f, R.id.tv_dimensions, "50-200人")},
            {"请选择企业性质", (Step) f -> pickField(f, R.id.tv_type, "外资企业")},
            {"请选择行业类型", (Step) f -> pickField(f, R.id.tv_industryType, "物流")},
            {"请选择是否缴纳社保", (Step) f -> pickField(f, R.id.tv_insurance, "是")},
            {"请选择社保缴纳时间", (Step) f -> pickField(f, R.id.tv_insuranceTimes, "入职满三个月")},
            {"请选择是否提供住宿", (Step) f -> pickField(f, R.id.tv_accommodation, "否")},
            {"请选择是否有夜班", (Step) f -> pickField(f, R.id.tv_nightWork, "是")},
            {"请选择是否外包", (Step) f -> pickField(f, R.id.tv_outsourcing, "否")},
            {"请选择发薪银行", (Step) f -> banks(f, "中国建设银行", "中国工商银行")},
            {"请选择发薪日", (Step) f -> pickField(f, R.id.tv_payDay, "10")},
            {"请输入最低工资", (Step) f -> type(f, R.id.edt_minSalary, "3000")},
            {"请输入最高工资", (Step) f -> type(f, R.id.edt_maxSalary, "5000")},
            {"请输入工厂简介", (Step) f -> {
                // The optional remark goes in with the required introduction, which is the last
                // checked field.
                type(f, R.id.edt_info, "精密电子元件组装");
                type(f, R.id.edt_mark, "月底前安排驻厂");
            }},
    };

    static JsonObject factory(String id) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("factories")) {
            // Finds a stored factory by factoryId with a linear scan; it returns null when none
            // matches.
            if (e.getAsJsonObject().get("factoryId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static String saved(JsonObject f, String... keys) {
        StringBuilder sb = new StringBuilder();
        // A missing key gives an empty value, so an unused slot shows as "fBankId3=" instead of
        // failing.
        for (String k : keys) sb.append(k).append('=').append(f.has(k) ? f.get(k).getAsString() : "").append(' ');
        return sb.toString().trim();
    }

    /** 详情页: 从列表点第一行 (列表头占位置0) */
    static ActivityController<FactoryDetailsActivity> details(FactorysActivity list) throws Exception {
        ((PullToRefreshListView) list.findViewById(R.id.ptrl_factorys)).getRefreshableView().performItemClick(null, 1, 1);
        // The controller is kept so the edit test can pause and resume the details screen around
        // the edit.
        ActivityController<FactoryDetailsActivity> c = Robolectric.buildActivity(FactoryDetailsActivity.class,
                started(FactoryDetailsActivity.class)).setup();
        // The wait holds until the first group has rows, since rows returns an empty string while
        // no group exists.
        waitFor(() -> !rows(c.get(), 0).isEmpty());
        return c;
    }

    static FactoryInfoFragment info(FactoryDetailsActivity d) {
        return (FactoryInfoFragment) ((FragmentPagerAdapter) ((ViewPager) d.findViewById(R.id.pager)).getAdapter()).getItem(0);
    }

    /** 详情某组的各行 "名称=值" */
    static String rows(FactoryDetailsActivity d, int group) {
        // The bound check on group sits in the loop condition, so a group not loaded yet yields an
        // empty string instead of an exception.
        StoreDetailAdapter a = ReflectionHelpers.getField(info(d), "adapter");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; group < a.getGroupCount() && i < a.getChildrenCount(group); i++) {
            sb.append(a.getChildItem(group, i).getName()).append('=').append(a.getChildItem(group, i).getValue()).append('\n');
        }
        return sb.toString();
    }

    /** 像相机那样把照片写进拍照意图给的文件并返回, 等上传完 */
    static void shoot(FactoryCertificationActivity cert, int slot) throws Exception {
        // Takes the camera request the page started for a result, and the action check confirms it
        // is the camera.
        Intent capture = shadowOf(cert).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written where FileStorage names factory_<slot>.jpg; slot -1 is used for the
        // gate photo and the grid position for the others.
        File f = FileStorage.getImageFile(cert, "factory_" + slot + ".jpg");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The toast count is taken before the result is delivered, so the wait sees the upload's
        // own toast and not an older one.
        final int shown = ShadowToast.shownToastCount();
        shadowOf(cert).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
    }

    static FactoryCertificationActivity certification(Intent open) throws Exception {
        // FileProvider 按 authority 缓存目录, 而 Robolectric 每个测试换一个数据目录
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Camera, storage and coarse location are granted ahead of time, so the page proceeds
        // without a permission prompt.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        final FactoryCertificationActivity cert = launch(FactoryCertificationActivity.class, open);
        // The grid only fills after the factory lookup, so the page is returned once it has at
        // least one cell.
        waitFor(() -> ((GridView) cert.findViewById(R.id.gv_photos)).getAdapter().getCount() > 0);
        return cert;
    }

    @Test
    public void myFactoriesPageByTen() throws Exception {
        FactorysActivity list = list();
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrl_factorys);
        final android.widget.Adapter a = ReflectionHelpers.getField(list, "adapter");
        assertEquals(10, a.getCount());
        assertEquals("杭州东方电子科技有限公司\n工厂编号：\n浙江省杭州市西湖区蒋村街道文二西路599号\n提交时间：2016-08-01\n", row(list, 0));
        // Mode BOTH allows loading more while pages remain; after the second page brings 12 of 12
        // it drops to PULL_FROM_START.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // 上拉取第2页
        ((PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(ptr, "mOnRefreshListener2"))
                .onPullUpToRefresh(ptr);
        waitFor(() -> a.getCount() == 12);
        assertEquals("杭州西湖电子元件厂\n工厂编号：GC0001\n浙江省杭州市西湖区三墩镇振华路12号\n通过时间：2016-03-10\n", row(list, 11));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
    }

    @Test
    public void detailsShowNamesCodesAndReturnState() throws Exception {
        FactoryDetailsActivity d = details(list()).get();
        assertEquals("工厂名称=杭州东方电子科技有限公司\n所属站点=西溪站\n所在地区=浙江省杭州市西湖区\n所在园区=西溪科技园\n"
                + "详细地址=蒋村街道文二西路599号\n联系电话=0571-88886666\n注册资本=100-500万元人民币\n企业规模=200-500人\n"
                + "企业性质=民营企业\n行业类型=电子\n是否缴纳社保=是\n社保缴纳时间=试用期满\n是否提供住宿=是\n是否有夜班=否\n"
                + "是否外包=否\n发薪银行=中国工商银行 中国建设银行 \n发薪日=15\n最低工资=3500\n最高工资=6000\n"
                + "工厂简介=主营手机主板贴片加工，员工约300人\n备注=有意向开通员工分期\n", rows(d, 0));
        assertEquals("工厂大门照片：=https://img.example/factory/F0012_gate.jpg\n"
                + "其他照片=https://img.example/factory/F0012_hall.jpg\n", rows(d, 1));
        // A returned factory shows the reason text and keeps the modify button visible.
        assertEquals("已退回，原因：厂牌照片不清晰，请重新拍摄\n", texts(d.findViewById(R.id.tv_auditError)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_modify).getVisibility());
    }

    /** 新增: 下一步时按序检查各项, 每次只提示第一项缺的; 填齐后保存, 打开认证页 */
    @Test
    public void addChecksFieldsInOrderThenSaves() throws Exception {
        FactoryBaseInfoActivity form = tile("新增工厂", FactoryBaseInfoActivity.class);
        assertEquals("新增工厂", texts(form.findViewById(R.id.tv_head_title)).trim());
        click(form, R.id.btn_next);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_nameError).getVisibility());
        type(form, R.id.edt_name, "恒信AB"); // 汉字算2个, 共6个不足10个
        click(form, R.id.btn_next);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_nameError).getVisibility());
        // Each step with a toast first presses next on the incomplete form, so only the first
        // missing field may be reported.
        for (Object[] step : FORM) {
            if (!step[0].equals("")) {
                click(form, R.id.btn_next);
                assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            }
            ((Step) step[1]).fill(form);
            // Reference equality identifies the first row, after which a phone number without a
            // dash must raise the under-field error.
            if (step == FORM[0]) {
                assertEquals(View.GONE, form.findViewById(R.id.tv_nameError).getVisibility());
                type(form, R.id.edt_phone, "057186661234");
                click(form, R.id.btn_next);
                assertEquals("请输入正确的固定电话，如010-12345678\n", texts(form.findViewById(R.id.tv_phoneError)));
            }
        }
        // The area joins three wheel choices, the capital joins range and unit, and the banks keep
        // the order in which they were clicked.
        assertEquals("浙江省杭州市滨江区\n500-1000万美元\n中国建设银行 中国工商银行 \n", texts(form.findViewById(R.id.tv_area))
                + texts(form.findViewById(R.id.tv_acapital)) + texts(form.findViewById(R.id.tv_payBank)));
        click(form, R.id.btn_next);
        Intent next = started(FactoryCertificationActivity.class);
        // The default of true is passed, so a missing isUpdate extra would make the check fail.
        assertEquals("F0014 false", next.getStringExtra("id") + " " + next.getBooleanExtra("isUpdate", true));
        // Picked labels are saved as codes alongside names, a new factory has status 1, and the
        // unused third bank slot is empty.
        assertEquals("factoryName=杭州恒信精密电子有限公司 status=1 clientManagerNo=U1004 fPhyState=33 fPhyCity=3301 "
                + "fPhyArea=330108 fPhyAreaName=滨江区 fPhyStreet=长河街道滨安路1190号 fPhone=0571-86661234 fCapital=3 "
                + "fCapitalUnit=2 fScale=2 fNature=3 fIndustry=6 fSocialSecurity=1 fSecurityTime=3 fStay=0 fNightShift=1 "
                + "fOutsourcing=0 fBankId1=CCB fBankName1=中国建设银行 fBankId2=ICBC fBankName2=中国工商银行 fBankId3= fPayday=10 "
                + "fMinWage=3000 fMaxWage=5000 fCase=精密电子元件组装 stationName=滨江站 fPhyPlace=滨江工业园 remark=月底前安排驻厂",
                saved(factory("F0014"), "factoryName", "status",
                "clientManagerNo", "fPhyState", "fPhyCity", "fPhyArea", "fPhyAreaName", "fPhyStreet", "fPhone", "fCapital",
                "fCapitalUnit", "fScale", "fNature", "fIndustry", "fSocialSecurity", "fSecurityTime", "fStay", "fNightShift",
                "fOutsourcing", "fBankId1", "fBankName1", "fBankId2", "fBankName2", "fBankId3", "fPayday", "fMinWage",
                "fMaxWage", "fCase", "stationName", "fPhyPlace", "remark"));
    }

    /** 认证: 新工厂无照片时显示厂牌和更多两个占位; 拍大门、厂牌和一张更多照片逐张上传, 带定位提交后打开我的工厂, 新工厂在最前 */
    @Test
    public void certificationPhotosUploadedThenSubmitted() throws Exception {
        FactoryBaseInfoActivity form = tile("新增工厂", FactoryBaseInfoActivity.class);
        for (Object[] step : FORM) ((Step) step[1]).fill(form);
        click(form, R.id.btn_next);
        FactoryCertificationActivity cert = certification(started(FactoryCertificationActivity.class));
        GridView grid = (GridView) cert.findViewById(R.id.gv_photos);
        // A new factory shows two placeholders, the optional badge photo and "more photos"; the
        // gate photo has its own capture control.
        assertEquals("厂牌照片 （选填）\n", texts(grid.getAdapter().getView(0, null, grid)));
        assertEquals("更多照片\n", texts(grid.getAdapter().getView(1, null, grid)));
        click(cert, R.id.btn_submit);
        assertEquals("请拍摄工厂大门照片", ShadowToast.getTextOfLatestToast());
        // The gate photo is taken first, then "more" and then the badge, giving three cells.
        click(cert, R.id.tv_captrue);
        shoot(cert, -1);
        grid.performItemClick(null, 1, 1);
        shoot(cert, 1);
        grid.performItemClick(null, 0, 0);
        shoot(cert, 0);
        assertEquals(3, grid.getAdapter().getCount());
        click(cert, R.id.btn_submit);
        final FactorysActivity list = launch(FactorysActivity.class, started(FactorysActivity.class));
        // Submitting opens the list, which now totals 13 with the new factory first.
        waitFor(() -> texts(list.findViewById(R.id.tv_sum)).equals("共13家工厂\n"));
        assertTrue(row(list, 0), row(list, 0).startsWith("杭州恒信精密电子有限公司\n工厂编号：\n浙江省杭州市滨江区长河街道滨安路1190号\n"));
        JsonObject f = factory("F0014");
        // Submitting sets status 3 and stores a location; the unused second other-photo slot stays
        // empty.
        assertEquals("status=3 fLatitude=31.2304 fLongitude=121.4737 otherPhoto2Path=",
                saved(f, "status", "fLatitude", "fLongitude", "otherPhoto2Path"));
        for (String k : new String[]{"factoryPhotoPath", "hammerPhotoPath", "otherPhoto1Path"}) {
            assertTrue(k, f.get(k).getAsString().contains("/upload/5/"));
        }
    }

    /** 认证: 没有定位时提交, 弹窗的"去设置"打开系统设置, "退出"关闭页面 */
    @Test
    public void noLocationDialogOpensSettingsOrExits() throws Exception {
        // Setting latitude to 0 makes the page find no location; finally clears it so later tests
        // get a location again.
        System.setProperty("location.latitude", "0");
        try {
            FactoryBaseInfoActivity form = tile("新增工厂", FactoryBaseInfoActivity.class);
            for (Object[] step : FORM) ((Step) step[1]).fill(form);
            click(form, R.id.btn_next);
            FactoryCertificationActivity cert = certification(started(FactoryCertificationActivity.class));
            click(cert, R.id.tv_captrue);
            shoot(cert, -1);
            click(cert, R.id.btn_submit);
            assertEquals("定位失败\n未能获取当前位置，请在系统设置中打开定位后重试\n去设置\n退出\n",
                    texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            // The negative button opens system settings and keeps the page open; the positive
            // button after a second submit closes it.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(cert).getNextStartedActivityForResult().intent.getAction());
            assertFalse(cert.isFinishing());
            click(cert, R.id.btn_submit);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
            assertTrue(cert.isFinishing());
        } finally {
            System.clearProperty("location.latitude");
        }
    }

    /** 认证: 工厂信息没查到时点提交不崩溃, 重新查询 (这次查到, 显示照片) */
    @Test
    public void submitBeforeBaseInfoQueriesAgain() throws Exception {
        JsonObject f = factory("F0012");
        // f is the live stored object, so assigning it to another manager makes the lookup fail
        // until it is set back.
        f.addProperty("clientManagerNo", "U1006");
        loginAs("13800000004");
        FactoryCertificationActivity cert = launch(FactoryCertificationActivity.class, new Intent(MyApplication.getInstance(),
                FactoryCertificationActivity.class).putExtra("id", "F0012").putExtra("isUpdate", true));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("工厂不存在"));
        f.addProperty("clientManagerNo", "U1004");
        // Submitting before the factory has loaded queries again; this time it is found, and the
        // grid and gate photo appear.
        click(cert, R.id.btn_submit);
        GridView grid = (GridView) cert.findViewById(R.id.gv_photos);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.iv_photo).getVisibility());
    }

    /** 修改: 详情页进入, 表单带出原值; 改名、地区和社保缴纳时间后保存, 重拍其他照片; 回到详情和列表显示新内容 */
    @Test
    public void editFromDetailsShowsInDetailsAndList() throws Exception {
        FactorysActivity list = list();
        ActivityController<FactoryDetailsActivity> dc = details(list);
        click(dc.get(), R.id.btn_modify);
        // Pausing the details screen lets resume later reload it as if returning from the form.
        dc.pause();
        final FactoryBaseInfoActivity form = launch(FactoryBaseInfoActivity.class, started(FactoryBaseInfoActivity.class));
        // The form fills asynchronously, so the test waits for the area text before reading any
        // field.
        waitFor(() -> texts(form.findViewById(R.id.tv_area)).equals("浙江省杭州市西湖区\n"));
        assertEquals("修改工厂", texts(form.findViewById(R.id.tv_head_title)).trim());
        assertEquals("杭州东方电子科技有限公司\n试用期满\n中国工商银行 中国建设银行 \n", texts(form.findViewById(R.id.edt_name))
                + texts(form.findViewById(R.id.tv_insuranceTimes)) + texts(form.findViewById(R.id.tv_payBank)));
        type(form, R.id.edt_name, "杭州东方智能电子有限公司");
        pickField(form, R.id.tv_area, "浙江省", "杭州市", "余杭区");
        pickField(form, R.id.tv_insuranceTimes, "入职满半年");
        click(form, R.id.btn_next);
        Intent next = started(FactoryCertificationActivity.class);
        assertEquals("F0012 true", next.getStringExtra("id") + " " + next.getBooleanExtra("isUpdate", false));
        // Edited fields change while untouched ones keep their values; an edit saves status 2,
        // where an add saved 1.
        assertEquals("factoryName=杭州东方智能电子有限公司 fPhyArea=330110 fSecurityTime=4 fCapitalUnit=1 fBankId2=CCB status=2",
                saved(factory("F0012"), "factoryName", "fPhyArea", "fSecurityTime", "fCapitalUnit", "fBankId2", "status"));
        // 已有大门和一张其他照片 (厂牌为空): 网格是 其他照片1 + 更多; 重拍第1格仍存为其他照片1
        FactoryCertificationActivity cert = certification(next);
        GridView grid = (GridView) cert.findViewById(R.id.gv_photos);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        shoot(cert, 0);
        click(cert, R.id.btn_submit);
        waitFor(cert::isFinishing);
        JsonObject f = factory("F0012");
        assertEquals("status=3 hammerPhotoPath= factoryPhotoPath=https://img.example/factory/F0012_gate.jpg",
                saved(f, "status", "hammerPhotoPath", "factoryPhotoPath"));
        // The retaken photo replaces other photo 1, while the gate photo keeps its old address and
        // the badge stays empty.
        assertTrue(f.get("otherPhoto1Path").getAsString().contains("/upload/5/"));
        // 回到详情: 重新载入
        dc.resume();
        final FactoryDetailsActivity d = dc.get();
        waitFor(() -> rows(d, 0).startsWith("工厂名称=杭州东方智能电子有限公司\n"));
        assertTrue(rows(d, 0), rows(d, 0).contains("所在地区=浙江省杭州市余杭区\n") && rows(d, 0).contains("社保缴纳时间=入职满半年\n"));
        // 返回列表, 该行换成新内容
        d.findViewById(R.id.img_return).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Back returns RESULT_OK, and that result is handed to the list with the details intent,
        // so row 0 shows the new name and today as the submit date.
        shadowOf(list).receiveResult(d.getIntent(), Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("杭州东方智能电子有限公司\n工厂编号：\n浙江省杭州市余杭区蒋村街道文二西路599号\n提交时间："
                + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "\n", row(list, 0));
    }

    /** 发薪银行: 最多选3个, 至少1个; 按名称筛选; 确定后名称与编号同序交回 */
    @Test
    public void payrollBanksUpToThree() throws Exception {
        FactoryBaseInfoActivity form = tile("新增工厂", FactoryBaseInfoActivity.class);
        click(form, R.id.tv_payBank);
        Intent req = started(BanksActivity.class);
        final BanksActivity b = launch(BanksActivity.class, req);
        final ListView lv = (ListView) b.findViewById(R.id.lv_banks);
        waitFor(() -> lv.getAdapter().getCount() == 6);
        click(b, R.id.tv_right);
        // Confirming with nothing selected is refused with a toast.
        assertEquals("最少要选择1个银行!", ShadowToast.getTextOfLatestToast());
        // Positions 5, 0 and 2 fill the three allowed selections, so a fourth at position 1 is
        // refused.
        for (int i : new int[]{5, 0, 2}) lv.performItemClick(null, i, i);
        lv.performItemClick(null, 1, 1);
        assertEquals("最多只能选择3个银行!", ShadowToast.getTextOfLatestToast());
        type(b, R.id.edt_search, "农业");
        // The search filter narrows the list to one bank; clearing it with the cancel icon
        // restores all six.
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        click(b, R.id.iv_cancel);
        assertEquals(6, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0); // 取消工商银行, 再选农业银行
        lv.performItemClick(null, 1, 1);
        click(b, R.id.tv_right);
        Intent result = shadowOf(b).getResultIntent();
        // The result keeps selection order minus the removed bank: 5, 2 and then 1 give the three
        // ids and names in the same order.
        assertEquals("[CMB, BOC, ABC] [招商银行, 中国银行, 中国农业银行]",
                result.getStringArrayListExtra("ids") + " " + result.getStringArrayListExtra("names"));
        shadowOf(form).receiveResult(req, Activity.RESULT_OK, result);
        assertEquals("招商银行 中国银行 中国农业银行 \n", texts(form.findViewById(R.id.tv_payBank)));
    }
}
