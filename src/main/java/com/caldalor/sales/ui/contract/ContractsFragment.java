/*
 * Shows one page of the contracts pager: a pull-to-refresh list loaded page by page through
 * SalesApi using this fragment's own copy of the filters. Each instance registers on the EventBus
 * when constructed and updates its filters from ContractFilterEvents. The page number passed to
 * newInstance, read in onCreate, decides which status a new contract type sets and whether status
 * events apply. A filter change resets to page 0 and reloads; pull-down reloads page 0 and pull-up
 * fetches the next page. contractsCallback formats entries in onParsed, and in onSuccess it
 * replaces the items for page 0 or appends them for later pages.
 */
package com.caldalor.sales.ui.contract;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.common.ContractFilterEvent;
import com.caldalor.sales.common.ListRefreshEvent;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ContractTypeBean;
import com.caldalor.sales.model.bean.ContractsBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.contract.adapter.ContractsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractsFragment extends BaseFragment {

    @BindView(R.id.ptlv_contracts)
    PullToRefreshListView lv_contracts;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private ContractsAdapter adapter;

    /**
     * Zero-based page sent with the next request.
     */
    private int pageIndex = 0;
    private String statusCode;
    private String startDate;
    private String endDate;
    private String keyword;
    // 产品code，如3C
    private String productCode;
    // 产品类型，1：3C；2：其他
    private int productType = 1;
    // 展示当前合同页面类型，-1：无
    private int type = -1;
    // 筛选条件变更后重新加载中
    private boolean refreshing = false;

    /**
     * Registering in the constructor lets pages whose view does not exist yet still take the type
     * event; the matching unregistration is in onDestroy.
     */
    public ContractsFragment() {
        super();
        EventBus.getDefault().register(this);
    }

    private void updateTips() {
        // tv_tips is null until the view is bound, so a type event that arrives earlier only
        // stores the product; initView calls this again to apply it.
        if (tv_tips != null) {
            if (productType == 1) {
                tv_tips.setVisibility(View.GONE);
            } else {
                tv_tips.setVisibility(View.VISIBLE);
            }
            adapter.setProductType(productCode);
        }
    }

    private void requestContracts(boolean withLoading) {
        // Only the visible page shows the loading view, and pull actions pass false.
        if (getUserVisibleHint() && withLoading) {
            showLoading();
        }
        SalesApi.getInstance().fetchContracts(activity, productType, productCode, statusCode, keyword, startDate, endDate, pageIndex, contractsCallback);
    }

    private HttpCallback<ContractsBean> contractsCallback = new HttpCallback<ContractsBean>() {

        @Override
        public void onFailure(BaseBean bean) {
            // After a filter change the old rows no longer match, so they are cleared.
            if (refreshing) {
                adapter.clear();
            } else {
                if (pageIndex == 0) {
                    lv_contracts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // After a failed later page, both directions stay enabled and pageIndex is -1,
                    // so the next pull-up increments it to 0 and reloads from the start.
                    pageIndex = -1;
                    lv_contracts.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            // The empty view is attached once and reused.
            if (((ListView) lv_contracts.getRefreshableView()).getEmptyView() == null) {
                attachEmptyView(lv_contracts.getRefreshableView(), 0, R.string.contract_filter_empty);
            }
            // bean is null when onSuccess forwards a reply without a list; then no error message
            // is shown.
            if (bean != null) {
                int code = bean.getCode();
                showError(code, bean.getResultMsg(), false);
            }
            hideLoading();
            lv_contracts.onRefreshComplete();
            refreshing = false;
        }

        @Override
        public void onParsed(ContractsBean bean) {
            if (bean == null || bean.getBusinessContractInfoList() == null)
                return;
            String orderFormat = getString(R.string.contract_amount);
            String creditFormat = getString(R.string.contract_credit_amount);
            String contractNoFormat = getString(R.string.contract_id1);
            String orderIdFormat = getString(R.string.contract_orderId);
            int color = getResources().getColor(R.color.color_2e8ce6);
            for (ContractsBean.ContractsEntity item : bean.getBusinessContractInfoList()) {
                // 贷款金额
                int len = String.valueOf(item.getBusinessSum()).length();
                SpannableString content = new SpannableString(String.format(orderFormat, item.getBusinessSum()));
                content.setSpan(new ForegroundColorSpan(color), 6,
                        6 + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setSpan(new RelativeSizeSpan(1.5f), 6, 6 + len,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                item.setBusinessSumStr(content);
                // 授信金额
                if (item.getCreditAmount() > 0) {
                    len = String.valueOf(item.getCreditAmount()).length();
                    content = new SpannableString(String.format(creditFormat,
                            item.getCreditAmount()));
                    content.setSpan(new ForegroundColorSpan(color), 6, 6 + len,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setSpan(new RelativeSizeSpan(1.5f), 6, 6 + len,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    item.setCreditAmountStr(content);
                }

                // 合同
                item.setContractNoFmt(String.format(contractNoFormat, item.getContractNo()));
                // 订单号
                item.setOrderIdFmt(String.format(orderIdFormat, item.getOrderId()));
            }
        }

        @Override
        public void onSuccess(ContractsBean result) {
            if (result != null && result.getBusinessContractInfoList() != null) {
                // Page 0 replaces the list; later pages append to it.
                if (pageIndex == 0) {
                    adapter.setItems(result.getBusinessContractInfoList());
                } else {
                    adapter.addItems(result.getBusinessContractInfoList());
                }
                // Pull-up stays on only while fewer rows are loaded than the server's total; e.g.
                // 20 of 45 keeps both directions, and 45 of 45 allows pull-down only.
                if (adapter.getCount() >= result.getAllCount()) {
                    lv_contracts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_contracts.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (((ListView) lv_contracts.getRefreshableView()).getEmptyView() == null) {
                    attachEmptyView(lv_contracts.getRefreshableView(), 0, R.string.contract_filter_empty);
                }
                hideLoading();
                lv_contracts.onRefreshComplete();
                refreshing = false;
            } else {
                // A reply without a list is handled as a failure with no message.
                onFailure(null);
            }
        }
    };

    public static ContractsFragment newInstance(int type) {
        ContractsFragment fragment = new ContractsFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so onCreate can read the page number back.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        setupListView(lv_contracts, R.dimen.activity_vertical_margin);
        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        ((ListView) lv_contracts.getRefreshableView()).setPadding(margin, margin, margin, margin);
        lv_contracts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                requestContracts(false);
                // The activity's setEdit receives this and restores the applied keyword into an
                // emptied search box.
                EventBus.getDefault().post(new ListRefreshEvent());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                requestContracts(false);
                EventBus.getDefault().post(new ListRefreshEvent());

            }
        });
        adapter = new ContractsAdapter(activity);
        lv_contracts.setAdapter(adapter);
        lv_contracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContractsBean.ContractsEntity contract = ((ContractsAdapter) parent.getAdapter()).getItem(position);
                String contractNo = contract.getContractNo();
                String customerNo = contract.getCustomerId();
                String orderNo = contract.getOrderId();
                // The detail screen gets the product type of the tapped contract itself.
                int productType = contract.getProductType();
                ContractDetailsActivity.startWithOrder(activity, contractNo, customerNo, orderNo, productType, 1);
            }
        });
        updateTips();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contracts;
    }

    @Override
    protected void afterViewCreated() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(ContractFilterEvent event) {
        // 产品类型发生变化
        if (event.getBean() != null) {
            startDate = "";
            endDate = "";
            keyword = "";
            ContractTypeBean bean = event.getBean();
            productCode = bean.getProductCode();
            if (type == 1) {
                statusCode = bean.getCodeList().get(0).getStatusCode();
            } else if (type == 3) {
                statusCode = bean.getCodeList().get(2).getStatusCode();
            } else if (type == 2) {
                statusCode = bean.getCodeList().get(1).getStatusCode();
            } else if (type == 4) {
                statusCode = bean.getCodeList().get(3).getStatusCode();
            } else {
                statusCode = "";
            }
            // updateTips then shows the tip view for any product other than 3C.
            if (bean.getProductCode().equals("3C")) {
                productType = 1;
            } else {
                productType = 2;
            }
            updateTips();
        } else {
            // Without a type, the fields decide which filter changed, checked in this order:
            // status, keyword, then dates.
            if (!TextUtils.isEmpty(event.getStatusCode())) {
                // 合同状态变更, 只属于"更多"页
                if (type == 5) statusCode = event.getStatusCode();
            } else if (event.getKeyword() != null) {
                // 关键字搜索
                keyword = event.getKeyword();
            } else {
                // 合同日期变更
                startDate = event.getStartDate();
                endDate = event.getEndDate();
            }
        }

        // Page 5 reloads only once it has a status, and pages 1 to 4 reload on any event except a
        // status change; e.g. a type event reloads pages 1 to 4 while page 5 waits. A page whose
        // type is still -1 never requests.
        if ((type == 5 && !TextUtils.isEmpty(statusCode)
                || (type != 5 && TextUtils.isEmpty(event.getStatusCode())))
                && type != -1) {
            refreshing = true;
            pageIndex = 0;
            requestContracts(true);
        }
    }
}
