/*
 * Shows one competitor's detail and its latest changes. initListeners reads the "info" extra,
 * attaches to the detail model and requests the detail, passing LOG_NUM as the number of changes.
 * The success callback fills the header fields, replaces the list and keeps the response in
 * detail, which row clicks use to open the chosen change. The model is detached in onDestroy.
 */
package com.caldalor.sales.ui.emulation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.AdapterEmulationDetail;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ChangeInfoBean;
import com.caldalor.sales.model.bean.EmulationDetailBean;
import com.caldalor.sales.model.bean.EmulationInfoBean;
import com.caldalor.sales.model.item.Model_EmulationDetail;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

/**
 * 竞品详情: 总部、成立时间、网址, 下面是最近的变更记录, 点一条查看该变更。竞品由 "info" 传入。
 */
public class ActivityEmulationDetails extends BaseActivity implements Model_EmulationDetail.EmulationDetail_Observer {
    /** 取回的变更记录条数 */
    private static final int LOG_NUM = 10;
    @BindView(R.id.tv_emulation_name)
    TextView tv_emulation_name;
    @BindView(R.id.tv_emulation_headquarter)
    TextView tv_emulation_headquarter;
    @BindView(R.id.tv_emulation_createtime)
    TextView tv_emulation_createtime;
    @BindView(R.id.tv_emulation_website)
    TextView tv_emulation_website;
    @BindView(R.id.lv_emulation_details)
    ListView lv_emulation_details;
    private Model_EmulationDetail detailModel;
    private AdapterEmulationDetail detailAdapter;
    /**
     * Last successful response, null until one arrives. Row positions index its changeInfoList
     * because the adapter was filled from that same list.
     */
    private EmulationDetailBean detail;

    /**
     * Entry point for callers: stores the competitor under "info", the key initListeners reads.
     */
    public static void start(Context context, EmulationInfoBean.EmulationInfoEntity info) {
        Intent intent = new Intent(context, ActivityEmulationDetails.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Every model error shows the same no-network toast, and the screen keeps what it already
     * shows.
     */
    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emulation_details_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_emulation_detail);
    }

    @Override
    protected void initListeners() {
        EmulationInfoBean.EmulationInfoEntity info = (EmulationInfoBean.EmulationInfoEntity) getExtraParcelable("info");
        detailAdapter = new AdapterEmulationDetail(this);
        lv_emulation_details.setAdapter(detailAdapter);
        lv_emulation_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into detail.changeInfoList because the adapter holds
                // exactly that list. Rows exist only after a success has set detail.
                ActivityLookEmulationInfo.start(ActivityEmulationDetails.this, detail.changeInfoList.get(i).changeId);
            }
        });
        detailModel = (Model_EmulationDetail) modelManager.getModel(ModelApi.ModelType.MODEL_EMULATIONDETAIL);
        detailModel.attach(this);
        // info is used without a null check, so this screen needs the "info" extra, which start
        // supplies.
        detailModel.queryEmulationDetail(info.competitorsId, LOG_NUM);
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void queryEmulationDetailSuccess(EmulationDetailBean bean) {
        detail = bean;
        EmulationDetailBean.CompetitorsInfoEntity info = bean.competitorsInfo;
        tv_emulation_name.setText(info.name);
        tv_emulation_headquarter.setText(info.companyAddr);
        tv_emulation_createtime.setText(info.foundTime);
        tv_emulation_website.setText(info.url);
        // Clears first so a repeated response replaces the rows instead of adding to them.
        detailAdapter.clear();
        detailAdapter.addItems(bean.changeInfoList);
    }

    @Override
    public void queryEmulationDetailFail(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * No change query is made from this screen, so the change callbacks stay empty.
     */
    @Override
    public void queryChangeInfoSuccess(ChangeInfoBean info) {

    }

    @Override
    public void queryChangeInfoFail(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailModel.detach(this);
    }
}
