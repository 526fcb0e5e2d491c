/*
 * Robolectric tests for the screens reached from settings: password change followed by a fresh
 * login, mobile number change, update download and install, and logout. Each test drives real
 * activities against the stub server. It feeds the intent captured from one screen into launch for
 * the next, so the order of steps follows the app's own navigation. Outcomes are checked on both
 * sides: the local UserInfo session and account, and the user records or session state held by the
 * stub server.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.personal.ActivitySetting;
import com.caldalor.sales.ui.personal.ActivityUpdateMobile;
import com.caldalor.sales.ui.personal.ActivityUpdatePwd;
import com.caldalor.yyfqandroid.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

public class SettingsTest extends AppTestBase {

    /** 从"我的"页签右上角进入设置 */
    private static ActivitySetting openSettings(String mobile) throws Exception {
        // Logs in through the personal-tab helper with the given mobile, taps the gear icon, then
        // launches the settings activity from the intent that tap started.
        PersonalTabTest.openPersonalTab(mobile).findViewById(R.id.img_setting).performClick();
        return launch(ActivitySetting.class, nextStarted());
    }

    @Test
    public void passwordChangeThenLoginWithNewOne() throws Exception {
        openSettings("13800000001").findViewById(R.id.ll_modify_pw).performClick();
        final ActivityUpdatePwd pwd = launch(ActivityUpdatePwd.class, nextStarted());
        // The stub server keeps the SMS code it issues for each mobile. The test waits until a
        // code exists for this number, because typing before then would enter null.
        click(pwd.findViewById(R.id.tv_get_verify_code));
        waitFor(() -> StubServer.lastSmsCode("13800000001") != null);
        ((TextView) pwd.findViewById(R.id.et_verify_code)).setText(StubServer.lastSmsCode("13800000001"));
        click(pwd.findViewById(R.id.btn_submit));
        // The first submit only checks the code. The old/new password section becomes visible
        // afterwards, and the second submit on the same button sends the change.
        waitFor(() -> pwd.findViewById(R.id.ll_setting_pw).getVisibility() == View.VISIBLE);
        ((TextView) pwd.findViewById(R.id.et_old_pwd)).setText("123456");
        ((TextView) pwd.findViewById(R.id.et_new_pwd)).setText("abc12345");
        click(pwd.findViewById(R.id.btn_submit));
        Intent login = started();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        // A successful change opens the login screen and leaves the stored session id empty, so
        // the old session cannot be reused.
        assertEquals("", UserInfo.getInstance().getSessionId());

        // These permissions are granted before the login activity is launched, so the screen
        // already holds them when it starts.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityLogin screen = launch(ActivityLogin.class, login);
        ((TextView) screen.findViewById(R.id.et_password)).setText("abc12345");
        click(screen.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // 登录后上报的设备信息带着新会话, 会话留存
        waitFor(() -> PersonalTabTest.user("U1001").has("mechineInfo"));
        assertTrue(!UserInfo.getInstance().getSessionId().isEmpty());
        // The main screen must be the last activity started; any further start would fail here.
        assertEquals(null, nextStarted());
    }

    @Test
    public void mobileChangeRefusesTakenNumberThenBecomesAccount() throws Exception {
        loginAs("13800000003");
        // 没有代码启动此页面: 像宿主那样按清单启动
        final ActivityUpdateMobile screen = launch(ActivityUpdateMobile.class, null);
        assertEquals("修改手机号", ((TextView) screen.findViewById(R.id.tv_head_title)).getText().toString());
        TextView input = screen.findViewById(R.id.et_update_mobile);
        input.setText("13800000001");
        click(screen.findViewById(R.id.btn_submit));
        // The first number is already held by another user on the stub server. The screen stays
        // open and only shows this toast.
        waitFor(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("13900000003");
        click(screen.findViewById(R.id.btn_submit));
        // A free number makes the screen finish. Both the local account and the server record for
        // U1003 then hold the new number.
        waitFor(screen::isFinishing);
        assertEquals("13900000003", UserInfo.getInstance().getAccount());
        assertEquals("13900000003", PersonalTabTest.user("U1003").get("mobile").getAsString());
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        // Mounts external storage and registers StatFs figures of 100000 total blocks with 60000
        // free and 60000 available for its root. Queries on that path then report non-zero space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 60000);
        openSettings("13800000004").findViewById(R.id.ll_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> found = new ArrayList<>();
        // Finds the update button in the dialog's decor view by its text. If no view matches,
        // found.get(0) below throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "立即更新",
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent install = started();
        // The download must end in an install intent whose data path names a non-empty file. The
        // file name serves as the assertion message.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName(), apk.length() > 0);
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        openSettings("13800000005").findViewById(R.id.btn_loginout).performClick();
        // The session id is read before confirming logout, so the old id can be replayed to the
        // server afterwards.
        String session = UserInfo.getInstance().getSessionId();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent login = started();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("", UserInfo.getInstance().getSessionId());
        // Logout clears only the session; the account mobile stays in UserInfo.
        assertEquals("13800000005", UserInfo.getInstance().getAccount());
        // Calling getUserInfo with the old session returns needLogin "1", which shows that the
        // server also dropped that session.
        assertEquals("1", call("user", "getUserInfo", "{}", session).getAsJsonObject("system")
                .get("needLogin").getAsString());
    }
}
