/*
 * Settings screen with three actions: change password opens ActivityUpdatePwd, check update runs
 * an UpdateChecker, and log out asks for confirmation before calling the login model.
 * initListeners attaches this activity to the login model so logout replies return through
 * loginOutSuccess or loginOutFail, and onDestroy detaches it. On a successful logout, stored user
 * info is cleared through clearKeepingAccount, a flag is written to the guide preferences, and the
 * user is sent to login.
 */
package com.caldalor.sales.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import butterknife.OnClick;

import com.caldalor.sales.R;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.FilePicBean;
import com.caldalor.sales.model.bean.UserBean;
import com.caldalor.sales.model.item.Model_Login;
import com.caldalor.sales.util.UpdateChecker;
import com.caldalor.sales.view.CustomAlertDialog;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class ActivitySetting extends BaseActivity implements Model_Login.Login_Observers {

    private Model_Login loginModel;
    private UpdateChecker updateChecker;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivitySetting.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected void initListeners() {
        loginModel = (Model_Login) modelManager.getModel(ModelApi.ModelType.MODEL_LOGIN);
        loginModel.attach(this);

        // Created once here and reused on every onCheckUpdate click, so that click needs
        // initListeners to have run first; false is passed to the checker as given.
        updateChecker = new UpdateChecker(this, false);
    }

    @OnClick(R.id.ll_modify_pw)
    public void onModifyPw(){
        ActivityUpdatePwd.start(this);
    }

    @OnClick(R.id.ll_check_update)
    public void onCheckUpdate() {
        updateChecker.checkUpdate();
    }

    @OnClick(R.id.btn_loginout)
    public void onLoginOut() {
        // build() is called before the setters and show() is called last; the Cancel listener runs
        // no code, and only the confirm button shows loading and sends the logout request.
        final CustomAlertDialog customDialog = new CustomAlertDialog(this);
        customDialog.build();
        customDialog
                .setTitle("退出登录")
                .setMessage("确定退出登录吗")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loginModel.loginOut();
            }
        });
        customDialog.show();
    }


    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginModel.detach(this);
    }

    /**
     * 网络请求时候回调的方法
     */
    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode error) {
        hideLoading();
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    public void loginSuccess(UserBean userBean) {

    }

    @Override
    public void loginFail(String msg) {

    }

    @Override
    public void loginOutSuccess() {
        hideLoading();
        // The guide preferences get isRecordMechine set to true with commit(), which writes
        // synchronously before kickToLogin leaves this screen.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("sp_name_guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored user info is cleared through clearKeepingAccount before the flag is written and
        // the redirect happens.
        UserInfo.getInstance().clearKeepingAccount();
        edit.putBoolean("isRecordMechine", true).commit();
        kickToLogin(null);
    }

    @Override
    public void loginOutFail(String msg) {
        // Logout failure keeps the user on this screen and shows the model's message.
        hideLoading();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void getUserHeadPicSuccess(FilePicBean filePicBean) {

    }

    @Override
    public void getUserHeadPicFail(String msg) {

    }
}
