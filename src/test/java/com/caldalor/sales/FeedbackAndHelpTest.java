/*
 * Drives the feedback screen and the help list through Robolectric against the test server from
 * AppTestBase, and checks what the UI shows and what the server records. Feedback tests reach
 * ActivityHelp from the personal tab of a logged-in MainActivity. They attach photos through the
 * photo dialog and a simulated gallery result, then wait for each upload before asserting.
 * Help-list tests launch ActivityHelpList directly and page it by calling the pull-up listener
 * held by the list view. Every asynchronous step is followed by waitFor, so later asserts run only
 * after the upload or load has changed the view.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.personal.ActivityHelp;
import com.caldalor.sales.ui.personal.ActivityHelpList;
import com.caldalor.sales.ui.personal.ActivityHelpListDetail;
import com.caldalor.sales.ui.store.adapters.VisitImageAdapter;
import com.caldalor.sales.view.HorizontalListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class FeedbackAndHelpTest extends AppTestBase {

    /** 从"我的"页签进入帮助意见 */
    private static ActivityHelp openFeedback() throws Exception {
        // Logging in as this account and clicking the suggestion row starts ActivityHelp;
        // nextStarted returns that intent so launch builds the activity from it.
        MainActivity main = PersonalTabTest.openPersonalTab("13800000005");
        main.findViewById(R.id.ll_personal_suggestion).performClick();
        return launch(ActivityHelp.class, nextStarted());
    }

    /** 点"+"从相册选一张图, 等到它上传后缩略图多出一张 */
    private static void addPhoto(ActivityHelp help, Uri image) throws Exception {
        HorizontalListView hlv = help.findViewById(R.id.hlv_help);
        // The count before the click is the baseline; the wait below passes only once the adapter
        // grows, that is, once the upload finished and a thumbnail was added.
        int before = hlv.getAdapter().getCount();
        help.findViewById(R.id.iv_help_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_persion_data_btn_loc_photo).performClick();
        // The gallery pick is started for result, so the test takes that pending intent and
        // answers it with RESULT_OK and the image URI as data, as a picker would.
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        waitFor(() -> hlv.getAdapter().getCount() > before);
    }

    @Test
    public void feedbackWithPhotoReachesServer() throws Exception {
        ActivityHelp help = openFeedback();
        help.findViewById(R.id.iv_help_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_persion_data_btn_loc_photo).performClick();
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PersonalTabTest.smallPng(help)));
        // The toast is the sign that the upload finished; waiting on it keeps the thumbnail check
        // below from running before the upload.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // 缩略图指向刚存下的照片文件
        String thumb = ((VisitImageAdapter) ((HorizontalListView) help.findViewById(R.id.hlv_help)).getAdapter())
                .getImageUrl(0);
        assertTrue(thumb, new File(thumb.substring("file://".length())).exists());

        ((TextView) help.findViewById(R.id.et_help_content)).setText("登录后首页菜单不显示");
        ((TextView) help.findViewById(R.id.et_help_title)).setText("菜单问题!");
        help.findViewById(R.id.btn_submit).performClick();
        // The exclamation mark breaks the title rule, so this first submit is rejected with the
        // format toast.
        assertEquals("标题格式暂支持汉字,字母,数字的16位组合", ShadowToast.getTextOfLatestToast());
        ((TextView) help.findViewById(R.id.et_help_title)).setText("菜单问题");
        // Idling the main looper flushes the UI work queued by the rejected submit before the
        // second click.
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.btn_submit).performClick();
        // The array is read live from the server data, so its size grows when the request lands,
        // and the last entry is the one just sent.
        final JsonArray feedback = server.data().getAsJsonArray("feedback");
        waitFor(() -> feedback.size() > 0);
        JsonObject f = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("菜单问题", f.get("title").getAsString());
        assertEquals("登录后首页菜单不显示", f.get("content").getAsString());
        // The recorded photo path points into the server's upload area, so the submitted list
        // holds server URLs and not the local file.
        assertTrue(f.get("photoPathList").getAsJsonArray().get(0).getAsString().contains("/upload/4/"));
        waitFor(help::isFinishing);
    }

    @Test
    public void helpListPagesAndOpensArticle() throws Exception {
        loginAs("13800000004");
        // 没有代码启动此页面: 像宿主那样按清单启动
        ActivityHelpList list = launch(ActivityHelpList.class, null);
        final PullToRefreshListView lv = list.findViewById(R.id.lv_help_info);
        // The adapter count includes header and footer views, so waiting for more than 2 means
        // real rows arrived; the exact count below subtracts both.
        waitFor(() -> lv.getRefreshableView().getAdapter().getCount() > 2);
        ListView rows = lv.getRefreshableView();
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // 上拉加载下一页 (手势松开时调用的监听): 只追加新的两条
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(lv, "mOnRefreshListener2")
                .onPullUpToRefresh(lv);
        // Waiting for any change from 10 and then asserting exactly 12 means a repeated or
        // replaced page fails the second check.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() != 10);
        assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // The position counts header views as well, so index 3 is an adapter position and not a
        // data index; the detail screen it starts is read through texts, which gathers its view
        // tree into one string.
        rows.performItemClick(null, 3, 3);
        String t = texts(launch(ActivityHelpListDetail.class, nextStarted()).getWindow().getDecorView());
        assertTrue(t, t.contains("收不到短信验证码\n请确认手机号与OA系统一致"));
    }

    /** 加两张照片, 点开第一张预览, 再加第三张: 三张是三个不同的文件 */
    @Test
    public void photoAfterPreviewGetsOwnFile() throws Exception {
        ActivityHelp help = openFeedback();
        HorizontalListView hlv = help.findViewById(R.id.hlv_help);
        addPhoto(help, PersonalTabTest.smallPng(help));
        addPhoto(help, PersonalTabTest.smallPng(help));
        // Opening the preview of the first photo between the second and third additions is the
        // step under test.
        hlv.performItemClick(null, 0, 0);
        addPhoto(help, PersonalTabTest.smallPng(help));
        VisitImageAdapter photos = (VisitImageAdapter) hlv.getAdapter();
        // Putting the three URLs in a set collapses any reused file, so the size drops below 3 if
        // two photos share one.
        assertEquals(3, new HashSet<>(Arrays.asList(photos.getImageUrl(0), photos.getImageUrl(1), photos.getImageUrl(2))).size());
    }

    /** 打开帮助时连不上服务器 (首次载入没有列表), 恢复后上拉: 不崩溃, 列表载入 */
    @Test
    public void helpListPullUpAfterFailedFirstLoad() throws Exception {
        loginAs("13800000004");
        // The old value is restored in finally, so only the launch sees the address it cannot
        // reach, and later requests go to the test server again.
        String url = System.getProperty("sales.server");
        System.setProperty("sales.server", "http://127.0.0.1:1");
        ActivityHelpList list;
        try {
            list = launch(ActivityHelpList.class, null);
        } finally {
            System.setProperty("sales.server", url);
        }
        final PullToRefreshListView lv = list.findViewById(R.id.lv_help_info);
        // With no first page loaded, this pull-up has to produce the first page; the wait passes
        // once 10 article rows appear.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(lv, "mOnRefreshListener2")
                .onPullUpToRefresh(lv);
        ListView rows = lv.getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
    }

    /** 超过 256K 的照片先压缩再上传: 用户的照片文件原样留着, 服务器收到的是压缩后的 */
    @Test
    public void bigPhotoUploadKeepsOriginal() throws Exception {
        ActivityHelp help = openFeedback();
        // 600×600 random opaque pixels (alpha forced by OR with 0xff000000) compress poorly, so
        // the PNG stays above 262144 bytes (256K); seed 1 makes the file the same on every run.
        int[] noise = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt();
        File png = new File(help.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(noise, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addPhoto(help, Uri.fromFile(png));
        String thumb = ((VisitImageAdapter) ((HorizontalListView) help.findViewById(R.id.hlv_help)).getAdapter())
                .getImageUrl(0);
        // The file behind the thumbnail must still exceed 256K, showing the compressed copy did
        // not overwrite it.
        long saved = new File(thumb.substring("file://".length())).length();
        assertTrue("" + saved, saved > 262144);
        // imageUrls holds the URLs returned by the upload; the content length of the first one
        // must be above 0 and at most 262144 bytes.
        String uploaded = ReflectionHelpers.<List<String>>getField(help, "imageUrls").get(0);
        long size = new URL(uploaded).openConnection().getContentLengthLong();
        assertTrue("" + size, size > 0 && size <= 262144);
    }
}
