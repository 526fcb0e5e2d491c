/*
 * Runs a three-step password flow for both registration and forgotten-password entry. Step 1
 * validates an ID card number and asks the user model for the account's mobile, step 2 sends and
 * checks an SMS code, and step 3 submits a new hashed password. Each step is started by
 * btn_submit, but the move to the next step happens only in the model callbacks onUserSuccess and
 * onWhichUserSuccess, so every step change waits for the server reply. The step field selects
 * which panel updateStepView shows, and back navigation walks it down one step at a time. The
 * state value picks the title, the mobile-status checks and the final message.
 */
package com.caldalor.sales.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.caldalor.sales.model.bean.CheckIdcardBean;
import com.caldalor.sales.model.bean.MobileStateBean;
import com.caldalor.sales.model.item.Model_Sms;
import com.caldalor.sales.model.item.Model_User;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.IdcardValidator;
import com.caldalor.yyfqandroid.util.StringUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

/**
 * @Description：忘记密码activity
 */
public class ActivityForgetPw extends BaseActivity implements
        Model_Sms.SendSms_Observer, Model_User.UserInfo_Observer {

    @BindView(R.id.et_idcard)
    EditText et_idcard;
    @BindView(R.id.tv_verify_mobile)
    TextView tv_verify_mobile;

    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.tv_get_verify_code)
    TextView tv_get_verify_code;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;


    @BindView(R.id.ll_verify_idcard)
    LinearLayout ll_verify_idcard;
    @BindView(R.id.ll_verify_phone)
    LinearLayout ll_verify_phone;
    @BindView(R.id.ll_setting_Pw)
    LinearLayout ll_setting_Pw;
    //当前操作的第几步
    private int step = 1;

    //进入该页面状态:state等于1,是注册页面进入; state等于2,忘记密码进入
    private int state = 0;

    private Model_Sms smsModel;
    private Model_User userModel;
    /**
     * Held between steps: idcard is captured at step 1 and mobile comes from the ID card check
     * reply, and both are sent with every later request.
     */
    private String idcard;
    private String mobile;

    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.img_two)
    ImageView img_two;
    @BindView(R.id.line_two)
    View line_two;
    @BindView(R.id.tv_three)
    TextView tv_three;
    @BindView(R.id.img_three)
    ImageView img_three;

    /**
     * Launches the screen, putting the entry mode under "state" and the phone under "mobile" in
     * the intent extras.
     */
    public static void start(Context context, int state,String phone) {
        Intent intent = new Intent(context, ActivityForgetPw.class);
        intent.putExtra("state", state);
        intent.putExtra("mobile", phone);
        context.startActivity(intent);
    }

    /**
     * Only one of the three panels is visible at each step. Steps 1 and 2 reset or highlight the
     * step-two marker and dim the step-three marker, while step 3 highlights only step three and
     * leaves the step-two marker as step 2 set it.
     */
    private void updateStepView() {
        if (step == 1) {
            ll_verify_idcard.setVisibility(View.VISIBLE);
            ll_verify_phone.setVisibility(View.GONE);
            ll_setting_Pw.setVisibility(View.GONE);


            tv_two.setTextColor(getResources().getColor(R.color.text_666666));
            img_two.setImageResource(R.drawable.icon_unindicator);
            line_two.setBackgroundColor(getResources().getColor(R.color.color_dcdcdc));
            tv_three.setTextColor(getResources().getColor(R.color.text_666666));
            img_three.setImageResource(R.drawable.icon_unindicator);
        }

        if (step == 2) {
            ll_verify_idcard.setVisibility(View.GONE);
            ll_verify_phone.setVisibility(View.VISIBLE);
            ll_setting_Pw.setVisibility(View.GONE);

            tv_two.setTextColor(getResources().getColor(R.color.color_2e8ce6));
            img_two.setImageResource(R.drawable.icon_indicator);
            line_two.setBackgroundColor(getResources().getColor(R.color.color_2e8ce6));
            tv_three.setTextColor(getResources().getColor(R.color.text_666666));
            img_three.setImageResource(R.drawable.icon_unindicator);
        }

        if (step == 3) {
            ll_verify_idcard.setVisibility(View.GONE);
            ll_verify_phone.setVisibility(View.GONE);
            ll_setting_Pw.setVisibility(View.VISIBLE);

            tv_three.setTextColor(getResources().getColor(R.color.color_2e8ce6));
            img_three.setImageResource(R.drawable.icon_indicator);

        }
    }

    /**
     * Runs at step 3. The SMS code field is checked again for emptiness, and the new password must
     * pass Validator.isValidPassword before anything is sent. The password is hashed with
     * Md5Utils.getPwd, state goes with the request, and the reply arrives in onWhichUserSuccess.
     */
    private void submitNewPassword() {
        String verifyCode = et_verify_code.getText().toString();
        if(TextUtils.isEmpty(verifyCode)){
            ToastUtils.showToast(ActivityForgetPw.this,getString(R.string.str_toast_no_code));
            return;
        }

        String newPassword = et_new_pwd.getText().toString();
        if(!Validator.isValidPassword(newPassword)){
            ToastUtils.showToast(ActivityForgetPw.this,getString(R.string.str_toast_verify_pd));
            return;
        }

        showLoading();
        userModel.resetPwd(idcard, mobile, verifyCode, Md5Utils.getPwd(newPassword), state);
    }

    /**
     * The checks run in the order 1, 2, 3, so each call moves back exactly one step: step 3
     * becomes 2, step 2 becomes 1, and step 1 closes the screen.
     */
    private void goBackStep() {
        if (step == 1) {
            finish();
        }

        if (step == 2) {
            step = 1;
            updateStepView();
        }

        if (step == 3) {
            step = 2;
            updateStepView();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onResult(ModelApi table, ErrorCode error) {
        hideLoading();
        ToastUtils.showToast(ActivityForgetPw.this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pw_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // state is assigned only here, from the launch extras, so its value elsewhere depends on
        // this title lookup having run; a value of 1 gives the registration title.
        state = getExtraInt("state");
        return state == 1 ? "注册账号" : getString(R.string.str_forget_pw);
    }

    @Override
    protected void initListeners() {
        // Registers this screen as the observer of both models; onDestroy detaches them again.
        smsModel = (Model_Sms) modelManager.getModel(ModelApi.ModelType.MODEL_SMS);
        smsModel.attach(this);
        userModel = (Model_User) modelManager.getModel(ModelApi.ModelType.MODEL_USER);
        userModel.attach(this);
    }

    @Override
    protected void onContentClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // The title bar's return icon behaves the same as the back key.
                goBackStep();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first so that no tick can touch the label after the screen is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
        smsModel.detach(this);
        userModel.detach(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it steps back through the flow instead of leaving the screen;
        // the screen closes only when goBackStep runs at step 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sixty-second resend countdown that ticks every second. The label shows whole seconds left,
     * so 45,600 ms remaining reads as 45. onFinish makes the button usable again and clears its
     * selected look.
     */
    protected CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_verify_code.setText("重新发送 " + (millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            tv_get_verify_code.setEnabled(true);
            tv_get_verify_code.setText("获取验证码");
            tv_get_verify_code.setClickable(true);
            tv_get_verify_code.setSelected(false);
        }
    };

    @OnClick({R.id.tv_phone_tips, R.id.tv_get_verify_code, R.id.btn_submit, R.id.img_idcard_cancel})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_tips:
                //温馨提示
                MessageDialog dialog = new MessageDialog(this);
                dialog.showWithButton("如手机号不一致,可联系OA在人力系统中修改手机号", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;

            case R.id.img_idcard_cancel:
                et_idcard.setText("");
                break;

            // Asks the user model for the mobile's status first; the SMS is sent only from
            // onUserSuccess, once the status passes the checks for the current mode.
            case R.id.tv_get_verify_code:
                showLoading();
                userModel.checkUserMobile(mobile, idcard);
                break;
            case R.id.btn_submit:
                // Each branch only starts an async request and the step advances later in the
                // callbacks, so each tap runs only the branch for the current step.
                if (step == 1) {
                    idcard = et_idcard.getText().toString();
                    //验证身份证号
                    IdcardValidator validator = new IdcardValidator();
                    // IdcardValidator supplies its own error text, which is shown unchanged.
                    if (!validator.isValid(idcard)) {
                        String errorInfo = validator.getErrorInfo();
                        ToastUtils.showToast(this, errorInfo);
                        return;
                    }
                    showLoading();
                    userModel.checkUserIdcard(idcard);
                }

                if (step == 2) {
                    String code = et_verify_code.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast(this, "请输入短信验证码");
                        return;
                    }
                    showLoading();
                    userModel.checkUserSmsCode(idcard, mobile, code);
                }
                if (step == 3) {
                    submitNewPassword();
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onUserFail(String message) {
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onUserSuccess(Object obj) {
        hideLoading();
        // Reply to checkUserMobile. Status 0 stops with a toast. In registration mode (state 1)
        // status 2 is refused, and in forgotten-password mode (state 2) status 1 is refused.
        // Otherwise the countdown starts, the button is locked and the SMS is requested.
        if (obj instanceof MobileStateBean) {
            MobileStateBean stateBean = (MobileStateBean) obj;
            if (stateBean.mobileStatus == 0) {
                ToastUtils.showToast(this, "手机号不存在,请重新输入");
                return;
            }

            if (1 == state) {
                if (2 == stateBean.mobileStatus) {
                    ToastUtils.showToast(this, "已经设置过密码");
                    return;
                }

                // Clickability is turned off here and restored in the timer's onFinish.
                countDownTimer.start();
                tv_get_verify_code.setClickable(false);
                tv_get_verify_code.setSelected(true);

                showLoading();
                smsModel.sendSmsByMobile(mobile);
            }

            if (2 == state) {
                if (1 == stateBean.mobileStatus) {
                    ToastUtils.showToast(this, "密码没设置，请先设置密码");
                    return;
                }

                countDownTimer.start();
                tv_get_verify_code.setClickable(false);
                tv_get_verify_code.setSelected(true);

                showLoading();
                smsModel.sendSmsByMobile(mobile);
            }
        }

        // This is the reply to checkUserIdcard. The returned mobile replaces the held value, and
        // step 2 shows it masked by StringUtils.maskMobile.
        if (obj instanceof CheckIdcardBean) {
            CheckIdcardBean checkIdcardBean = (CheckIdcardBean) obj;
            mobile = checkIdcardBean.mobile;
            tv_verify_mobile.setText("发送验证码到" + StringUtils.maskMobile(mobile));
            step = 2;
            updateStepView();
        }
    }

    @Override
    public void onWhichUserFail(String message) {
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onWhichUserSuccess(final int what) {
        hideLoading();
        switch (what) {
            // Case 3 ends the flow: in registration mode the mobile is stored as the saved
            // account, then both modes open the login screen and close this one.
            case 3:
                //重置密码成功
                if (state == 1) {
                    //说明是注册过来
                    UserInfo.getInstance().setAccount(mobile);
                    ToastUtils.showToast(this, "注册成功,请重新登录");
                } else {
                    //重置密码成功
                    ToastUtils.showToast(this, getString(R.string.str_toast_update_pw_success));
                }
                ActivityLogin.start(this);
                finish();
                break;
            case 7:
                //短信验证码校验成功
                step = 3;
                updateStepView();
                break;
            default:
                break;
        }
    }

    @Override
    public void sendSmsFail(String errorMsg) {
        hideLoading();
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        ToastUtils.showToast(this, "验证码发送成功,请注意查收短信");
    }

}
