/*
 * Tests the "我的" tab and the personal info screen. It checks the header summary with its frozen
 * notice, and an avatar change from the gallery and from camera plus crop. Each avatar change must
 * upload and save a new head URL on the test server's user record. Helpers open the tab after
 * login, write a small PNG for the gallery result, and look up a user record in the server data by
 * id.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TabHost;

import com.caldalor.sales.ui.main.ActivityImage;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.personal.ActivityPersonalInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class PersonalTabTest extends AppTestBase {

    /** 登录后点开主页的"我的"页签 */
    static MainActivity openPersonalTab(String mobile) throws Exception {
        loginAs(mobile);
        MainActivity main = launch(MainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // Idling lets the tab switch commit before the test touches the tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 相册里的一张小图 */
    static Uri smallPng(Activity activity) throws Exception {
        File png = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 60x40 bitmap is enough; PNG is lossless, so the quality value 100 has no
            // effect.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    /**
     * Scans the users array in order and returns null when no record has the id, so callers that
     * chain get() would throw.
     */
    static JsonObject user(String userId) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void headerShowsServerSummaryAndFrozenNotice() throws Exception {
        final MainActivity main = openPersonalTab("13800000007");
        // The summary arrives asynchronously, so the test waits for the job title before reading
        // every text on screen.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("客户经理"));
        String t = texts(main.getWindow().getDecorView());
        assertTrue(t, t.contains("孙磊\n客户经理\n杭州城市团队/西湖销售部/西湖一组\n账号已冻结：入职资料未补齐"));
    }

    @Test
    public void galleryAvatarIsUploadedAndSaved() throws Exception {
        MainActivity main = openPersonalTab("13800000002");
        main.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_persion_data_btn_loc_photo).performClick();
        // The local-photo button starts a GET_CONTENT pick for a result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning the PNG Uri as the pick result is what starts the upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(smallPng(main)));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        final String saved = user("U1002").get("headUrl").getAsString();
        assertTrue(saved, saved.contains("/upload/2/"));
        // 上传后页签重新取头像地址
        final Object tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // headPicUrl is read by reflection; the tab must end up holding the same URL the server
        // saved.
        waitFor(() -> saved.equals(ReflectionHelpers.getField(tab, "headPicUrl")));
    }

    /** 媒体库替身: Android 把拍照意图里的 file:// 地址交它登记 (targetSdk < 30), 地址不变 */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created; the data operations below do nothing
            // and return null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void cameraAvatarIsCroppedUploadedAndSaved() throws Exception {
        // The provider is registered under MediaStore.AUTHORITY before the tab opens, so the
        // camera flow finds it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        MainActivity main = openPersonalTab("13800000003");
        main.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.window_persion_data_btn_photo).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result has no data intent, yet the next started activity must still be the
        // crop request.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result gives a 150x150 bitmap in the "data" extra, and that bitmap is what gets
        // uploaded.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user("U1003").get("headUrl").getAsString().contains("/upload/2/"));
    }

    @Test
    public void personalInfoShowsServerFieldsAndPictureViewerOpens() throws Exception {
        // The URL is set before the tab opens, so the tab loads a non-null headPicUrl pointing at
        // the test server's port.
        user("U1004").addProperty("headUrl", "http://127.0.0.1:" + server.getPort() + "/upload/2/h.png");
        MainActivity main = openPersonalTab("13800000004");
        final Object tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        waitFor(() -> ReflectionHelpers.getField(tab, "headPicUrl") != null);
        main.findViewById(R.id.ll_personal_info).performClick();
        final ActivityPersonalInfo info = launch(ActivityPersonalInfo.class, nextStarted());
        // Waits for a field from the server response to appear before reading all the texts.
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("330106"));
        String t = texts(info.getWindow().getDecorView());
        assertTrue(t, t.contains("手机号\n13800000004\n") && t.contains("兼职职位\n服务经理\n")
                && t.contains("所属区域\n浙江省-杭州市\n所属团队\n西湖一组\n直属上级\n陈晓"));
        // 图片查看页没有代码启动: 像宿主那样按清单带上 url 和 title 启动
        Intent image = new Intent().putExtra("url", user("U1004").get("headUrl").getAsString()).putExtra("title", "头像");
        ActivityImage viewer = launch(ActivityImage.class, image);
        assertEquals("头像", texts(viewer.findViewById(R.id.tv_head_title)).trim());
    }
}
