package com.caldalor.sales.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.UserInfoBean;
import com.caldalor.sales.model.item.Model_User;
import com.caldalor.sales.ui.main.ActivityImage;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

/**
 * Read-only profile screen that requests the user's info on start and fills the labels when the
 * model answers.
 */
public class ActivityPersonalInfo extends BaseActivity implements Model_User.UserInfo_Observer {

    @BindView(R.id.tv_info_name)
    TextView tv_info_name;

    @BindView(R.id.tv_idcard)
    TextView tv_idcard;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_company_email)
    TextView tv_company_email;

    @BindView(R.id.tv_personal_email)
    TextView tv_personal_email;

    @BindView(R.id.tv_employee_num)
    TextView tv_employee_num;

    @BindView(R.id.tv_entry_time)
    TextView tv_entry_time;

    @BindView(R.id.tv_office_position)
    TextView tv_office_position;

    @BindView(R.id.tv_parttime_office_position)
    TextView tv_parttime_office_position;

    @BindView(R.id.tv_office_level)
    TextView tv_office_level;

    @BindView(R.id.tv_belongto_area)
    TextView tv_belongto_area;

    @BindView(R.id.tv_belongto_team)
    TextView tv_belongto_team;

    @BindView(R.id.tv_report_higher)
    TextView tv_report_higher;

    private Model_User userModel;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info_layout;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.str_personal_info);
    }

    @Override
    protected void initListeners() {
        // Attach before querying so this activity is registered when the result arrives;
        // onDestroy() detaches it.
        userModel = (Model_User) modelManager.getModel(ModelApi.ModelType.MODEL_USER);
        userModel.attach(this);

        // This spinner is dismissed by onUserSuccess, onUserFail, onWhichUserFail or onResult,
        // whichever the model calls.
        showLoading();
        userModel.queryUserInfo();
        // 头像一行打开大图, 地址是个人页传入的 url
        findViewById(R.id.ll_info_head).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_info_head) {
            startActivity(new Intent(this, ActivityImage.class).putExtra("url", getExtraString("url")).putExtra("title", "头像"));
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops model callbacks from reaching this activity after it is destroyed.
        userModel.detach(this);
    }

    public static void start(Context context,String url){
        Intent intent = new Intent(context,ActivityPersonalInfo.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    public void onUserSuccess(Object obj) {
        hideLoading();
        // Other payload types leave the labels as they were, but loading is hidden either way.
        if(obj instanceof UserInfoBean){
            UserInfoBean data = (UserInfoBean) obj;
            tv_info_name.setText(data.name);
            tv_idcard.setText(data.cardNo);
            tv_phone.setText(data.phone);
            tv_company_email.setText(data.companyMail);
            tv_personal_email.setText(data.oaMail);
            tv_employee_num.setText(data.oaCode);
            tv_entry_time.setText(data.joinDate);
            tv_office_position.setText(data.mainPosition);
            // These two values come from bean getters rather than plain fields.
            tv_parttime_office_position.setText(data.getOtherPosition());
            tv_office_level.setText(data.jobName);
            tv_belongto_area.setText(data.getBelongToArea());
            tv_belongto_team.setText(data.mainDept);
            tv_report_higher.setText(data.topOaName);
        }
    }

    @Override
    public void onUserFail(String msg) {
        hideLoading();
        ToastUtils.showToast(this,msg);
    }

    @Override
    public void onWhichUserSuccess(int which) {

    }

    @Override
    public void onWhichUserFail(String msg) {
        hideLoading();
        ToastUtils.showToast(this,msg);
    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        hideLoading();
    }
}
