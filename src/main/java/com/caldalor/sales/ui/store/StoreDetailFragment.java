/*
 * Shows one store's record in grouped rows and opens a signed web page for editing it.
 * afterViewCreated gets the sign and detail models and the account-type labels. onResume attaches
 * both observers and calls refresh, which asks for the store detail only while dataVersion is 0.
 * onStoreDetail stores the record, takes its merchant id into businessId, and fills three groups
 * through showStoreInfo. The modify button asks for a sign; onGetSignSuccess builds the edit URL
 * from it plus businessId and storeId.
 */
package com.caldalor.sales.ui.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.MerchantDetailBean;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.sales.model.bean.StoreDetailBean;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.model.item.Model_MechantSotreDetail;
import com.caldalor.sales.model.item.Model_Sign;
import com.caldalor.sales.ui.webview.WebViewActivity;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

/**
 * Implements both the merchant and the store detail callbacks, but only the store one has a body.
 */
public class StoreDetailFragment extends FragmentDetailInfos<StoreDetailBean.MoutletInfoEntity> implements
        Model_MechantSotreDetail.Details_Observer, Model_Sign.Sign_Observer {
    /**
     * Taken from the "id" argument in onCreate. It is used for the detail request and as shopId in
     * the edit URL.
     */
    private String            storeId;
    private Model_Sign        signModel;
    /**
     * Empty until a store detail loads, then set from that record's merchant id for the edit URL.
     */
    private String            businessId;   //businessid (merchantId)
    private String[]          accountTypes;
    private Model_MechantSotreDetail storeDetailModel;

    /**
     * Base info has 14 rows and account info 7. Certificates always have three photo rows, a
     * confirmation photo row when its URL is set, and the extra-photo block when the first extra
     * URL is set.
     */
    private void showStoreInfo(StoreDetailBean.MoutletInfoEntity storeInfo) {
        ArrayList<StringTypeBean> list_base_info = new ArrayList<>();
        list_base_info.add(makeItem(R.string.store_merchant, storeInfo.getMerchantName()));
        list_base_info.add(makeItem(R.string.store_manager, storeInfo.getOclientmanagerName()));
        list_base_info.add(makeItem(R.string.store_manager_phone, storeInfo.getOclientmanagerPhone()));
        list_base_info.add(makeItem(R.string.store_products, storeInfo.getOcommodityType()));
        // SA is checked before ALDA, so a store flagged as both shows as SA, and one flagged as
        // neither shows the NONE label.
        list_base_info.add(makeItem(R.string.store_type, storeInfo.isTypeSA() ? getResString(R.string.store_type_SA) :
                storeInfo.isTypeALDA() ? getResString(R.string.store_type_ALDA) : getResString(R.string.store_type_NONE)));
        list_base_info.add(makeItem(R.string.store_name_str, storeInfo.getOutletName()));
        list_base_info.add(makeItem(R.string.store_m2, storeInfo.getOphyArea()));
        list_base_info.add(makeItem(R.string.store_employees, storeInfo.getOclerksNumber()));
        list_base_info.add(makeItem(R.string.store_business_hours, storeInfo.getObusinessHours()));
        list_base_info.add(makeItem(R.string.store_linkman, storeInfo.getOcontactName()));
        list_base_info.add(makeItem(R.string.store_linkman_cellphone, storeInfo.getOcontactPhone()));
        list_base_info.add(makeItem(R.string.store_linkman_position, storeInfo.getOcontactJob()));
        list_base_info.add(makeItem(R.string.infos_address, storeInfo.getAddress()));
        list_base_info.add(makeItem(R.string.infos_address_details, storeInfo.getOphyAddLine()));
        ArrayList<StringTypeBean> list_account_info = new ArrayList<>();
        list_account_info.add(makeItemFromArray(accountTypes, R.string.infos_bank_account_type, storeInfo.getOutletAccountType()));
        list_account_info.add(makeItem(R.string.infos_bank_accountName, storeInfo.getOaccountName()));
        list_account_info.add(makeItem(R.string.infos_bank_cardno, storeInfo.getObankAccount()));
        list_account_info.add(makeItem(R.string.infos_bank_name, storeInfo.getObank()));
        list_account_info.add(makeItem(R.string.infos_bank_address, storeInfo.getBranckAddress()));
        list_account_info.add(makeItem(R.string.infos_bank_branch, storeInfo.getObankName()));
        list_account_info.add(makeItem(R.string.infos_email, storeInfo.getOemail()));
        ArrayList<StringTypeBean> list_certificate_info = new ArrayList<>();
        addItemAlways(list_certificate_info, R.string.infos_certificate_store, storeInfo.getRealPhoto1Url());
        // The second real photo gets label 0, so it sits under the store-photo heading with no
        // title of its own.
        addItemAlways(list_certificate_info, 0, storeInfo.getRealPhoto2Url());
        addItemAlways(list_certificate_info, R.string.infos_certificate_rent_agreement, storeInfo.getLeasePhotoUrl());
        if(!TextUtils.isEmpty(storeInfo.getConfirmPhotoUrl())){
            addItemAlways(list_certificate_info, R.string.infos_certificate_confirm, storeInfo.getConfirmPhotoUrl());
        }
        // Photos 2 to 5 are shown only if the first extra photo is set.
        if (!TextUtils.isEmpty(storeInfo.getOtherPhoto1Url())) {//允许为空
            addItem(list_certificate_info, R.string.infos_certificate_backup, storeInfo.getOtherPhoto1Url());
            addItem(list_certificate_info, 0, storeInfo.getOtherPhoto2Url());
            addItem(list_certificate_info, 0, storeInfo.getOtherPhoto3Url());
            addItem(list_certificate_info, 0, storeInfo.getOtherPhoto4Url());
            addItem(list_certificate_info, 0, storeInfo.getOtherPhoto5Url());
        }
        // Titles and lists are added in the same order so each title matches its list by position.
        ArrayList<StringTypeBean> groupTitles = new ArrayList<>();
        ArrayList<ArrayList<StringTypeBean>> groupItems = new ArrayList<>();
        groupTitles.add(makeItemDefault(R.string.store_base_info, ""));
        groupTitles.add(makeItemDefault(R.string.store_account_info, ""));
        groupTitles.add(makeItemDefault(R.string.store_certificate_info, ""));
        groupItems.add(list_base_info);
        groupItems.add(list_account_info);
        groupItems.add(list_certificate_info);
        adapter.setData(groupTitles, groupItems);
        showAuditStateWithModify(storeInfo.getOremark(), storeInfo.isFreezeState(), storeInfo.isRefusedState(),
                storeInfo.isReturnState(), storeInfo.isStateCancel(), storeInfo.isShowEdit());
    }

    public static StoreDetailFragment newInstance(String id) {
        StoreDetailFragment frag = new StoreDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void refresh() {
        // dataVersion: 0 = not loaded, 1 = loading, 2 = loaded
        if(storeDetailModel!=null && dataVersion==0){
            showLoading();
            // Marks the request pending so repeated refresh calls do not send it twice.
            dataVersion = 1;
            storeDetailModel.storeDetails(storeId);
        }
    }

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        storeDetailModel = (Model_MechantSotreDetail) modelManager.getModel(ModelApi.ModelType.MODEL_MERCHANTSTORE_DETAILS);
        // The store account types reuse the merchant account label array.
        accountTypes = getResources().getStringArray(R.array.merchantAccounts);
    }

    @Override
    protected String getActionName() {
        return "com.caldalor.sale.storeUpdate";
    }

    @Override
    public void onClick(View v) {
        // The tag marks that this button asked for a sign, so onGetSignSuccess ignores other results.
        switch (v.getId()) {
            case R.id.btn_modify:
                showLoading();//请求签名
                
                signModel.getSign();
                btn_modify.setTag(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built with arguments, as newInstance does.
        storeId = getArguments().getString("id");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onGetSignFail(String message) {
        hideLoading();
        ToastUtils.showToast(getActivity(), TextUtils.isEmpty(message) ? getString(R.string.msg_err_poor_network) : message);
    }
    
    @Override
    public void onGetSignSuccess(SignBean response) {
        // Acts only if this fragment's own button asked for the sign; the tag is cleared at once,
        // so a second result is ignored.
        if (btn_modify.getTag() == null || !(Boolean) btn_modify.getTag()) return;
        btn_modify.setTag(false);
        hideLoading();
        // The pageType value and the query fields differ from the merchant page only in that
        // number and the extra shopId.
        String url = response.url + "?userId=" + response.userId + "&timestamp=" + response.timestamp + "&randomNum=" + response.randomNum
                + "&url=" + response.url + "&sign=" + response.sign + "&pageType=" + 7;
        
        url += "&businessId=" + businessId + "&shopId=" + storeId;
        WebViewActivity.start((Context) getActivity(), url, 1);
        // Reset so the next onResume reloads the store after the web page closes.
        dataVersion = 0;
    }
    
    @Override
    public void onMerchantDetail(MerchantDetailBean merchant) {
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Unlike the merchant fragment, a pending request keeps dataVersion at 1 here, so refresh
        // will not send it again after resume.
        signModel.detach(this);
        storeDetailModel.detach(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        storeDetailModel.attach(this);
        signModel.attach(this);
        refresh();
    }
    
    @Override
    public void onStoreDetail(StoreDetailBean store) {
        // Any missing level of the reply counts as failure: dataVersion goes back to 0 for a retry
        // and the empty view is shown.
        if(store==null || store.getData()==null || store.getData().getMoutletInfo()==null){
            dataVersion = 0;
            String msg = store==null || TextUtils.isEmpty(store.getResultMsg()) ? getString(R.string.msg_err_poor_network) : store.getResultMsg();
            ToastUtils.showToast(getActivity(), msg);
            tv_empty.setText(R.string.empty_commons);
            tv_empty.setVisibility(View.VISIBLE);
        }else {
            dataVersion = 2;
            tv_empty.setVisibility(View.GONE);
            // Flags dataSet only when a previously shown store's status changed; the first load
            // leaves it alone.
            if(data!=null && data.getStatus()!=store.getData().getMoutletInfo().getStatus()){
                dataSet = true;
            }
            data = store.getData().getMoutletInfo();
            // Kept so the edit URL can name the store's merchant.
            businessId = data.getMmId();
            showStoreInfo(data);
        }
        // Hides the loading indicator on both success and failure.
        hideLoading();
    }
}
