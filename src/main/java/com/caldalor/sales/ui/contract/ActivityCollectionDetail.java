/*
 * Shows one collection case as expandable sections and offers feedback and delay actions. start()
 * passes the case id as the "id" extra. initListeners reads that id and requests the detail. The
 * success callback turns the response into section titles and row lists for StoreDetailAdapter,
 * moves the action bar into the list footer, and shows the delay button only when the response
 * allows it. The delay button posts a request whose callback hides the button on success. Pending
 * requests for this activity are cancelled in onDestroy.
 */
package com.caldalor.sales.ui.contract;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.CollectionDetailBean;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.ui.store.adapters.StoreDetailAdapter;
import com.caldalor.sales.util.Validator;

import java.util.ArrayList;

public class ActivityCollectionDetail extends BaseActivity {

    @BindView(R.id.epl_infos)
    ExpandableListView expandableListView;
    @BindView(R.id.btn_feedback)
    Button btn_feedback;
    @BindView(R.id.btn_delay)
    Button btn_delay;
    @BindView(R.id.rlt_modify)
    RelativeLayout rlt_modify;
    /**
     * Set from the launching intent; it is used for the detail fetch, the feedback screen and the
     * delay request.
     */
    private String contractId;
    private StoreDetailAdapter adapter;

    /**
     * Callers should open this screen through this method so the "id" extra that initListeners
     * reads is present.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ActivityCollectionDetail.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_detail;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.contract_detail);
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new StoreDetailAdapter(this);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Holds the group index that is currently open. -1 means no group has been expanded
            // yet.
            private int lastExpanded = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previously open group keeps at most one section expanded.
                // Re-expanding the same group does not collapse it.
                if (lastExpanded != -1 && lastExpanded != groupPosition) {
                    expandableListView.collapseGroup(lastExpanded);
                }
                lastExpanded = groupPosition;
            }
        });
        // Both buttons route to this activity's onClick, which switches on the view id.
        btn_feedback.setOnClickListener(this);
        btn_delay.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        contractId = getExtraString("id");
        // The loading indicator stays up until one of detailCallback's branches hides it.
        showLoading();
        SalesApi.getInstance().fetchCollectionDetail(this, contractId, detailCallback);
    }

    /**
     * Handles the detail response. A null body is shown as an error with code 0 and no message.
     * Data that is present is rendered before the loader is hidden.
     */
    private HttpCallback<CollectionDetailBean> detailCallback = new HttpCallback<CollectionDetailBean>() {
        @Override
        public void onFailure(BaseBean error) {
            hideLoading();
            showError(error.getCode(), error.getResultMsg(), true);
        }

        @Override
        public void onSuccess(CollectionDetailBean data) {
            if (data != null) {
                showDetail(data);
            } else {
                showError(0, null, true);
            }
            hideLoading();
        }
    };

    /**
     * Handles the delay request. On failure the button is re-enabled so the user can retry. On
     * success the button is hidden and stays disabled. The server's message is shown in both cases
     * through showError.
     */
    private HttpCallback<BaseBean> delayCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onFailure(BaseBean error) {
            hideLoading();
            btn_delay.setEnabled(true);
            showError(error.getCode(), error.getResultMsg(), false);
        }

