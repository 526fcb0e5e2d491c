/*
 * Shows one factory's stored details as two groups, base information and certification photos, and
 * offers a button that opens the edit screen. The factory id comes in through the arguments set by
 * newInstance. On each resume the fragment attaches itself to the shared factory model and calls
 * refresh, which queries only when nothing is loaded or pending. The model answers through
 * onQueryBaseinfo, which turns the record into rows for the adapter. The inherited dataVersion
 * ties these steps together, and onPause detaches and forgets a request still in flight.
 */
package com.caldalor.sales.ui.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.FactoryBean;
import com.caldalor.sales.model.bean.FactoryDetailsBean;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.model.item.Model_Factory;
import com.caldalor.sales.ui.store.FragmentDetailInfos;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

public class FactoryInfoFragment extends FragmentDetailInfos<FactoryDetailsBean.DetailsEntity> implements Model_Factory.Factory_Observer {

    /**
     * Set once in onCreate from the "id" argument and passed to both the query and the edit
     * screen.
     */
    private String factoryId;
    private Model_Factory factoryModel;

    /**
     * Label arrays are loaded in afterViewCreated. fillDetails reads them, so they must be in
     * place before the first reply reaches onQueryBaseinfo.
     */
    private String[] companyTypes;
    private String[] optionNames;
    private String[] industryTypes;
    private String[] dimensionNames;
    private String[] insuranceTimeNames;
    private String[] capitalNames;
    private String[] capitalUnitNames;

    /**
     * Builds one list of labelled text rows and one list of photo rows, with one group header per
     * list in the same order as the items list. It then hands both lists to the adapter and
     * updates the audit state.
     */
    private void fillDetails(FactoryDetailsBean.DetailsEntity bean) {
        ArrayList<StringTypeBean> groups = new ArrayList<>();
        ArrayList<ArrayList<StringTypeBean>> items = new ArrayList<>();

        ArrayList<StringTypeBean> baseInfos = new ArrayList<>();
        baseInfos.add(makeItem(R.string.factory_name, bean.getFactoryName()));
        baseInfos.add(makeItem(R.string.factory_station, bean.getStationName_()));
        baseInfos.add(makeItem(R.string.factory_area, bean.getAreas()));
        baseInfos.add(makeItem(R.string.factory_areaB, bean.getfPhyPlace_()));
        baseInfos.add(makeItem(R.string.factory_address, bean.getfPhyStreet()));
        baseInfos.add(makeItem(R.string.factory_phone, bean.getfPhone()));
        StringBuilder builder = new StringBuilder();
        // Capital and its unit are 1-based codes into the two arrays, joined without a separator:
        // codes 2 and 1 give capitalNames[1] followed by capitalUnitNames[0]. A code of 0, or one
        // past the array end, adds nothing, so the row may be empty.
        if (bean.getfCapital() > 0 && bean.getfCapital() <= capitalNames.length) {
            builder.append(capitalNames[bean.getfCapital() - 1]);
        }
        if (bean.getfCapitalUnit() > 0 && bean.getfCapitalUnit() <= capitalUnitNames.length) {
            builder.append(capitalUnitNames[bean.getfCapitalUnit() - 1]);
        }
        baseInfos.add(makeItem(R.string.factory_capital, builder.toString()));
        baseInfos.add(makeItemFromArray(dimensionNames, R.string.factory_dimensions, bean.getfScale()));
        baseInfos.add(makeItemFromArray(companyTypes, R.string.factory_type, bean.getfNature()));
        baseInfos.add(makeItemFromArray(industryTypes, R.string.factory_industryType, bean.getfIndustry()));
        baseInfos.add(makeItemFromArrayChecked(optionNames, R.string.factory_insurance, bean.getfSocialSecurity()));
        baseInfos.add(makeItemFromArray(insuranceTimeNames, R.string.factory_insuranceTimes, bean.getfSecurityTime()));
        baseInfos.add(makeItemFromArrayChecked(optionNames, R.string.factory_accommodation, bean.getfStay()));
        baseInfos.add(makeItemFromArrayChecked(optionNames, R.string.factory_nightWork, bean.getfNightShift()));
        baseInfos.add(makeItemFromArrayChecked(optionNames, R.string.factory_outsourcing, bean.getfOutsourcing()));
        // The builder is reused, so the capital text must be cleared before the bank names go in.
        builder.setLength(0);
        // The first bank name is always written, with a trailing space. The second and third are
        // added only when non-empty: names A, empty and C give "A C", and A alone gives "A ".
        builder.append(bean.getfBankName1()).append(" ");
        if (!TextUtils.isEmpty(bean.getfBankName2())) {
            builder.append(bean.getfBankName2()).append(" ");
        }
        if (!TextUtils.isEmpty(bean.getfBankName3())) {
            builder.append(bean.getfBankName3());
        }
        baseInfos.add(makeItem(R.string.factory_paybank, builder.toString()));
        // The pay day is numeric and shown as its decimal text, so 0 appears as "0".
        baseInfos.add(makeItem(R.string.factory_payday, String.valueOf(bean.getfPayday())));
        baseInfos.add(makeItem(R.string.factory_min_salary, bean.getfMinWage()));
        baseInfos.add(makeItem(R.string.factory_max_salary, bean.getfMaxWage()));
        baseInfos.add(makeItemType2(R.string.factory_info, bean.getfCase()));
        baseInfos.add(makeItemType2(R.string.factory_mark, bean.getRemark()));

        ArrayList<StringTypeBean> certification = new ArrayList<>();
        addItemAlways(certification, R.string.factory_photo_gate_colon, bean.getFactoryPhotoPath());
        addItem(certification, R.string.factory_photo_id_colon, bean.getHammerPhotoPath());
        // The eight backup photos are considered only when the first one has a path. Only the
        // first carries a label; the rest pass 0 as their label resource.
        if (!TextUtils.isEmpty(bean.getOtherPhoto1Path())) {
            addItem(certification, R.string.infos_certificate_backup, bean.getOtherPhoto1Path());
            addItem(certification, 0, bean.getOtherPhoto2Path());
            addItem(certification, 0, bean.getOtherPhoto3Path());
            addItem(certification, 0, bean.getOtherPhoto4Path());
            addItem(certification, 0, bean.getOtherPhoto5Path());
            addItem(certification, 0, bean.getOtherPhoto6Path());
            addItem(certification, 0, bean.getOtherPhoto7Path());
            addItem(certification, 0, bean.getOtherPhoto8Path());
        }

        groups.add(makeItemDefault(R.string.factory_baseinfo, ""));
        groups.add(makeItemDefault(R.string.factory_certification, ""));
        items.add(baseInfos);
        items.add(certification);
        adapter.setData(groups, items);
        showAuditState(bean.getfRemark(), false, bean.isRefusedState(), bean.isReturnState(), bean.isShowEdit());
    }

