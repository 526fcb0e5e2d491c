/*
 * Exercises ActivityLogin: input-check toasts, a server rejection, double back to exit, and a good
 * login that stores the session and user and reports device info to the test server. tryLogin
 * fills both fields, taps login and idles the main looper. Local checks have therefore shown their
 * toast when it returns, while server replies still need waitFor. The login field holds the
 * activity the helper uses.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private ActivityLogin login;

    private void tryLogin(String mobile, String pw) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(pw);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 输入检查的提示, 服务器的拒绝, 连按两次返回退出 */
    @Test
    public void checksAndDoubleBack() throws Exception {
        login = launch(ActivityLogin.class, null);
        // 12800000001 fails the mobile-number check, so the toast appears without a request.
        tryLogin("12800000001", "123456");
        assertEquals(login.getString(R.string.str_toast_verify_mobile), ShadowToast.getTextOfLatestToast());
        // Five characters is below the 6 to 16 range.
        tryLogin("13800000001", "12345");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        // 1234567 passes the local checks and goes to the server, whose rejection arrives
        // asynchronously.
        tryLogin("13800000001", "1234567");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The first back press only shows the hint; the second straight after finishes the
        // activity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(login.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    /** 权限已有时: 推送拿到 clientId, 定位写入用户信息; 登录保存会话与用户, 上报设备信息, 进入首页 */
    @Test
    public void goodLogin() throws Exception {
        // Granting these up front lets push and location start without permission prompts.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        login = launch(ActivityLogin.class, null);
        // Running the services the screen started produces the push client id and the location.
        runStartedServices();
        // The address being filled marks that the location result has been written.
        waitFor(() -> !UserInfo.getInstance().getAddress().isEmpty());
        assertNotNull(MyApplication.getInstance().pushClientId);
        assertEquals("31.2304", UserInfo.getInstance().getLatitude());
        tryLogin("13800000003", "123456");
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserInfo u = UserInfo.getInstance();
        assertEquals("U1003", u.getUid());
        assertEquals(5, u.getUserJob());
        assertEquals("13800000003", u.getAccount());
        // Index 2 of the server's users is expected to be this account's record, compared below
        // with the client id and device info.
        JsonObject user = server.data().getAsJsonArray("users").get(2).getAsJsonObject();
        // Querying user info with the stored session id shows the session works on the server.
        assertEquals("E1003", call("user", "getUserInfo", "{}", u.getSessionId())
                .getAsJsonObject("data").get("oaCode").getAsString());
        assertEquals(MyApplication.getInstance().pushClientId, user.get("clientId").getAsString());
        // The wait ends when the server holds the device info and the isRecordMechine flag (true
        // when unset) has turned false.
        waitFor(() -> user.has("mechineInfo") && !MyApplication.getInstance()
                .getSharedPreferences("sp_name_guide", Context.MODE_PRIVATE).getBoolean("isRecordMechine", true));
        assertTrue(user.getAsJsonObject("mechineInfo").get("phoneSystem").getAsString().startsWith("Android"));
    }
}
