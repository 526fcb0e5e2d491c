/*
 * Picker screen that runs in one of two modes set by the source extra: 14 picks a single outlet
 * manager, and 15 picks several service managers. initListeners reads the extras, starts the
 * matching Model_Outlet query and wires the adapter's selection callback. onWhichOutletSucess
 * fills the list and marks the entries the caller has already chosen. In mode 14 a tap returns the
 * tapped manager at once; in mode 15 marked rows are capped at five, and the title bar's confirm
 * button returns all of them. Results go back as the "object" extra with RESULT_OK.
 */
package com.caldalor.sales.ui.bind;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.OutletManagerAdapter;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.OutletManagerBean;
import com.caldalor.sales.model.bean.ServiceManagerBean;
import com.caldalor.sales.model.item.Model_Outlet;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityChoosePeople extends BaseActivity implements Model_Outlet.Outlet_Observer {

    @BindView(R.id.lv_people)
    ListView lv_people;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    // 决定是选择门店负责人还是服务经理
    private int source;

    private String outletId;
    private String outletManagerId;

    private Model_Outlet outletModel;
    private String requestId;
    /**
     * Replaced by the list from the server response. The isSelected flags on these entries are the
     * selection state read by the cap check and the confirm button.
     */
    private List<OutletManagerBean.OutletManagerEntity> outletManagers = new ArrayList<>();
    private ArrayList<OutletManagerBean.OutletManagerEntity> selectedManagers = new ArrayList<>();
    /**
     * In mode 15 this holds the caller's current service managers, matched by serviceId against
     * oaId to preselect rows.
     */
    private ArrayList<ServiceManagerBean> selectedServiceManagers = new ArrayList<>();
    private OutletManagerAdapter outletManagerAdapter;

    @Override
    public void onResult(ModelApi modelApi, ErrorCallback.ErrorCode errorCode) {
        // A request failure with any code ends the spinner and shows the no-network toast.
        hideLoading();
        ToastUtils.showToast(ActivityChoosePeople.this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_people_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "选择人员";
    }

    @Override
    protected void initListeners() {
        source = getExtraInt("source");

        outletModel = (Model_Outlet) modelManager.getModel(ModelApi.ModelType.MODEL_OUTLET);
        outletModel.attach(this);

        outletManagerAdapter = new OutletManagerAdapter(this);
        lv_people.setAdapter(outletManagerAdapter);

        showLoading();
        if (14 == source) {
            // Mode 14 queries by the current user's uid and the outlet id, and keeps the caller's
            // current manager id for preselection.
            requestId = UserInfo.getInstance().getUid();
            outletId = getExtraString("outletId");
            outletManagerId = getExtraString("outletManagerId");
            outletModel.queryOutletManagerList(requestId, outletId);
        }
        if (15 == source) {
            // In mode 15 the outletId extra carries the outlet manager's id, which is used as the
            // request id for the service-manager list.
            requestId = getExtraString("outletId");
            selectedServiceManagers = (ArrayList<ServiceManagerBean>) getExtraParcelableArrayList("object");

            outletModel.queryOutletServiceMList(requestId);
            rightTextView.setText("确定");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setTextColor(getResources().getColor(R.color.white));
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked rows are appended to selectedManagers; with none marked, the screen
                    // stays open and shows a toast.
                    for (OutletManagerBean.OutletManagerEntity managerEntity : outletManagers) {
                        if (managerEntity.isSelected) {
                            selectedManagers.add(managerEntity);
                        }
                    }
                    if (selectedManagers.size() <= 0) {
                        ToastUtils.showToast(ActivityChoosePeople.this, "请选择要添加的服务经理");
                    } else {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("object", selectedManagers);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
        outletManagerAdapter.setListener(new OutletManagerAdapter.OnOutletManagerSelectedListener() {

            @Override
            public void onOutletManagerSelected(OutletManagerBean.OutletManagerEntity managerEntity, int position) {
                if (15 == source) {
                    // 服务经理只能选5个
                    int selectNum = 0;
                    for (OutletManagerBean.OutletManagerEntity entity : outletManagers) {
                        if (entity.isSelected) {
                            selectNum++;
                        }
                    }
                    // The count is taken when the callback runs. With five rows already marked and
                    // a sixth just marked, selectNum is 6, so the row at position is unmarked and
                    // the adapter is cleared and refilled to redraw it.
                    if (selectNum > 5) {
                        ToastUtils.showToast(ActivityChoosePeople.this, "服务经理最多添加5个");
                        OutletManagerBean.OutletManagerEntity managerBean = outletManagers.get(position);
                        managerBean.isSelected = false;
                        outletManagerAdapter.clear();
                        outletManagerAdapter.addItems(outletManagers);
                    }
                }
                // In mode 14 the tapped entry is returned at once as a single Parcelable, which
                // ActivityBindPerson reads under request code 14.
                if (14 == source) {
                    Intent intent = new Intent();
                    intent.putExtra("object", managerEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        outletModel.detach(this);
    }

    @Override
    public void onWhichOutletFail(String result) {
        hideLoading();
        ToastUtils.showToast(ActivityChoosePeople.this, result);
    }

    @Override
    public void onWhichOutletSucess(Object result) {
        hideLoading();
        // Only an OutletManagerBean result is handled; any other result just hides the spinner.
        if (result instanceof OutletManagerBean) {
            OutletManagerBean outletManagerBean = (OutletManagerBean) result;

            // A null list in the response keeps the previous list, which starts empty, so the
            // no-data view is shown.
            if (outletManagerBean.mOutletAssistantInfos != null) {
                outletManagers = outletManagerBean.mOutletAssistantInfos;
            }
            if (outletManagers != null && outletManagers.size() > 0) {
                ll_data.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);

                for (OutletManagerBean.OutletManagerEntity managerEntity : outletManagers) {
                    if (source == 15) {
                        // 如果是选择服务经理, 将已选择的服务经理选中
                        for (ServiceManagerBean selectedMgr : selectedServiceManagers) {
                            if (selectedMgr.serviceId.equals(managerEntity.oaId)) {
                                managerEntity.isSelected = true;
                            }
                        }
                    }
                    if (source == 14) {
                        // equals is called on oaId, so a null outletManagerId from the caller
                        // simply marks nothing.
                        if (managerEntity.oaId.equals(outletManagerId)) {
                            managerEntity.isSelected = true;
                        }
                    }
                }
                outletManagerAdapter.addItems(outletManagers);
            } else {
                ll_data.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }
    }
}
