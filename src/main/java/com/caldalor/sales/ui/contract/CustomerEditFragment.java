/*
 * Shows a contract customer's occupation and mobile number and lets the user change the number in
 * an input dialog. onCreate reads the customer from the arguments, afterViewCreated attaches the
 * fragment as an observer of the contracts model, and initView fills the labels and prepares the
 * dialog, which a tap on tv_remark opens. A confirmed number goes to the model, and its
 * onEditPhone callback updates the label and remembers the number; onDestroy detaches the
 * observer.
 */
package com.caldalor.sales.ui.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ContractDetailBean;
import com.caldalor.sales.model.bean.ContractsBean;
import com.caldalor.sales.model.item.Model_Contracts;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.VinInputDialog;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class CustomerEditFragment extends BaseFragment
        implements View.OnClickListener, Model_Contracts.Contracts_Observer {

    @BindView(R.id.tv_occupation)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    private String[] occupations;
    private ContractDetailBean.CustomerEntity customer;
    private Model_Contracts contractsModel;
    /**
     * newPhone is the number last submitted and still awaiting the reply. confirmedPhone is the
     * last number the model reported as saved, and it prefills the dialog.
     */
    private VinInputDialog phoneDialog;
    private String newPhone;
    private String confirmedPhone;


    /**
     * Parcels the customer under the key that onCreate reads back. initView uses the customer
     * without a null check, so the fragment must be created through this method.
     */
    public static CustomerEditFragment newInstance(ContractDetailBean.CustomerEntity entity) {
        CustomerEditFragment fragment = new CustomerEditFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("object", entity);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(View view) {
        occupations = getResources().getStringArray(R.array.occupation);
        // Occupation codes are 1-based: code 3 shows occupations[2], while 0, a negative code or
        // one past the array length shows "--".
        if (customer.getOccupation() > 0 && customer.getOccupation() <= occupations.length) {
            tv_name.setText(occupations[customer.getOccupation() - 1]);
        } else {
            tv_name.setText("--");
        }
        tv_phone.setText(Validator.orDash(customer.getMobile()));
        phoneDialog = new VinInputDialog(getActivity());
        // The pattern is anchored at both ends and accepts only 11 digits starting with 1, with
        // the second and third digits limited to the listed ranges.
        phoneDialog.setVinPattern("^1([36789][0-9]|4[57]|5[0-35-9])\\d{8}$");
        phoneDialog.setErrorText(getString(R.string.contract_phone_error));
        phoneDialog.setListener(new VinInputDialog.VinInputListener() {
            @Override
            public void onConfirmed(String vin) {
                showLoading();
                newPhone = vin;
                // contractsModel is assigned in afterViewCreated, so that must run before a
                // confirm can happen. The reply arrives through onEditPhone.
                contractsModel.editContractPhone(customer.getUserId(), vin);
            }

            @Override
            public void onCancelled() {

            }
        });

        tv_remark.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_edit;
    }

    @Override
    protected void afterViewCreated() {
        contractsModel = (Model_Contracts) modelManager.getModel(ModelApi.ModelType.MODEL_CONTRACTS);
        contractsModel.attach(CustomerEditFragment.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remark:
                // Prefills the last accepted number, and falls back to the customer's original
                // mobile while none has been accepted yet.
                phoneDialog.showInput(TextUtils.isEmpty(confirmedPhone) ? customer.getMobile() : confirmedPhone,
                        getResString(R.string.contract_phone_hint));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            customer = getArguments().getParcelable("object");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contractsModel.detach(CustomerEditFragment.this);
    }

    @Override
    public void onResult(ModelApi model, ErrorCallback.ErrorCode errorCode) {
    }

    @Override
    public void onQueryList(ContractsBean contracts) {

    }

    @Override
    public void onQueryDetail(ContractDetailBean detail) {

    }

    @Override
    public void onEditPhone(boolean success, String msg) {
        hideLoading();
        if (success) {
            tv_phone.setText(newPhone);
            confirmedPhone = newPhone;
        } else {
            // A failure with no message falls back to the poor-network string; a success toasts
            // whatever message came back.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.msg_err_poor_network);
            }
        }
        ToastUtils.showToast(getActivity(), msg);
    }
}
