/*
 * Screen for binding an outlet to an outlet manager and a list of service managers, then
 * submitting the binding. Choices come back through onActivityResult under request codes 13
 * (outlet, from ActivityChooseShop), 14 (outlet manager) and 15 (service managers), the last two
 * from ActivityChoosePeople. The outlet must be set before the manager, and the manager before the
 * service managers. Model_Outlet does the server work and reports to this observer through
 * onWhichOutletSucess, which either fills the form from an existing binding or, on result 3, ends
 * the screen after a submit. The observer is attached in initListeners and detached in onDestroy.
 */
package com.caldalor.sales.ui.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.AdapterServiceManager;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.OutletBean;
import com.caldalor.sales.model.bean.OutletBindedBean;
import com.caldalor.sales.model.bean.OutletManagerBean;
import com.caldalor.sales.model.bean.ServiceManagerBean;
import com.caldalor.sales.model.item.Model_Outlet;
import com.caldalor.sales.util.ImageUtils;
import com.caldalor.sales.view.NoScrollListView;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityBindPerson extends BaseActivity implements Model_Outlet.Outlet_Observer {

    @BindView(R.id.lv_servermanager)
    NoScrollListView lv_servermanager;
    private AdapterServiceManager serviceManagerAdapter;
    /**
     * Backing list for the service-manager rows. It is passed to the chooser for preselection and
     * supplies the ids on submit, so each change to it is followed by clearing and refilling the
     * adapter.
     */
    private ArrayList<ServiceManagerBean> serviceManagers = new ArrayList<>();

    // 门店id
    private String outletId;
    // 门店负责人id
    private String outletManagerId;
    /**
     * Taken from the chosen or loaded outlet and sent unchanged with the submit request.
     */
    private String mmId;

    private Model_Outlet outletModel;

    @BindView(R.id.tv_outlet_name)
    TextView tv_outlet_name;
    @BindView(R.id.tv_outlet_code)
    TextView tv_outlet_code;
    @BindView(R.id.tv_outlet_manager)
    TextView tv_outlet_manager;

    /**
     * source is stored as an extra and read back after a submit; a value of 16 makes the screen
     * send a local broadcast when the submit succeeds.
     */
    public static void start(Context context, String outletId, int source) {
        Intent intent = new Intent(context, ActivityBindPerson.class);
        intent.putExtra("outletId", outletId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Called when a request fails with an error code; for any code it clears the spinner and shows
     * the no-network toast.
     */
    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode errorCode) {
        hideLoading();
        ToastUtils.showToast(ActivityBindPerson.this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_person_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "人员绑定";
    }

    @Override
    protected void initListeners() {
        outletId = getExtraString("outletId");

        outletModel = (Model_Outlet) modelManager.getModel(ModelApi.ModelType.MODEL_OUTLET);
        outletModel.attach(this);

        serviceManagerAdapter = new AdapterServiceManager(ActivityBindPerson.this);
        lv_servermanager.setAdapter(serviceManagerAdapter);
        // Seeds one placeholder row with an empty service id, so the list has a row to tap before
        // any service manager is known. It stays until a selection or a loaded binding replaces
        // the list.
        serviceManagers.add(new ServiceManagerBean("请选择", "", ""));
        serviceManagerAdapter.addItems(serviceManagers);

        lv_servermanager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser lists service managers by the outlet manager's id, so none can be
                // picked until a manager is set.
                if (TextUtils.isEmpty(outletManagerId)) {
                    ToastUtils.showToast(ActivityBindPerson.this, "请先选择门店负责人");
                } else {
                    Intent intent = new Intent(ActivityBindPerson.this, ActivityChoosePeople.class);
                    intent.putExtra("source", 15);
                    // The outlet manager's id travels under the outletId key; with source 15,
                    // ActivityChoosePeople reads it as the request id for the service-manager
                    // query.
                    intent.putExtra("outletId", outletManagerId);
                    intent.putParcelableArrayListExtra("object", serviceManagers);
                    startActivityForResult(intent, 15);
                }
            }
        });
        // Opening with an outlet id loads its current binding at once; without one, the form stays
        // empty until an outlet is chosen.
        if (!TextUtils.isEmpty(outletId)) {
            outletModel.queryOutletByOutletId(outletId);
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (13 == requestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    OutletBean.OutletEntity outletEntity = bundle.getParcelable("object");
                    tv_outlet_name.setText(outletEntity.outletName);
                    // outletManagerId is not changed here. The reload below replaces it from the
                    // response and sets it to null when the outlet has no manager yet.
                    outletId = outletEntity.outletId;
                    tv_outlet_code.setText(outletEntity.outletCode);
                    mmId = outletEntity.mmId;

                    // 展示门店绑定信息
                    showLoading();
                    outletModel.queryOutletByOutletId(outletId);
                }
            }
            if (14 == requestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    OutletManagerBean.OutletManagerEntity outletManagerEntity = bundle.getParcelable("object");
                    // Only the name is shown here, while a loaded binding shows both name and
                    // role.
                    outletManagerId = outletManagerEntity.oaId;
                    tv_outlet_manager.setText(outletManagerEntity.oaName);
                }
            }
            if (15 == requestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<OutletManagerBean.OutletManagerEntity> selectedServiceManagers = bundle.getParcelableArrayList("object");
                    // The selection replaces the whole list, so the placeholder row and any
                    // earlier managers are dropped.
                    serviceManagers.clear();
                    for (OutletManagerBean.OutletManagerEntity managerEntity : selectedServiceManagers) {
                        serviceManagers.add(new ServiceManagerBean(managerEntity.oaName, managerEntity.oaId, managerEntity.oaJob));
                    }
                    serviceManagerAdapter.clear();
                    serviceManagerAdapter.addItems(serviceManagers);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        outletModel.detach(this);
    }

    @OnClick({R.id.btn_submit, R.id.ll_choose_shop, R.id.ll_outlet_manager})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (TextUtils.isEmpty(outletId)) {
                    ToastUtils.showToast(this, "请先选择门店");
                    return;
                }
                if (TextUtils.isEmpty(outletManagerId)) {
                    ToastUtils.showToast(this, "请选择门店负责人");
                    return;
                }

                // Ids are taken from every row in order. If no selection or loaded binding ever
                // replaced the list, that is the placeholder's empty id.
                List<String> serviceManagerIds = new ArrayList<>();
                for (ServiceManagerBean managerBean : serviceManagers) {
                    serviceManagerIds.add(managerBean.serviceId);
                }
                showLoading();
                outletModel.submitOutletBind(outletManagerId, mmId, UserInfo.getInstance().getUid(), outletId, serviceManagerIds);
                break;
            case R.id.ll_choose_shop:
                // 选择门店
                Intent intent = new Intent(this, ActivityChooseShop.class);
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_outlet_manager:
                if (TextUtils.isEmpty(outletId)) {
                    ToastUtils.showToast(this, "请先选择门店");
                    return;
                }

                Intent intent1 = new Intent(this, ActivityChoosePeople.class);
                intent1.putExtra("outletId", outletId);
                intent1.putExtra("outletManagerId", outletManagerId);
                intent1.putExtra("source", 14);

                startActivityForResult(intent1, 14);
                break;
        }
    }

    @Override
    public void onWhichOutletFail(String result) {
        hideLoading();
        ToastUtils.showToast(ActivityBindPerson.this, result);
    }

    @Override
    public void onWhichOutletSucess(Object result) {
        hideLoading();
        if (result instanceof Integer) {
            int value = (Integer) result;
            // An Integer result equal to 3 ends the screen with a success toast; any other Integer
            // does nothing.
            if (value == 3) {
                // The local broadcast is sent only when the screen was opened with source 16; the
                // toast and finish happen for any source.
                if (16 == getExtraInt("source")) {
                    Intent intent = new Intent();
                    intent.setAction("com.caldalor.sale.refreshbindperson");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    LocalBroadcastManager.getInstance(ActivityBindPerson.this).sendBroadcast(intent);
                }
                ToastUtils.showToast(this, "提交成功");
                finish();
            }
        }
        if (result instanceof OutletBindedBean) {
            OutletBindedBean outletBindedBean = (OutletBindedBean) result;
            tv_outlet_name.setText(outletBindedBean.mOutletInfo.outletName);
            tv_outlet_code.setText(outletBindedBean.mOutletInfo.outletCode);
            // Shown as "name-role", for example "Li-" followed by the role name for oaJob.
            // 门店尚无负责人时不返回 clientAssistantInfo, 负责人置空待选
            OutletBindedBean.OutletManagerEntity client = outletBindedBean.clientAssistantInfo;
            tv_outlet_manager.setText(client == null ? "" : client.oaName + "-" + ImageUtils.getRoleName(client.oaJob));

            // When the outlet has no manager this becomes null, which blocks submit and
            // service-manager selection until a manager is chosen.
            outletManagerId = client == null ? null : client.oaId;
            mmId = outletBindedBean.mOutletInfo.mmId;

            List<OutletBindedBean.OutletManagerEntity> managers = outletBindedBean.managerAssistantInfos;
            // An empty or absent manager list keeps whatever rows are already shown, such as the
            // placeholder.
            if (managers != null && managers.size() > 0) {
                serviceManagers.clear();
                for (OutletBindedBean.OutletManagerEntity managerEntity : managers) {
                    serviceManagers.add(new ServiceManagerBean(managerEntity.oaName, managerEntity.oaId, managerEntity.oaJob));
                }
                serviceManagerAdapter.clear();
                serviceManagerAdapter.addItems(serviceManagers);
            }
        }
    }
}