    /**
     * Stores the factory id under "id", the key onCreate reads back.
     */
    public static FactoryInfoFragment newInstance(String fId) {
        FactoryInfoFragment dialog = new FactoryInfoFragment();
        Bundle args = new Bundle();
        args.putString("id", fId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void refresh() {
        // The model is fetched in afterViewCreated, so a call before that does nothing.
        if (factoryModel == null) return;
        // dataVersion is 0 when not loaded or failed, 1 while a request is running and 2 once
        // loaded. Only 0 starts a query, so repeated refreshes never send a second request.
        // 暂停时 (已 detach) 不请求, 回到本页 onResume 时再载入
        if (dataVersion == 0 && isResumed()) {
            showLoading();
            dataVersion = 1;
            factoryModel.queryBaseInfo(factoryId);
        }
    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        factoryModel = (Model_Factory) modelManager.getModel(ModelApi.ModelType.MODEL_FACTORY);
        refresh();
        companyTypes = getResources().getStringArray(R.array.companyTypes);
        optionNames = getResources().getStringArray(R.array.options);
        industryTypes = getResources().getStringArray(R.array.industryTypes);
        dimensionNames = getResources().getStringArray(R.array.dimensions);
        insuranceTimeNames = getResources().getStringArray(R.array.insuranceTimes);
        capitalNames = getResources().getStringArray(R.array.acaptitals);
        capitalUnitNames = getResources().getStringArray(R.array.acaptitalUnits);
    }

    @Override
    protected String getActionName() {
        return "com.caldalor.sale.factoryUpdate";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //修改
            case R.id.btn_modify:
                // 修改提交后 (更新广播或回到本页) 重新载入详情
                dataVersion = 0;
                FactoryBaseInfoActivity.start(getContext(), factoryId);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate so it is already set for anything that call sets
        // off. Without the "id" argument from newInstance, getArguments is null here.
        factoryId = getArguments().getString("id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After detaching, a reply to a pending request may not reach this fragment. A pending
        // state (1) therefore drops back to 0 so the next onResume queries again, while a loaded
        // state (2) is kept and not fetched again.
        factoryModel.detach(this);
        if (dataVersion == 1) {
            dataVersion = 0;
        }
    }

    @Override
    public void onQueryBaseinfo(FactoryDetailsBean baseInfo) {
        // Success needs the response, its data and the factory record all present. The record then
        // feeds both the rows and the inherited setData.
        if (null != baseInfo && baseInfo.getData() != null && baseInfo.getData().getmFactoryInfo() != null) {
            dataVersion = 2;
            setEmptyVisible(false);
            fillDetails(baseInfo.getData().getmFactoryInfo());
            setData(baseInfo.getData().getmFactoryInfo());
        } else {
            // Reset to 0 so a later refresh retries. The toast prefers the server's message and
            // falls back to the poor-network text.
            dataVersion = 0;
            String err = (null != baseInfo && !TextUtils.isEmpty(baseInfo.getResultMsg())) ? baseInfo.getResultMsg() : getString(R.string.msg_err_poor_network);
            ToastUtils.showToast(getActivity(), err);
            setEmptyVisible(true);
        }
        // Runs on both paths and closes the loading view opened in refresh.
        hideLoading();
    }

    @Override
    public void onQueryList(FactoryBean bean) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching before refresh makes sure this fragment is registered when the query's reply
        // arrives.
        factoryModel.attach(this);
        refresh();
    }

    @Override
    public void onUpdateBaseinfo(FactoryDetailsBean bean) {
    }

    @Override
    public void onUpdateCertification(boolean success, String message) {
    }
}
