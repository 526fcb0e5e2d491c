/*
 * Shows one merchant's record as a grouped, read-only list and opens a signed web page for editing
 * it. afterViewCreated fetches the sign and detail models and three label arrays. onResume
 * attaches this fragment to both models and calls refresh, which asks for the detail only while
 * dataVersion is 0. The reply reaches onMerchantDetail, which keeps the record in data and builds
 * four groups through showMerchantInfo. The modify button asks for a sign, and onGetSignSuccess
 * turns it into a URL, starts the web view and resets dataVersion so the record reloads on the
 * next resume.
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
 * Observes the detail model for merchant results and the sign model for edit-page signatures; the
 * store callback is left empty.
 */
public class MerchantDetailFragment extends FragmentDetailInfos<MerchantDetailBean.MerchantInfosEntity> implements
        Model_MechantSotreDetail.Details_Observer, Model_Sign.Sign_Observer {
    /**
     * Read from the "id" argument in onCreate; it is sent with the detail request and as
     * businessId in the edit URL.
     */
    private String            merchantId;
    private Model_Sign        signModel;
    /**
     * These label arrays are loaded in afterViewCreated and are null until then; makeItemFromArray
     * picks a label from them using a value from the record.
     */
    private String[]          merchantTypes;
    private String[]          merchantProperties;
    private String[]          merchantAccounts;
    private Model_MechantSotreDetail merchantDetailModel;

    /**
     * Rebuilds every group from scratch on each call. Base info always has 13 rows and account
     * info 10. Commission info has 1 row when no commission is needed, 7 when userField3 is 1, and
     * 2 otherwise. Certificates start with 5 photo rows, plus the extra-photo block when its first
     * URL is set.
     */
    private void showMerchantInfo(MerchantDetailBean.MerchantInfosEntity merchantInfo) {
        ArrayList<StringTypeBean> list_base_info = new ArrayList<>();
        list_base_info.add(makeItemFromArray(merchantTypes, R.string.merchant_type, merchantInfo.getRiskType()));
        list_base_info.add(makeItemFromArray(merchantProperties, R.string.merchant_property, merchantInfo.getUserField1()));
        list_base_info.add(makeItem(R.string.merchant_name, merchantInfo.getMerchantName()));
        list_base_info.add(makeItem(R.string.merchant_lisence, merchantInfo.getMmBussinessLicense()));
        list_base_info.add(makeItem(R.string.merchant_legalperson, merchantInfo.getMmPersonName()));
        list_base_info.add(makeItem(R.string.merchant_legalperson_id, merchantInfo.getMmPersonCardno()));
        list_base_info.add(makeItem(R.string.merchant_branch_number, String.valueOf(merchantInfo.getMmBranchNumber())));
        list_base_info.add(makeItem(R.string.merchant_linkman, merchantInfo.getContactName()));
        list_base_info.add(makeItem(R.string.merchant_linkman_cellphone, merchantInfo.getContactMobile()));
        list_base_info.add(makeItem(R.string.merchant_linkman_position, merchantInfo.getContactJob()));
        list_base_info.add(makeItem(R.string.merchant_linkman_phone, merchantInfo.getPhoneNumber()));
        list_base_info.add(makeItem(R.string.infos_address, merchantInfo.getMerchantAddress()));
        list_base_info.add(makeItem(R.string.infos_address_details, merchantInfo.getPhyStreet()));
        ArrayList<StringTypeBean> list_account_info = new ArrayList<>();
        list_account_info.add(makeItem(R.string.merchant_accountant, merchantInfo.getAccountantName()));
        list_account_info.add(makeItem(R.string.merchant_accountant_cellphone, merchantInfo.getAccountantMobile()));
        list_account_info.add(makeItemFromArray(merchantAccounts, R.string.infos_bank_account_type, merchantInfo.getMmAccountType()));
        list_account_info.add(makeItem(R.string.infos_bank_accountName, merchantInfo.getMmAccountName()));
        list_account_info.add(makeItem(R.string.infos_bank_cardno, merchantInfo.getMmBankAccount()));
        list_account_info.add(makeItem(R.string.infos_bank_name, merchantInfo.getMmBank()));
        list_account_info.add(makeItem(R.string.infos_bank_address, merchantInfo.getBranchAddress()));
        list_account_info.add(makeItem(R.string.infos_bank_branch, merchantInfo.getMmBankName()));
        list_account_info.add(makeItem(R.string.merchant_legalperson_cellphone, merchantInfo.getMmPersonMobile()));
        list_account_info.add(makeItem(R.string.infos_email, merchantInfo.getMmEmail()));
        ArrayList<StringTypeBean> list_commission_info = new ArrayList<>();
        // The commission flag decides the group's shape. Bank details for the second account are
        // shown only when userField3 equals 1.
        if (merchantInfo.isNeedCommission()) {
            list_commission_info.add(makeItem(R.string.merchant_commission, getString(R.string.yes)));
            if (merchantInfo.getUserField3()==1) {
                list_commission_info.add(makeItemFromArray(merchantAccounts, R.string.merchant_commission_type, merchantInfo.getUserField3()));
                list_commission_info.add(makeItem(R.string.infos_bank_accountName, merchantInfo.getMmAccountName1()));
                list_commission_info.add(makeItem(R.string.infos_bank_account, merchantInfo.getMmBankAccount1()));
                list_commission_info.add(makeItem(R.string.infos_bank_name, merchantInfo.getMmBank1()));
                list_commission_info.add(makeItem(R.string.infos_bank_address, merchantInfo.getBranchAddressC()));
                list_commission_info.add(makeItem(R.string.infos_bank_branch, merchantInfo.getMmBankName1()));
            } else {
                // For any userField3 other than 1, only the commission type row is shown, with no
                // bank rows.
                list_commission_info.add(makeItemFromArray(merchantAccounts, R.string.merchant_commission_type, merchantInfo.getUserField3()));
            }
        } else {
            list_commission_info.add(makeItem(R.string.merchant_commission, getString(R.string.no)));
        }

        ArrayList<StringTypeBean> list_certificate_info = new ArrayList<>();
        addItemAlways(list_certificate_info, R.string.infos_certificate_id_front, merchantInfo.getCardNoPhotoUrl());
        addItemAlways(list_certificate_info, R.string.infos_certificate_id_back, merchantInfo.getCardNoBackPhotoUrl());
        addItemAlways(list_certificate_info, R.string.infos_certificate_lisence, merchantInfo.getLicensePhotoUrl());
        addItemAlways(list_certificate_info, R.string.infos_certificate_lisence1, merchantInfo.getProtocalPhoto1Url());
        addItemAlways(list_certificate_info, R.string.infos_certificate_protocol, merchantInfo.getProtocalPhoto2Url());
        // The whole extra-photo block hangs on the first extra URL. If it is empty, photos 2 to 5
        // are not shown even when they are set.
        if (!TextUtils.isEmpty(merchantInfo.getOtherPhoto1Url())) {//允许为空
            addItem(list_certificate_info, R.string.infos_certificate_backup, merchantInfo.getOtherPhoto1Url());
            // A label resource of 0 gives these rows no title of their own, so only the first
            // extra photo carries the backup heading.
            addItem(list_certificate_info, 0, merchantInfo.getOtherPhoto2Url());
            addItem(list_certificate_info, 0, merchantInfo.getOtherPhoto3Url());
            addItem(list_certificate_info, 0, merchantInfo.getOtherPhoto4Url());
            addItem(list_certificate_info, 0, merchantInfo.getOtherPhoto5Url());
        }
        // Titles and item lists are added in the same order (base, account, commission,
        // certificate) so each title lines up with its list by position.
        ArrayList<StringTypeBean> groupTitles = new ArrayList<>();
        ArrayList<ArrayList<StringTypeBean>> groupItems = new ArrayList<>();
        groupTitles.add(makeItemDefault(R.string.merchant_base_info, ""));
        groupTitles.add(makeItemDefault(R.string.merchant_account_info, ""));
        groupTitles.add(makeItemDefault(R.string.merchant_commission_info, ""));
        groupTitles.add(makeItemDefault(R.string.merchant_certificate_info, ""));
        groupItems.add(list_base_info);
        groupItems.add(list_account_info);
        groupItems.add(list_commission_info);
        groupItems.add(list_certificate_info);
        adapter.setData(groupTitles, groupItems);

        // Runs after the adapter is filled and passes the remark and state flags of the record
        // just shown.
        showAuditStateWithModify(merchantInfo.getMmRemark(), merchantInfo.isFreezeState(), merchantInfo.isRefusedState(),
                merchantInfo.isReturnState(), merchantInfo.isStateCancel(), merchantInfo.isShowEdit());
    }

    /**
     * Puts the id under the "id" key that onCreate reads back.
     */
    public static MerchantDetailFragment newInstance(String id) {
        MerchantDetailFragment frag = new MerchantDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void refresh() {
        // dataVersion: 0 = not loaded, 1 = loading, 2 = loaded
        if(merchantDetailModel!=null && dataVersion==0){
            showLoading();
            // Set to 1 before the request goes out, so another refresh while it is pending, such
            // as from a second onResume, does not send a duplicate.
            dataVersion = 1;
            merchantDetailModel.merchantDetail(merchantId);
        }

    }

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Both models come from the shared manager here. refresh checks the detail model for null,
        // so it does nothing until this has run.
        signModel = (Model_Sign) modelManager.getModel(ModelApi.ModelType.MODEL_SIGN);
        merchantDetailModel = (Model_MechantSotreDetail) modelManager.getModel(ModelApi.ModelType.MODEL_MERCHANTSTORE_DETAILS);
        merchantTypes = getResources().getStringArray(R.array.merchantTypes);
        merchantProperties = getResources().getStringArray(R.array.merchantProperties);
        merchantAccounts = getResources().getStringArray(R.array.merchantAccounts);
    }

    @Override
    protected String getActionName() {
        return "com.caldalor.sale.merchantUpdate";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify:
                // The loading indicator stays up until onGetSignSuccess or onGetSignFail hides it.
                showLoading();
                //请求签名
                signModel.getSign();
                // Marks that this fragment asked for the sign. onGetSignSuccess ignores results
                // unless this tag is true.
                btn_modify.setTag(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built with arguments, as newInstance does.
        merchantId = getArguments().getString("id");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onGetSignFail(String message) {
        hideLoading();
        // An empty message falls back to the poor-network text.
        ToastUtils.showToast(getActivity(), TextUtils.isEmpty(message) ? getString(R.string.msg_err_poor_network) : message);
    }
    
    @Override
    public void onGetSignSuccess(SignBean response) {
        // The tag is null before any click and false after a handled result. Either way the sign
        // result is ignored and the loading indicator is left as it is.
        if(btn_modify.getTag()==null || !(Boolean) btn_modify.getTag()) {
            return;
        }
        hideLoading();
        // The sign fields become query parameters, with the sign's own url repeated as a
        // parameter; the values are concatenated as they are, without encoding.
        String url = response.url + "?userId=" + response.userId + "&timestamp=" + response.timestamp + "&randomNum=" + response.randomNum
                + "&url=" + response.url + "&sign=" + response.sign + "&pageType=" + 4;
        
        url += "&businessId=" + merchantId;
        WebViewActivity.start((Context) getActivity(), url, 1);
        // Going back to 0 makes the refresh in the next onResume, after the web view closes, fetch
        // the record again so edits show.
        dataVersion = 0;
        // Cleared only after the web view starts, so a later sign result with no click is ignored.
        btn_modify.setTag(false);
    }
    
    @Override
    public void onMerchantDetail(MerchantDetailBean merchant) {
        // A null bean, null data or null merchant are all handled alike: dataVersion returns to 0
        // so the next refresh retries, and the empty view is shown.
        if(merchant==null || merchant.getData()==null || merchant.getData().getMerchant()==null){
            dataVersion = 0;
            // Uses the server's message when there is one, otherwise the poor-network text; for
            // example a bean with an empty result message shows the network text.
            String msg = merchant==null || TextUtils.isEmpty(merchant.getResultMsg()) ? getString(R.string.msg_err_poor_network) : merchant.getResultMsg();
            ToastUtils.showToast(getActivity(), msg);
            tv_empty.setText(R.string.empty_commons);
            tv_empty.setVisibility(View.VISIBLE);
        }else {
            dataVersion = 2;
            tv_empty.setVisibility(View.GONE);
            // dataSet is raised only when a record was shown before and its status differs from
            // the new one; the first load never sets it.
            if(data!=null && data.getStatus()!=merchant.getData().getMerchant().getStatus()){
                dataSet = true;
            }
            data = merchant.getData().getMerchant();
            showMerchantInfo(data);
        }
        // Runs on both branches, so the indicator from refresh is always hidden.
        hideLoading();
    }
    
    @Override
    public void onStoreDetail(StoreDetailBean store) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // While detached, a pending detail result is not delivered here.
        signModel.detach(this);
        merchantDetailModel.detach(this);
        // A request left in flight is marked not loaded, so the refresh in onResume sends it again
        // instead of waiting for a reply this fragment did not receive.
        if (dataVersion == 1) {
            dataVersion = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        signModel.attach(this);
        merchantDetailModel.attach(this);
        refresh();
    }
}
