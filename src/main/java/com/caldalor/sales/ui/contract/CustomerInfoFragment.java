/*
 * Builds the list rows for a contract customer's details and hands them to the inherited adapter
 * once the view exists. The arguments are read in afterViewCreated, not onCreate. A type of 1
 * gives a short list with only occupation and mobile; any other value gives a sectioned list with
 * base, personal, company and contact details. Every list starts and ends with a divider row.
 */
package com.caldalor.sales.ui.contract;

import android.os.Bundle;

import com.caldalor.sales.R;
import com.caldalor.sales.model.bean.BaseAdapterTypeBean;
import com.caldalor.sales.model.bean.ContractDetailBean;
import com.caldalor.sales.model.bean.StringTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoFragment extends ContractInfoFragment {

    private ContractDetailBean.CustomerEntity customer;
    private String[] occupations;
    private String[] industries;
    private String[] relations;
    /**
     * Stays 0 unless the arguments say otherwise; only 1 selects the short list.
     */
    private int type = 0;

    /**
     * afterViewCreated reads both values back under the same keys.
     */
    public static CustomerInfoFragment newInstance(ContractDetailBean.CustomerEntity customer, int type) {
        CustomerInfoFragment fragment = new CustomerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("object", customer);
        bundle.putInt("type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterViewCreated() {
        if (getArguments() != null) {
            customer = getArguments().getParcelable("object");
            type = getArguments().getInt("type");
        }
        occupations = getResources().getStringArray(R.array.occupation);
        industries = getResources().getStringArray(R.array.customer_industry);
        relations = getResources().getStringArray(R.array.customer_relations);

        ArrayList<BaseAdapterTypeBean> datas = new ArrayList<>();
        datas.add(createDivider(0, 10));
        if (type == 1) {
            datas.add(createInfoItem(R.string.customer_info16, getOptionText(occupations, customer.getOccupation())));
            datas.add(createInfoItem(R.string.customer_info17, customer.getMobile()));
        }else{

            // The two StringTypeBean rows built with type 2 carry only a title and separate the
            // base-info block from the detailed block.
            datas.add(new StringTypeBean(getString(R.string.customer_baseInfo0), "", 2));
            datas.add(createInfoItem(R.string.customer_info16, getOptionText(occupations, customer.getOccupation())));
            datas.add(createInfoItem(R.string.customer_info17, customer.getMobile()));

            datas.add(new StringTypeBean(getString(R.string.customer_infos), "", 2));
            // Gender falls through three cases: female is tested first, then male, and anything
            // else shows the "other" string. A customer flagged as both therefore reads as female.
            datas.add(createInfoItem(R.string.customer_info0, customer.isFeMale() ? getString(R.string.sex_female) : customer.isMale() ? getString(R.string.sex_male) : getString(R.string.sex_other)));
            // Coded fields (occupation, industry and both contact relations) go through
            // getOptionText with their string array, while free-text fields are passed as they
            // are.
            datas.add(createInfoItem(R.string.customer_info3, getOptionText(industries, customer.getIndustry())));
            datas.add(createInfoItem(R.string.customer_info4, customer.getQq()));
            datas.add(createInfoItem(R.string.customer_info5, customer.getCompanyName()));
            datas.add(createInfoItem(R.string.customer_info6, customer.getCompanyAddress()));
            datas.add(createInfoItem(R.string.customer_info7, customer.getOfficePhone()));
            datas.add(createInfoItem(R.string.customer_info8, customer.getHomeAddress()));
            datas.add(createInfoItem(R.string.customer_info9, customer.getFamilyPhone()));
            datas.add(createInfoItem(R.string.customer_info10, customer.getEmergencyContact()));
            datas.add(createInfoItem(R.string.customer_info11, getOptionText(relations, customer.getEmergencyContactType())));
            datas.add(createInfoItem(R.string.customer_info12, customer.getEmergencyContactPhone()));
            datas.add(createInfoItem(R.string.customer_info13, customer.getSecondContact()));
            datas.add(createInfoItem(R.string.customer_info14, getOptionText(relations, customer.getSecondContactType())));
            datas.add(createInfoItem(R.string.customer_info15, customer.getSecondContactPhone()));

        }
        datas.add(createDivider(0, 10));
        // The adapter gets the complete list in one call, after all three arrays have been loaded.
        adapter.setItems(datas);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
