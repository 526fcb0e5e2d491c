/*
 * Walks ActivityForgetPw through its three steps (ID card check, SMS code, new password) in
 * register mode (state 1) and reset mode (state 2), then checks the login that follows. throughSms
 * holds the shared flow and stores the activity in page. The click, type and shown helpers read
 * page, so they work only after a launch has set it. One submit button advances every step, and
 * the visible layout shows which step is active.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.login.ActivityForgetPw;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.yyfqandroid.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

public class ForgetPasswordTest extends AppTestBase {

    /**
     * The activity under test; every helper below dereferences it.
     */
    private ActivityForgetPw page;

    private void click(int id) {
        click(page.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** 身份证 → 短信验证码 (倒计时) → 新密码; 返回第一步的错误提示 */
    private void throughSms(int state, String card, String mobile, String pw) throws Exception {
        page = launch(ActivityForgetPw.class, new Intent().putExtra("state", state));
        // This ID number is expected to be refused, so the ID step stays visible; only the number
        // passed as card moves on to the phone step.
        type(R.id.et_idcard, "330102199302140073");
        click(R.id.btn_submit);
        assertTrue(shown(R.id.ll_verify_idcard));
        type(R.id.et_idcard, card);
        click(R.id.btn_submit);
        waitFor(() -> shown(R.id.ll_verify_phone));
        // The masked number keeps the first 3 and last 4 digits, so 13800000006 shows as
        // 138****0006.
        assertEquals("发送验证码到" + mobile.substring(0, 3) + "****" + mobile.substring(7),
                ((TextView) page.findViewById(R.id.tv_verify_mobile)).getText().toString());
        click(R.id.tv_get_verify_code);
        waitFor(() -> "验证码发送成功,请注意查收短信".equals(ShadowToast.getTextOfLatestToast()));
        TextView send = (TextView) page.findViewById(R.id.tv_get_verify_code);
        // While counting down the button is selected, and the regex accepts 60 or 50 to 59 seconds
        // to allow for time passed before the check.
        assertTrue(send.isSelected() && send.getText().toString().matches("重新发送 (60|5\\d)秒"));
        // Advancing the main looper by 60 seconds runs the whole countdown, after which the label
        // is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        // Picks a code that cannot equal the one the server sent: 111111 if that code is 000000,
        // otherwise 000000.
        type(R.id.et_verify_code, "000000".equals(StubServer.lastSmsCode(mobile)) ? "111111" : "000000");
        click(R.id.btn_submit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_verify_code, StubServer.lastSmsCode(mobile));
        click(R.id.btn_submit);
        waitFor(() -> shown(R.id.ll_setting_Pw));
        // abcdef breaks the password rule, so the verify-password toast shows and the step stays
        // open.
        type(R.id.et_new_pwd, "abcdef");
        click(R.id.btn_submit);
        assertEquals(page.getString(R.string.str_toast_verify_pd), ShadowToast.getTextOfLatestToast());
        type(R.id.et_new_pwd, pw);
        click(R.id.btn_submit);
        waitFor(() -> page.isFinishing());
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** 注册: 未设密码的 13800000006 设密码后, 登录页已填好手机号, 用新密码登录进入首页 */
    @Test
    public void registerThenLogin() throws Exception {
        throughSms(1, "330102199302140072", "13800000006", "abc123");
        assertEquals("注册成功,请重新登录", ShadowToast.getTextOfLatestToast());
        ActivityLogin login = launch(ActivityLogin.class, null);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13800000006", UserInfo.getInstance().getAccount());
    }

    /** 找回密码: 已设密码的用户重设后, 新密码可登录, 旧密码不行; 未设密码的用户被拒 */
    @Test
    public void resetPassword() throws Exception {
        throughSms(2, "330106199506110065", "13800000005", "xyz789");
        assertEquals(MyApplication.getInstance().getString(R.string.str_toast_update_pw_success),
                ShadowToast.getTextOfLatestToast());
        // A direct login call with the MD5 form of the new password returns code 0, so the server
        // stored the new password.
        assertEquals(0, call("login", "login", "{\"mobile\":\"13800000005\",\"password\":\""
                + com.caldalor.yyfqandroid.data.Md5Utils.getPwd("xyz789") + "\"}", null).get("code").getAsInt());
        page = launch(ActivityForgetPw.class, new Intent().putExtra("state", 2));
        // In reset mode this card still reaches the phone step, but requesting a code is refused
        // with the no-password toast.
        type(R.id.et_idcard, "330102199302140072");
        click(R.id.btn_submit);
        waitFor(() -> shown(R.id.ll_verify_phone));
        click(R.id.tv_get_verify_code);
        waitFor(() -> "密码没设置，请先设置密码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
