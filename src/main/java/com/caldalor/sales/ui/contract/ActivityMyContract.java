/*
 * Lists the user's merchant contracts with status and sort filters and paging, and lets the user
 * apply for a new contract or have one sent again by e-mail. All data goes through Model_Contract.
 * This activity attaches as its observer and calls queryContract, applyContract or sendContract.
 * The model answers through onSuccessContract with a ContractListBean, ContractApplyBean or
 * ContractSendBean, or through onFailContract with a message. pageNo and loadingNextPage track the
 * page in flight so that a failed next page can be rolled back. One FilterPopup serves both
 * filters, and selectedMenu records which filter it was last filled for.
 */
package com.caldalor.sales.ui.contract;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.AdapterContract;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.ContractApplyBean;
import com.caldalor.sales.model.bean.ContractListBean;
import com.caldalor.sales.model.bean.ContractSendBean;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.item.Model_Contract;
import com.caldalor.sales.view.CustomAlertDialog;
import com.caldalor.sales.view.FilterPopup;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyContract extends BaseActivity implements Model_Contract.Observer_Contract {
    @BindView(R.id.tv_contract_status)
    TextView tv_contract_status;
    @BindView(R.id.tv_contract_sort)
    TextView tv_contract_sort;
    @BindView(R.id.ll_contract_status)
    LinearLayout ll_contract_status;
    @BindView(R.id.ll_contract_style)
    LinearLayout ll_contract_style;
    @BindView(R.id.lv_contract)
    PullToRefreshListView lv_contract;
    @BindView(R.id.tv_contract_count)
    TextView tv_contract_count;
    @BindView(R.id.divider_title)
    View divider_title;
    @BindView(R.id.ll_no_contract)
    LinearLayout ll_no_contract;
    /**
     * sortIndex and statusIndex are positions in sortItems and statusItems and are sent as such to
     * queryContract. Index 0 is the unfiltered default.
     */
    private int sortIndex = 0;
    private int statusIndex = 0;
    /**
     * Also tells the shared popup's listeners which index a selection should update.
     */
    private int selectedMenu = 0;//0无 1状态  2分类
    private FilterPopup menuPopup;
    private AdapterContract adapter;
    private Model_Contract contractModel;
    private ArrayList<TextItem> sortItems;
    private ArrayList<TextItem> statusItems;
    /**
     * Page number starting at 1, sent to queryContract as a string with a fixed page size of "10".
     */
    private int pageNo = 1;
    /**
     * Set only while a pull-up request is in flight, so that onFailContract rolls pageNo back only
     * for next-page failures.
     */
    private boolean loadingNextPage = false;
    /**
     * Backs the adapter and the resend lookup by index. Page 1 replaces it with the response's
     * contractInfos, so it can become null.
     */
    private List<ContractListBean.ContractEntity> contracts = new ArrayList<ContractListBean.ContractEntity>();

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ActivityMyContract.class);
        ctx.startActivity(intent);
    }

    /**
     * Index 0 gets text_666666 and arrow_down. Any other index gets color_2e8ce6 and
     * arrow_down_blue, marking the filter as active.
     */
    private void highlightFilter(int index, TextView tv) {
        if (index != 0) {
            tv.setTextColor(getResources().getColor(R.color.color_2e8ce6));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_blue, 0);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_666666));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    /**
     * Copies the array into a new ArrayList in the same order. An empty array gives an empty list.
     */
    public ArrayList<String> toList(String[] array) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String s : array) {
            arrayList.add(s);
        }
        return arrayList;
    }

    private OptionsPickerView pvNoLinkChooseContractType;
    private ArrayList<String> addContractItems;

    @Override
    protected void initViews() {
        super.initViews();

        // Adds a title-bar action that makes the same picker call as the tv_apply_contract click.
        rightTextView.setText("申请协议");
        rightTextView.setTextColor(getResources().getColor(R.color.white));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvNoLinkChooseContractType.a("请选择协议类型");
            }
        });
        // userId is read once here and reused for later queries, applications and resends.
        userId = UserInfo.getInstance().getUid();
    }

    /**
     * Unlike highlightFilter, this only swaps the arrow: an active filter shows arrow_up_blue
     * while its menu is open, and index 0 keeps arrow_down.
     */
    public void showArrowUp(int index, TextView tv) {
        if (index != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_blue, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycontract_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "商户协议";
    }

    @Override
    protected void initListeners() {
        // Attaching routes onSuccessContract and onFailContract to this activity until onDestroy
        // detaches it.
        contractModel = (Model_Contract) modelManager.getModel(ModelApi.ModelType.MODEL_CONTRACT);
        contractModel.attach(this);
        menuPopup = new FilterPopup(this);
        menuPopup.setListener(menuSelectListener);
        menuPopup.setOnDismissListener(dismissListener);
        // Both item lists come from string arrays, and their positions become the indexes passed
        // to queryContract.
        sortItems = TextItem.fromArray(this.getResources().getStringArray(R.array.arr_contract_order_types));
        statusItems = TextItem.fromArray(this.getResources().getStringArray(R.array.arr_contract_status));

        adapter = new AdapterContract(this);
        adapter.setListener(new AdapterContract.OnSendAgainListener() {
            @Override
            public void onSendAgain(int index) {
                // index is a position in contracts, the same list the adapter was given.
                ContractListBean.ContractEntity contract = contracts.get(index);
                showLoading();
                contractModel.sendContract(userId, contract.contractNumber, contract.contractType);
            }
        });
        lv_contract.setAdapter(adapter);
        lv_contract.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh goes back to page 1 so that the response replaces the list instead of
                // appending to it.
                pageNo = 1;
                contractModel.queryContract(userId, statusIndex, sortIndex, "" + pageNo, "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // contracts is null after a first page with no contractInfos. In that case no
                // request is made and lv_contract.onRefreshComplete() runs one second later.
                if (contracts != null) {
                    pageNo++;
                    loadingNextPage = true;
                    contractModel.queryContract(userId, statusIndex, sortIndex, "" + pageNo, "10");
                } else {
                    lv_contract.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_contract.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        showLoading();
        // Loads the first page with both filters at index 0, under the loading state.
        contractModel.queryContract(UserInfo.getInstance().getUid(), statusIndex, sortIndex, "" + pageNo, "10");//开始加载合同数据

        pvNoLinkChooseContractType = new OptionsPickerView<>(this);
        pvNoLinkChooseContractType.a(false);
        // The picker's options come from arr_add_contract, and the chosen position is what
        // applyContract receives.
        addContractItems = toList(getResources().getStringArray(R.array.arr_add_contract));
        pvNoLinkChooseContractType.setPicker(addContractItems);
        //选中事件的处理
        pvNoLinkChooseContractType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                if (options1 != -1) {
                    showLoading();
                    contractModel.applyContract(userId, options1 + "");
                }
            }
        });

    }

    @Override
    protected void onContentClick() {

    }

    private FilterPopup.FilterSelectListener menuSelectListener = new FilterPopup.FilterSelectListener() {
        @Override
        public void onFilterSelected(int index) {
            // A selection equal to the current index does nothing. A new index updates the label
            // and highlight, then reloads from page 1 under the loading state.
            if (selectedMenu == 1) {
                if (statusIndex != index) {
                    statusIndex = index;
                    tv_contract_status.setText(statusItems.get(statusIndex).getText());
                    highlightFilter(statusIndex, tv_contract_status);
                    showLoading();
                    pageNo = 1;
                    contractModel.queryContract(userId, statusIndex, sortIndex, "" + pageNo, "10");//开始加载合同数据
                }
            } else if (selectedMenu == 2) {
                if (sortIndex != index) {
                    sortIndex = index;
                    // Sort index 0 shows the store_sort label instead of the item text.
                    if (sortIndex != 0) {
                        tv_contract_sort.setText(sortItems.get(sortIndex).getText());
                    } else {
                        tv_contract_sort.setText(R.string.store_sort);
                    }
                    highlightFilter(sortIndex, tv_contract_sort);
                    showLoading();
                    pageNo = 1;
                    contractModel.queryContract(userId, statusIndex, sortIndex, "" + pageNo, "10");//开始加载合同数据
                }
            }
        }
    };

    /**
     * Replaces the up arrow set by showArrowUp with the normal highlight for the filter's current
     * index.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (selectedMenu == 1) {
                highlightFilter(statusIndex, tv_contract_status);
            } else if (selectedMenu == 2) {
                highlightFilter(sortIndex, tv_contract_sort);
            }
        }
    };

    @OnClick({R.id.ll_contract_status, R.id.ll_contract_style, R.id.tv_apply_contract})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.ll_contract_status:
                // Coming from the other menu, the popup is refilled with status items and reopened
                // at statusIndex. Tapping the same menu again toggles the popup.
                if (selectedMenu != 1) {
                    menuPopup.setItems(statusItems);
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    menuPopup.showAt(divider_title, statusIndex);
                    showArrowUp(statusIndex, tv_contract_status);
                    selectedMenu = 1;
                } else {
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    } else {
                        menuPopup.showAt(divider_title, statusIndex);
                        showArrowUp(statusIndex, tv_contract_status);
                    }
                }
                break;
            case R.id.ll_contract_style:
                // Same toggle logic as the status menu, using sortItems and sortIndex.
                if (selectedMenu != 2) {
                    menuPopup.setItems(sortItems);
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    menuPopup.showAt(divider_title, sortIndex);
                    showArrowUp(sortIndex, tv_contract_sort);
                    selectedMenu = 2;
                } else {
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    } else {
                        menuPopup.showAt(divider_title, sortIndex);
                        showArrowUp(sortIndex, tv_contract_sort);
                    }
                }
                break;
            case R.id.tv_apply_contract:
                pvNoLinkChooseContractType.a("请选择协议类型");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer attached in initListeners.
        contractModel.detach(this);
    }

    @Override
    public void onSuccessContract(Object data) {
        hideLoading();
        // A list result ends any pull refresh and clears loadingNextPage before the rows are
        // handled.
        if (data instanceof ContractListBean) {
            lv_contract.onRefreshComplete();
            loadingNextPage = false;
            ContractListBean contractBean = (ContractListBean) data;
            tv_contract_count.setText("共有" + contractBean.totalNum + "个协议");
            // totalNum is compared as the string "0". Any other value shows the list instead of
            // the empty layout.
            if ("0".equals(contractBean.totalNum)) {
                ll_no_contract.setVisibility(View.VISIBLE);
                lv_contract.setVisibility(View.GONE);

            } else {
                ll_no_contract.setVisibility(View.GONE);
                lv_contract.setVisibility(View.VISIBLE);
                // Page 1 clears the old list and then takes the response's list object itself.
                // Later pages append to contracts and hand the whole list to the adapter again.
                if (pageNo == 1) {
                    if (contracts != null) {
                        contracts.clear();
                    }
                    contracts = contractBean.contractInfos;
                    adapter.clear();
                    adapter.setItems(contracts);
                } else {
                    if (contractBean.contractInfos != null) {
                        contracts.addAll(contractBean.contractInfos);
                        adapter.clear();
                        adapter.setItems(contracts);
                    } else {
                        // A later page without contractInfos keeps the rows already shown, and
                        // pageNo stays at the page just requested.
                        ToastUtils.showToast(this, "当前没有数据可加载");
                    }
                }
            }
        }
        // After a successful application the dialog shows the new contract number and e-mail
        // address, and confirming reloads page 1 under the loading state.
        if (data instanceof ContractApplyBean) {

            ContractApplyBean contractBean = (ContractApplyBean) data;
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.build();
            dialog.setPositiveTextColor(getResources().getColor(R.color.divider_main_top));
            dialog.setTitle("协议已生成").setMessage("已为你生成协议(编号" + contractBean.contractNumber + "),并发送至你的邮箱:"
                    + contractBean.oaEmail + ",请注意查收。若未收到邮件，请联系OA确认预留邮箱地址的正确性").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    pageNo = 1;
                    contractModel.queryContract(userId, statusIndex, sortIndex, "" + pageNo, "10");//开始加载合同数据
                }
            });
            dialog.show();
        }

        // After a resend the dialog only reports the number and e-mail address; its button does
        // nothing.
        if (data instanceof ContractSendBean) {
            ContractSendBean contractSendBean = (ContractSendBean) data;
            final CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.build();
            dialog.setPositiveTextColor(getResources().getColor(R.color.divider_main_top));
            dialog.setTitle("协议已发送").setMessage("已将协议(编号" + contractSendBean.contractNumber + ")," + "再次发送至你的邮箱:"
                    + contractSendBean.oaEmail + ",请注意查收。如未收到邮件,请联系OA确认预留邮箱地址的正确性。").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.show();

        }
    }

    private String userId;

    @Override
    public void onFailContract(String msg) {
        hideLoading();
        // Only a failed pull-up rolls back, e.g. page 3 returns to 2 so that the next pull-up asks
        // for 3 again. Page-1 loads are left unchanged.
        if (loadingNextPage && pageNo > 1) {
            pageNo--;
        }
        loadingNextPage = false;
        lv_contract.onRefreshComplete();
        // A transport error has no message and shows the network error text.
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.msg_err_poor_network) : msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok;
        // Back first closes an open filter popup and consumes the key. Otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && menuPopup.isShowing()) {
            menuPopup.dismiss();
            ok = true;
        } else {
            ok = super.onKeyDown(keyCode, event);
        }
        return ok;
    }
}
