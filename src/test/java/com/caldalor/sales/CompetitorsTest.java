/*
 * Exercises the competitor screens: the paged list, a competitor's details with its change log, a
 * single change whose photos are fetched over HTTP, and adding a change with a camera photo and a
 * gallery photo. The tests launch activities directly with intents they build. forCompetitor packs
 * the parcelable entity under "info", the same key the list uses when it opens details. Writes are
 * checked in the stub server's JSON through server.data(), and server refusals are checked through
 * their toast in submit. Every test logs in as 13800000004 and relies on the seeded competitor
 * data.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldalor.sales.model.bean.EmulationInfoBean;
import com.caldalor.sales.ui.emulation.ActivityAddEmulationInfo;
import com.caldalor.sales.ui.emulation.ActivityEmulationDetails;
import com.caldalor.sales.ui.emulation.ActivityEmulationInfo;
import com.caldalor.sales.ui.emulation.ActivityLookEmulationInfo;
import com.caldalor.sales.view.HorizontalListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CompetitorsTest extends AppTestBase {

    /** 竞品列表没有代码启动: 像宿主那样按清单启动; 分页到底, 点一行进入详情 */
    @Test
    public void listPagesAndOpensDetails() throws Exception {
        loginAs("13800000004");
        // A null intent stands for the launch the host makes from the manifest.
        PullToRefreshListView ptr = launch(ActivityEmulationInfo.class, null).findViewById(R.id.lv_emulation_info);
        ListView lv = ptr.getRefreshableView();
        waitFor(() -> rows(lv).getCount() > 0);
        assertEquals(10, rows(lv).getCount());
        // The pull-to-refresh listener is read by reflection from the library's private field, so
        // a pull-up can be triggered without a gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
        waitFor(() -> rows(lv).getCount() != 10);
        // The first page gives 10 rows and the second adds 2, making 12; a third pull adds nothing
        // and only shows the no-more-data toast.
        assertEquals(12, rows(lv).getCount());
        pull.onPullUpToRefresh(ptr);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(lv).getCount());
        // 按更新时间倒序, 最早更新的在最后
        assertEquals("华信消费金融\n2024-03-20 16:35\n", texts(lv.getAdapter().getView(12, null, lv)));

        // lv.getAdapter() counts a header row ahead of the data, so position 12 there is the
        // twelfth and last data row, competitor C012.
        lv.performItemClick(null, 12, 12);
        Intent next = nextStarted();
        assertEquals(ActivityEmulationDetails.class.getName(), next.getComponent().getClassName());
        // The list passes the whole entity as a parcelable extra under "info", the key
        // forCompetitor also uses.
        assertEquals("C012", ((EmulationInfoBean.EmulationInfoEntity) next.getParcelableExtra("info")).competitorsId);
    }

    /** 竞品详情: 资料与最近的变更 (新的在前), 点一条打开该变更 */
    @Test
    public void detailsShowChangeLogAndOpenChange() throws Exception {
        loginAs("13800000004");
        ActivityEmulationDetails details = launch(ActivityEmulationDetails.class, forCompetitor("C001", "乐享分期"));
        ListView lv = details.findViewById(R.id.lv_emulation_details);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // Text from the decor view covers the whole screen in layout order, so the static fields
        // and the heading of the change log are checked together.
        String t = texts(details.getWindow().getDecorView());
        assertTrue(t, t.startsWith("竞品详情\n乐享分期\n总部地址\n上海市浦东新区世纪大道88号\n成立时间\n2013-06-18\n"
                + "公司网址\nhttp://www.lexiang-fq.example\n变更记录\n"));
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) log.append(texts(lv.getAdapter().getView(i, null, lv)));
        assertEquals("进驻西湖数码城一店\n2024-05-08 16:20\n费率下调\n2024-04-22 10:00\n审批提速\n2024-03-15 09:00\n", log.toString());
        // Position 1 is the second change, 费率下调, which opens the change view by its id CH002
        // rather than by parcelable.
        lv.performItemClick(null, 1, 1);
        Intent next = nextStarted();
        assertEquals(ActivityLookEmulationInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("CH002", next.getStringExtra("changeId"));
    }

    /** 一条变更: 竞品名、标题、内容, 照片可从服务器取回 */
    @Test
    public void changeRecordShowsPhotos() throws Exception {
        loginAs("13800000004");
        ActivityLookEmulationInfo look = launch(ActivityLookEmulationInfo.class, new Intent().putExtra("changeId", "CH001"));
        TextView title = look.findViewById(R.id.tv_emulation_title);
        waitFor(() -> title.length() > 0);
        assertTrue(texts(look.getWindow().getDecorView()).contains("变更详情\n乐享分期\n进驻西湖数码城一店\n"
                + "乐享分期在西湖数码城一店设点, 驻店两人, 手机分期首付最低一成。\n"));
        // The photo adapter's items are URLs that point at the stub server.
        Adapter photos = ((HorizontalListView) look.findViewById(R.id.hlv_emulation)).getAdapter();
        assertEquals(2, photos.getCount());
        for (int i = 0; i < 2; i++) {
            // Each URL must answer 200 with a PNG content type.
            HttpURLConnection c = (HttpURLConnection) new URL(photos.getItem(i).toString()).openConnection();
            assertEquals(200, c.getResponseCode());
            assertEquals("image/png", c.getContentType());
        }
    }

    /** 新增变更没有代码启动: 按清单带上竞品启动; 点名称改选竞品, 拍一张、选一张照片上传, 提交后详情里有它 */
    @Test
    public void addChangeWithPhotosShowsInDetails() throws Exception {
        loginAs("13800000004");
        ActivityAddEmulationInfo add = launch(ActivityAddEmulationInfo.class, forCompetitor("C002", "众信消费金融"));
        TextView name = add.findViewById(R.id.tv_emulation_name);
        assertEquals("众信消费金融", name.getText().toString());
        // Tapping the name opens the competitor picker instead of keeping the name from the
        // intent.
        name.performClick();
        // 先显示加载框, 竞品列表回来后才是选择框
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The NumberPicker sits at some depth inside the custom panel; the loop descends through
        // first children until it reaches it.
        ViewGroup row = picker.findViewById(android.R.id.custom);
        while (!(row.getChildAt(0) instanceof NumberPicker)) row = (ViewGroup) row.getChildAt(0);
        NumberPicker wheel = (NumberPicker) row.getChildAt(0);
        assertEquals("优米分期", wheel.getDisplayedValues()[2]);
        // Value 2 is 优米分期, as the displayed-values check shows. The positive button applies it,
        // and idling the main looper runs the posted update of the name.
        wheel.setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("优米分期", name.getText().toString());

        // Registers PersonalTabTest.MediaScan under the MediaStore authority so the screen's media
        // store calls resolve inside the test.
        Robolectric.setupContentProvider(PersonalTabTest.MediaScan.class, MediaStore.AUTHORITY);
        add.findViewById(R.id.iv_emulation_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_persion_data_btn_photo).performClick();
        // The photo button starts the camera for a result; that request is the one the reply below
        // is delivered to.
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // 相机把照片写进 EXTRA_OUTPUT
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // The test acts as the camera and writes an 80x60 PNG to the EXTRA_OUTPUT path, then
            // replies RESULT_OK with no data intent.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // The first upload must finish before the second photo is added, or the thumbnail count
        // below could be reached in the wrong order.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.iv_emulation_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_persion_data_btn_loc_photo).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The gallery pick returns the image as the data Uri of the reply, here a small PNG made
        // by PersonalTabTest.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PersonalTabTest.smallPng(add)));
        Adapter thumbs = ((HorizontalListView) add.findViewById(R.id.hlv_emulation)).getAdapter();
        waitFor(() -> thumbs.getCount() == 2);

        ((TextView) add.findViewById(R.id.tv_emulation_title)).setText("学院路店重新进驻");
        ((TextView) add.findViewById(R.id.tv_emulation_content)).setText("优米分期回到古荡手机连锁学院路店, 驻店一人。");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        // The newest change is the last element of competitorChanges.
        JsonArray changes = server.data().getAsJsonArray("competitorChanges");
        JsonObject ch = changes.get(changes.size() - 1).getAsJsonObject();
        // C003 is the competitor chosen on the wheel, not C002 from the intent; U1004 is the
        // logged-in user.
        assertEquals("C003", ch.get("competitorsId").getAsString());
        assertEquals("U1004", ch.get("userId").getAsString());
        assertEquals("学院路店重新进驻", ch.get("title").getAsString());
        JsonArray photos = ch.getAsJsonArray("photoUrlList");
        assertEquals(2, photos.size());
        // The second photo is the gallery one; its URL must carry this upload path segment.
        assertTrue(photos.get(1).getAsString().contains("/upload/4/"));

        ActivityEmulationDetails details = launch(ActivityEmulationDetails.class, forCompetitor("C003", "优米分期"));
        ListView lv = details.findViewById(R.id.lv_emulation_details);
        // C003 now has two changes, and the new one is listed first.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).startsWith("学院路店重新进驻\n"));
    }

    /** 服务器拒绝 (未选竞品、标题为空) 时提示其消息, 页面留着 */
    @Test
    public void addRefusedShowsMessage() throws Exception {
        loginAs("13800000004");
        // Without a competitor the server answers 竞品不存在; with one but no title it answers 标题不能为空.
        submit(launch(ActivityAddEmulationInfo.class, null), "竞品不存在");
        submit(launch(ActivityAddEmulationInfo.class, forCompetitor("C002", "众信消费金融")), "标题不能为空");
    }

    /**
     * Fills only the content and leaves the title empty, then waits for the given toast and checks
     * that the screen stays open.
     */
    private static void submit(Activity add, String toast) throws Exception {
        ((TextView) add.findViewById(R.id.tv_emulation_content)).setText("内容");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.isFinishing());
    }

    /**
     * Only the id and name are set, which is all the details and add screens are given here.
     */
    private static Intent forCompetitor(String id, String name) {
        EmulationInfoBean.EmulationInfoEntity info = new EmulationInfoBean.EmulationInfoEntity();
        info.competitorsId = id;
        info.name = name;
        return new Intent().putExtra("info", info);
    }
}
