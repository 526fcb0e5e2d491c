/*
 * Shows one employee's details read-only and offers an edit through a signed web page. start packs
 * the ids into the intent, initViews reads and validates them, and each onResume asks the
 * employees model to query the employee; the answer arrives in onGetEmployee, which fills the
 * fields. Tapping modify asks the sign model for a signature, and onGetSignSuccess builds the web
 * page URL from it. Leaving by the back key or the return image goes through finishWithRefresh,
 * which broadcasts the latest employee when its status changed between loads.
 */
package com.caldalor.sales.ui.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.api.RoleNames;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.EmployeeBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.item.Model_Employees;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.yyfqandroid.error.ErrorCallback;

/**
 * 描述：店铺 - 员工信息
 */
public class ActivityEmployeeInfo extends StoreBaseActivity implements Model_Employees.Employees_Observer, Model_Sign.Sign_Observer {
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_job)
    EditText edt_job;

    @BindView(R.id.tv_joinTime)
    TextView tv_joinTime;

    @BindView(R.id.edt_cellphone)
    EditText edt_cellphone;
    @BindView(R.id.edt_id)
    EditText edt_id;

    @BindView(R.id.edt_account)
    EditText edt_account;
    @BindView(R.id.edt_cardNo)
    EditText edt_cardNo;
    @BindView(R.id.edt_bankName)
    EditText edt_bankName;


    @BindView(R.id.btn_modify)
    Button btn_modify;
    @BindView(R.id.tv_auditError)
    TextView tv_auditError;

    private Model_Employees employeesModel;
    private Model_Sign signModel;

    private String employeeId;
    private String storeId;

    private EmployeeBean.EmployeeEntity employee;

    /**
     * Passed back unchanged in the refresh broadcast so the receiver can tell which entry to
     * update; -1 until read from the intent.
     */
    private int dataChildIndex = -1;

    /**
     * These extra keys must match the ones read in initViews; the employee id travels under
     * "employeeInfo". If outletEmployee is true, a storeId is also required.
     */
    public static void start(Context context, String employeeId, String storeId, boolean outletEmployee, int dataChildIndex) {
        Intent it = new Intent(context, ActivityEmployeeInfo.class);
        it.putExtra("employeeInfo", employeeId);
        it.putExtra("storeId", storeId);
        it.putExtra("dataChildIndex", dataChildIndex);
        it.putExtra("outletEmployee", outletEmployee);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_info;
    }

    /**
     * Keeps the head and the last four characters and turns the four before those into asterisks,
     * so the length is unchanged: "13812345678" (length 11) becomes "138" + "****" + "5678" =
     * "138****5678". Null or empty input gives an empty string; the value needs at least eight
     * characters.
     */
    private String maskNumber(String number) {
        if (TextUtils.isEmpty(number))
            return "";
        int length = number.length();
        return new StringBuilder().append(number.substring(0, length - 8)).append("****").append(number.substring(length - 4, length)).toString();
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.store_employee_info);
    }

    /**
     * Set by onGetEmployee when a reload returns a different status from the previous load; read
     * only when leaving the screen.
     */
    private boolean infoChanged = false;

    /**
     * initViews calls this with false, so the fields only display data; changes go through the web
     * page opened by the modify button.
     */
    private void setFieldsEnabled(boolean enable) {
        edt_name.setEnabled(enable);
        edt_job.setEnabled(enable);

        edt_id.setEnabled(enable);
        edt_cellphone.setEnabled(enable);
        edt_account.setEnabled(enable);
        edt_cardNo.setEnabled(enable);
        edt_bankName.setEnabled(enable);
    }

    /**
     * 编辑员工返回之后，如果员工的信息发生改变（员工状态），那么需要提示刷新页面
     */
    private void finishWithRefresh() {
        // Without a status change no broadcast is sent; the local broadcast stays inside the app.
        if (infoChanged) {
            Intent intent = new Intent();
            intent.setAction("com.caldalor.sale.refreshbindperson");
            intent.putExtra("dataChildIndex", dataChildIndex);
            intent.putExtra("object", employee);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finishWithRefresh();
                break;
            // The loading indicator stays up until the sign model answers through onGetSignSuccess
            // or onGetSignFail, both of which hide it.
            case R.id.btn_modify:
                showLoading();
                signModel.getSign();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        employeeId = getExtraString("employeeInfo");
        storeId = getExtraString("storeId");
        boolean isOutletEmployee = getExtraBoolean("outletEmployee");
        dataChildIndex = getExtraInt("dataChildIndex");
        // Either invalid case skips the setup below, including the click listeners for return and
        // modify.
        if (TextUtils.isEmpty(employeeId) || (isOutletEmployee && TextUtils.isEmpty(storeId))) {
            showMessage("无效的店员编号", true);
            return;
        }

        setFieldsEnabled(false);

        // Lets a long audit message scroll inside its text view.
        tv_auditError.setMovementMethod(new ScrollingMovementMethod());

        returnImage.setOnClickListener(this);
        btn_modify.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Both models come from the shared model manager and answer through the observer
        // interfaces; attaching here and detaching in onDestroy limits callbacks to this
        // activity's lifetime.
        employeesModel = (Model_Employees) modelManager.getModel(ModelApi.ModelType.MODEL_EMPLOYEES);
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        employeesModel.attach(this);
        signModel.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume reloads the employee after the user returns from the web page,
        // which is how a status change made there is detected.
        showLoading();
        employeesModel.queryEmployee(employeeId);
    }

    @Override
    public void onDeleteEmployees(boolean isSuccess, String msg) {
    }

    @Override
    public void onGetEmployees(EmployeeBean storeList) {

    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    public void onGetEmployee(EmployeeBean employeeBean) {
        hideLoading();
        // A null bean shows an empty message; otherwise the server's result message is shown.
        if (employeeBean == null || employeeBean.getData() == null || employeeBean.getData().getmOutletAssistantInfo() == null) {
            showMessage(employeeBean == null ? "" : employeeBean.getResultMsg(), true);
            return;
        }
        // The first load has nothing to compare with, so it never counts as a change; only a later
        // load with a different status does.
        if (employee != null && employee.getStatus() != employeeBean.getData().getmOutletAssistantInfo().getStatus()) {
            //如果状态改变了
            infoChanged = true;
        }
        employee = employeeBean.getData().getmOutletAssistantInfo();
        edt_name.setText(employee.getOaName());
        // The job code is turned into a display name through the RoleNames lookup table.
        edt_job.setText(RoleNames.roleNames.get(employee.getOaJob()));
        edt_id.setText(maskNumber(employee.getOaCardno()));
        tv_joinTime.setText(employee.getOaJoinDate());

        edt_cellphone.setText(maskNumber(employee.getOaPhoneNumber()));

        edt_account.setText(employee.getOaAccountName());
        edt_cardNo.setText(employee.getOaBankAccount());
        edt_bankName.setText(employee.getOaBankName());

        // Only the first matching state is shown, checked in the order refused, returned, frozen;
        // when none matches, the audit line is hidden.
        String states = "";
        if (employee.refused()) {
            states = getString(R.string.state_refused);
        } else if (employee.returned()) {
            states = getString(R.string.state_returned);
        } else if (employee.freeze()) {
            states = getString(R.string.state_freeze);
        }
        if (TextUtils.isEmpty(states)) {
            tv_auditError.setVisibility(View.GONE);
        } else {
            tv_auditError.setVisibility(View.VISIBLE);
            tv_auditError.setText(String.format(getString(R.string.audt_errors1), states, employee.getOaRemark()));
        }

        // The modify button appears only when the employee entity allows editing.
        if (employee.canEdit()) {
            btn_modify.setVisibility(View.VISIBLE);
        } else {
            btn_modify.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        employeesModel.detach(this);
        signModel.detach(this);
    }

    @Override
    public void onGetSignSuccess(SignBean bean) {
        hideLoading();
        // The query string joins the sign fields with the store and employee ids and pageType 5;
        // the final argument 1 is passed on to WebViewActivity.start.
        WebViewActivity.start(this, bean.url + "?userId=" + bean.userId
                        + "&timestamp=" + bean.timestamp
                        + "&randomNum=" + bean.randomNum
                        + "&url=" + bean.url
                        + "&sign=" + bean.sign
                        + "&shopId=" + storeId
                        + "&assistantId=" + employeeId
                        + "&pageType=5",
                1);
    }

    @Override
    public void onGetSignFail(String desc) {
        hideLoading();
        showMessage(desc, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the return image, so a status change is broadcast
        // either way; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithRefresh();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
