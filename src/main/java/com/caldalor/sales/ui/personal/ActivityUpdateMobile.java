/*
 * Lets the user enter a new mobile number. submit checks it with StringUtils.isValidMobile and
 * passes it to the user model. When the model calls onWhichUserSuccess with code 1, the number is
 * stored as the account, a toast is shown and the screen closes; onWhichUserFail only shows the
 * message. The activity registers with the model in initListeners and unregisters in onDestroy.
 */
package com.caldalor.sales.ui.personal;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.item.Model_User;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.StringUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class ActivityUpdateMobile extends BaseActivity implements Model_User.UserInfo_Observer {

    @BindView(R.id.et_update_mobile)
    EditText et_update_mobile;

    private Model_User userModel;

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_mobile_layout;
    }

    @Override
    protected String getTitleText() {
        return "修改手机号";
    }

    @Override
    protected void initListeners() {
        userModel = (Model_User) modelManager.getModel(ModelApi.ModelType.MODEL_USER);
        userModel.attach(this);
    }

    @Override
    protected void onContentClick() {

    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        String mobile = et_update_mobile.getText().toString();
        // Invalid input stops here with a toast, so no request is sent.
        if (!StringUtils.isValidMobile(mobile)) {
            ToastUtils.showToast(this, getString(R.string.str_toast_verify_mobile));
            return;
        }

        // No loading view is shown while this request runs.
        userModel.updateMobile(mobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userModel.detach(this);
    }

    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode error) {
    }

    @Override
    public void onUserSuccess(Object obj) {

    }

    @Override
    public void onUserFail(String msg) {

    }

    @Override
    public void onWhichUserSuccess(int which) {
        // 1: 手机号已修改, 账号随之换成新手机号
        if (which == 1) {
            // The account value is read from the input field when the reply arrives.
            UserInfo.getInstance().setAccount(et_update_mobile.getText().toString());
            ToastUtils.showToast(this, "手机号修改成功");
            finish();
        }
    }

    @Override
    public void onWhichUserFail(String msg) {
        ToastUtils.showToast(this, msg);
    }

}