        @Override
        public void onSuccess(BaseBean data) {
            hideLoading();
            showError(data.getCode(), data.getResultMsg(), false);
            btn_delay.setVisibility(View.GONE);
        }
    };

    /**
     * Builds two parallel lists: heads.get(i) is the title of section i, and values.get(i) holds
     * that section's rows. A section is added only when its part of the response is non-null, so
     * indices shift. For example, with no customer part the store section becomes index 1.
     */
    private void showDetail(CollectionDetailBean data) {
        ArrayList<StringTypeBean> heads = new ArrayList<>();
        ArrayList<ArrayList<StringTypeBean>> values = new ArrayList<>();
        // One money format string is reused for every amount field in the sections below.
        String formatMoney = getString(R.string.loan_amount_fmt);
        //1.贷款信息
        if (data.getContact() != null) {
            CollectionDetailBean.ContactEntity contact = data.getContact();
            heads.add(newTitleItem(R.string.contract_info, ""));
            ArrayList<StringTypeBean> items = new ArrayList<>();
            values.add(items);
            items.add(newItem(R.string.collections_id, contact.getContractId()));
            items.add(newItem(R.string.collections_info, contact.getOutletCityName()));
            items.add(newItem(R.string.collections_info1, String.format(formatMoney, contact.getContractAmount())));
            items.add(newItem(R.string.loan_periods, String.format(getString(R.string.loan_periods_fmt), contact.getContractPeriods())));
            items.add(newItem(R.string.collections_info2, contact.getContractLoanChannel()));
            items.add(newItem(R.string.contract_info2, String.format(formatMoney, contact.getProductPrice())));
            items.add(newItem(R.string.contract_info11, contact.getProductModel()));
            items.add(newItem(R.string.collections_info3, String.format(formatMoney, contact.getContractDownPayment())));
            items.add(newItem(R.string.contract_info10, contact.getProductBrand()));
        }

        if (data.getCustomer() != null) {
            CollectionDetailBean.CustomerEntity customer = data.getCustomer();
            heads.add(newTitleItem(R.string.contract_customer_info, ""));
            ArrayList<StringTypeBean> items = new ArrayList<>();
            values.add(items);
            items.add(newItem(R.string.collections_info4, customer.getCustomerName()));
            items.add(newItem(R.string.collections_info5, customer.getCustomerIdcard()));
            items.add(newItem(R.string.customer_info17, customer.getCustomerMobile()));
            items.add(newItem(R.string.customer_info4, customer.getCustomerQq()));
            items.add(newItem(R.string.collections_info6, customer.getCustomerCompany()));
            items.add(newItem(R.string.customer_info7, customer.getCustomerOfficePhone()));
            items.add(newItem(R.string.customer_info6, customer.getCustomerCompanyAddress()));
            items.add(newItem(R.string.customer_info8, customer.getCustomerHomeAddress()));
            items.add(newItem(R.string.customer_info11, customer.getCustomerEmergencyContactType()));
            items.add(newItem(R.string.collections_info7, customer.getCustomerEmergencyContact()));
            items.add(newItem(R.string.customer_info12, customer.getCustomerEmergencyContactPhone()));
            items.add(newItem(R.string.collections_info8, customer.getCustomerSecondContactType()));
            items.add(newItem(R.string.collections_info9, customer.getCustomerSecondContact()));
            items.add(newItem(R.string.collections_info10, customer.getCustomerSecondContactPhone()));
        }


        if (data.getOutlet() != null) {
            CollectionDetailBean.OutletEntity outletInfo = data.getOutlet();
            heads.add(newTitleItem(R.string.store_infos, ""));
            ArrayList<StringTypeBean> items = new ArrayList<>();
            values.add(items);
            items.add(newItem(R.string.store_name_str, outletInfo.getOutletName()));
            items.add(newItem(R.string.collections_info11, outletInfo.getOutletAddress()));
        }

        if (data.getRepayMent() != null) {
            CollectionDetailBean.RepayMentEntity repayMent = data.getRepayMent();
            heads.add(newTitleItem(R.string.contract_repayment_info, ""));
            ArrayList<StringTypeBean> items = new ArrayList<>();
            values.add(items);
            items.add(newItem(R.string.collections_info12, String.format(formatMoney, repayMent.getRestTotalSum())));
            items.add(newItem(R.string.collections_info13, String.format(formatMoney, repayMent.getRestInterest())));
            items.add(newItem(R.string.collections_info14, String.format(formatMoney, repayMent.getRestPrincipal())));
            items.add(newItem(R.string.collections_info15, String.format(formatMoney, repayMent.getTotalSumPaid())));
            items.add(newItem(R.string.collections_info16, String.format(formatMoney, repayMent.getPrincipalPaid())));
            items.add(newItem(R.string.collections_info17, String.format(formatMoney, repayMent.getInterestPaid())));
            items.add(newItem(R.string.collections_info18, String.format(formatMoney, repayMent.getRestOverduePayment())));
            items.add(newItem(R.string.collections_info19, String.format(formatMoney, repayMent.getRestOverduePaymentPaid())));
            items.add(newItem(R.string.collections_info20, String.format(formatMoney, repayMent.getAdvanceSum())));

            // Only the first schedule entry is shown, and only when the repayment reports more
            // than zero periods.
            if (repayMent.getPeriods() > 0) {
                CollectionDetailBean.ScheduleListEntity scheduleItem = repayMent.getScheduleList().get(0);
                heads.add(newTitleItem(R.string.collections_repatment_schedule, ""));
                ArrayList<StringTypeBean> items2 = new ArrayList<>();
                values.add(items2);
                items2.add(newItem(R.string.contract_info5,
                        String.format(getString(R.string.loan_periods_fmt), scheduleItem.getCurrentPeriod())));
                items2.add(newItem(R.string.collections_info21, scheduleItem.getPayDate()));
                items2.add(newItem(R.string.collections_info22, String.format(formatMoney, scheduleItem.getNeedAmount())));
                items2.add(newItem(R.string.collections_info23, String.format(formatMoney, scheduleItem.getPayPrincipalAmt())));
                items2.add(newItem(R.string.collections_info24, String.format(formatMoney, scheduleItem.getPayInteAmt())));
                items2.add(newItem(R.string.collections_info25, String.format(formatMoney, scheduleItem.getPayedBalance())));
                items2.add(newItem(R.string.collections_info26, String.format(formatMoney, scheduleItem.getNormalBalance())));
                items2.add(newItem(R.string.collections_info27, String.format(formatMoney, scheduleItem.getVipServiceFee())));
                items2.add(newItem(R.string.collections_info28, String.format(formatMoney, scheduleItem.getPremium())));
                items2.add(newItem(R.string.collections_info29, String.format(formatMoney, scheduleItem.getCompInsuranceFee())));
                items2.add(newItem(R.string.collections_info30, String.format(formatMoney, scheduleItem.getOverdueFee())));
                items2.add(newItem(R.string.collections_info31, String.format(formatMoney, scheduleItem.getActualFee())));
                items2.add(newItem(R.string.collections_info32, scheduleItem.getActualAccountDate()));
            }
        }

        adapter.setData(heads, values);
        rlt_modify.setVisibility(View.VISIBLE);
        ((ViewGroup) rlt_modify.getParent()).removeView(rlt_modify);
        // Rows and footers of a list need AbsListView.LayoutParams, so the params are replaced
        // before the view is added as a footer.
        rlt_modify.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        expandableListView.addFooterView(rlt_modify);
        // The response alone decides whether the delay action is offered. The button is set in
        // both branches.
        if (data.canDelay()) {
            btn_delay.setVisibility(View.VISIBLE);
        } else {
            btn_delay.setVisibility(View.GONE);
        }
    }

    protected StringTypeBean newItem(int label, String value) {
        // The value goes through Validator.orDash before display, while newTitleItem uses its
        // value as given.
        return new StringTypeBean(getString(label), Validator.orDash(value), 0);
    }

    protected StringTypeBean newTitleItem(int label, String value) {
        return new StringTypeBean(getString(label), value, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_feedback:
                ActivityCollectionFeedback.start(ActivityCollectionDetail.this, contractId);
                break;
            case R.id.btn_delay:
                // Disabling the button stops repeat delay posts until delayCallback answers. Only
                // the failure branch turns it back on.
                showLoading();
                btn_delay.setEnabled(false);
                SalesApi.getInstance().postCollectionDelay(this, contractId, delayCallback);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the HTTP requests tied to this activity, so their callbacks do not run against a
        // destroyed screen.
        SalesHttpClient.cancelAll(this);
    }
}
