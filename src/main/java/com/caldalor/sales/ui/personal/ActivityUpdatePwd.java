/*
 * Changes the password in two steps. Step 1 sends an SMS code to the stored account's mobile and
 * checks the code the user types; when the user model replies with which 8, step becomes 2 and
 * updateStepView swaps the phone panel for the password panel. Step 2 validates the new password,
 * rejects one equal to the old, and sends both through Md5Utils.getPwd along with the mobile and
 * the checked code; which 2 clears stored user info, opens ActivityLogin and finishes. Both models
 * are attached in initListeners and detached in onDestroy, and a 60-second timer limits resending.
 */
package com.caldalor.sales.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.item.Model_Sms;
import com.caldalor.sales.model.item.Model_User;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.util.Validator;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.StringUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class ActivityUpdatePwd extends BaseActivity implements Model_Sms.SendSms_Observer, Model_User.UserInfo_Observer {

    @BindView(R.id.et_verify_code)
    EditText et_verify_code;

    @BindView(R.id.tv_get_verify_code)
    TextView tv_get_verify_code;

    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;

    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;

    @BindView(R.id.ll_verify_phone)
    LinearLayout ll_verify_phone;

    @BindView(R.id.ll_setting_pw)
    LinearLayout ll_setting_pw;

    @BindView(R.id.tv_verify_mobile)
    TextView tv_verify_mobile;

    @BindView(R.id.img_two)
    ImageView img_two;

    @BindView(R.id.tv_two)
    TextView tv_two;

    private Model_User userModel;
    private Model_Sms smsModel;

    private String mobile;
    /**
     * Set in step 1 and reused in step 2's updatePwd call, so the code sent with the new password
     * is the one checked in step 1.
     */
    private String verifyCode;
    private boolean codeSent = false;

    /**
     * 1 shows the code panel and 2 shows the password panel; only onWhichUserSuccess with which 8
     * moves it forward, and nothing in this class moves it back.
     */
    private int step = 1;

    /**
     * 倒计时
     */
    protected CountDownTimer countDownTimer = new CountDownTimer(1000 * 60/* 总共60秒 */, 1000/* 间隔1秒 */) {
        @Override
        public void onTick(long l) {
            tv_get_verify_code.setText("重新发送 " + l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_get_verify_code.setEnabled(true);
            tv_get_verify_code.setText("获取验证码");
            tv_get_verify_code.setClickable(true);
            tv_get_verify_code.setSelected(false);
        }
    };

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd_layout;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_personal_modify_pw);
    }

    @Override
    protected void initListeners() {

        // The SMS target is the stored account, shown masked through maskMobile.
        mobile = UserInfo.getInstance().getAccount();
        tv_verify_mobile.setText("发送验证码到" + StringUtils.maskMobile(mobile));

        userModel = (Model_User) modelManager.getModel(ModelApi.ModelType.MODEL_USER);
        userModel.attach(this);

        smsModel = (Model_Sms) modelManager.getModel(ModelApi.ModelType.MODEL_SMS);
        smsModel.attach(this);
    }

    @OnClick(R.id.tv_get_verify_code)
    public void onGetVerifyCode() {
        // The timer starts before the request is sent, and the button stays unclickable until
        // onFinish even if sendSmsFail is called.
        countDownTimer.start();
        tv_get_verify_code.setClickable(false);
        tv_get_verify_code.setSelected(true);
        showLoading();
        smsModel.sendSmsByMobile(mobile);
    }

    @OnClick(R.id.btn_submit)
    public void submit() {

        // Each branch toasts and returns on invalid input before showing loading, so no request is
        // sent for bad input.
        if (step == 1) {
            verifyCode = et_verify_code.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToast(this, getString(R.string.str_toast_no_code));
                return;
            }

            showLoading();
            userModel.checkUserSmsCodeForUpdate(mobile, verifyCode);
        }

        if (step == 2) {
            String oldPwd = et_old_pwd.getText().toString();
            String newPwd = et_new_pwd.getText().toString();

            // Password rules come from Validator.isValidPassword; the equality check compares the
            // raw strings before hashing.
            if (!Validator.isValidPassword(newPwd)) {
                ToastUtils.showToast(this, getString(R.string.str_toast_verify_pd));
                return;
            } else if (oldPwd.equals(newPwd)) {
                ToastUtils.showToast(this, getString(R.string.str_toast_verify_pd2));
                return;
            }

            showLoading();
            // Both passwords are passed through Md5Utils.getPwd; the mobile and the step 1 code go
            // with them.
            userModel.updatePwd(Md5Utils.getPwd(oldPwd), Md5Utils.getPwd(newPwd), mobile, verifyCode);
        }
    }

    /**
     * Redraws the step indicator. Step 2 switches the second icon to icon_indicator, colours its
     * text color_2e8ce6 and shows the password panel; step 1 restores icon_unindicator,
     * text_666666 and the phone panel.
     */
    private void updateStepView() {
        if (step == 1) {
            img_two.setImageResource(R.drawable.icon_unindicator);
            tv_two.setTextColor(getResources().getColor(R.color.text_666666));
            ll_verify_phone.setVisibility(View.VISIBLE);
            ll_setting_pw.setVisibility(View.GONE);
        }

        if (step == 2) {
            img_two.setImageResource(R.drawable.icon_indicator);
            tv_two.setTextColor(getResources().getColor(R.color.color_2e8ce6));
            ll_verify_phone.setVisibility(View.GONE);
            ll_setting_pw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so its onTick and onFinish stop updating views once the
        // activity is going away.
        countDownTimer.cancel();
        super.onDestroy();
        userModel.detach(this);
        smsModel.detach(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityUpdatePwd.class);
        context.startActivity(intent);
    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        ToastUtils.showToast(this, "验证码发送成功,请注意查收短信");
    }

    @Override
    public void sendSmsFail(String msg) {
        hideLoading();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode error) {
        hideLoading();
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    public void onUserSuccess(Object obj) {

    }

    @Override
    public void onUserFail(String msg) {

    }

    @Override
    public void onWhichUserSuccess(int which) {
        // which 2 ends the flow at login, which 8 advances to step 2, and any other value only
        // hides loading.
        hideLoading();
        if (which == 2) {
            ToastUtils.showToast(this, getString(R.string.str_toast_update_pw_success));
            // Stored user info is cleared through clearKeepingAccount before ActivityLogin opens
            // and this screen finishes.
            UserInfo.getInstance().clearKeepingAccount();
            ActivityLogin.start(this);
            finish();
        }

        if (which == 8) {
            step = 2;
            updateStepView();
        }
    }

    @Override
    public void onWhichUserFail(String msg) {
        hideLoading();
        ToastUtils.showToast(this, msg);
    }
}
