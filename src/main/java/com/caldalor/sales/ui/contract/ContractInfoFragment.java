/*
 * Shows one contract section as rows in a ListView. Each factory method puts a type flag and a
 * Parcelable entity into the arguments. afterViewCreated reads them back and builds either
 * contract-detail rows or repayment rows, then hands them to the ContractDetailAdapter created in
 * initView. Small helpers turn string resource IDs and values into StringTypeBean, DrawableBean or
 * DividerTypeBean rows. Detail rows differ by indexType, and repayment rows also add a footer
 * note.
 */
package com.caldalor.sales.ui.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.bean.BaseAdapterTypeBean;
import com.caldalor.sales.model.bean.ContractDetailBean;
import com.caldalor.sales.model.bean.DividerTypeBean;
import com.caldalor.sales.model.bean.DrawableBean;
import com.caldalor.sales.model.bean.StringTypeBean;
import com.caldalor.sales.ui.contract.adapter.ContractDetailAdapter;
import com.caldalor.sales.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class ContractInfoFragment extends BaseFragment {

    @BindView(R.id.lv_info)
    ListView lv_info;

    /**
     * 1 marks a contract-detail fragment and 2 a repayment fragment; afterViewCreated treats any
     * value other than 1 as repayment.
     */
    private int fragmentType = 1;
    private int indexType = 0;	// 类型 ： 0现金、1消费品
    private ContractDetailBean.DetailEntity detailEntity;
    private ContractDetailBean.RepaymentEntity repaymentEntity;

    /**
     * Stores type 1, the index type and the entity under "object"; afterViewCreated reads back
     * these same keys.
     */
    public static ContractInfoFragment newDetailInstance(ContractDetailBean.DetailEntity detailEntity, int indexType) {
        ContractInfoFragment fragment = new ContractInfoFragment();

        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putInt("index_type", indexType);

        args.putParcelable("object", detailEntity);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * No index type is stored, so a repayment fragment keeps the default indexType of 0.
     */
    public static ContractInfoFragment newRepaymentInstance(ContractDetailBean.RepaymentEntity repaymentEntity) {
        ContractInfoFragment fragment = new ContractInfoFragment();

        Bundle args = new Bundle();
        args.putInt("type", 2);

        args.putParcelable("object", repaymentEntity);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Maps a 1-based option value to its label. With three texts, 2 returns texts[1], while 0 or 4
     * returns "--".
     */
    protected String getOptionText(String[] texts, int value) {
        if (value < 1 || value > texts.length) {
            return "--";
        } else
            return texts[value - 1];
    }

    protected ContractDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contract_info;
    }

    @Override
    protected void initView(View rootView) {
        // The adapter must exist before afterViewCreated, because both build methods end with
        // adapter.setItems.
        adapter = new ContractDetailAdapter(getActivity());
        lv_info.setAdapter(adapter);
    }

    @Override
    protected void afterViewCreated() {
        // Without arguments both entities stay null, no build method runs and the list stays
        // empty. With arguments only the entity matching fragmentType is read, so at most one
        // build method runs.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("type");
            if (fragmentType == 1) {
                detailEntity = getArguments().getParcelable("object");
                indexType = getArguments().getInt("index_type");
            } else {
                repaymentEntity = getArguments().getParcelable("object");
            }
        }

        if (detailEntity != null) {
            buildDetailItems();
        }

        if (repaymentEntity != null) {
            buildRepaymentItems();
        }
    }

    /**
     * Rows go in on-screen order: a leading spacer of height 10, the rows for the index type, then
     * a trailing spacer of height 10.
     */
    private void buildDetailItems() {
        ArrayList<BaseAdapterTypeBean> items = new ArrayList<>();
        items.add(createDivider(0, 10));
        // The else branch covers every index type other than 1, not only 0.
        if (indexType == 1) {
        	// 消费品
            items.add(createInfoItem(R.string.contract_info0, detailEntity.getInputDate()));
            items.add(createInfoItem(R.string.contract_info1, detailEntity.getActivateTime()));
            // Money values go through loan_amount_fmt and period counts through loan_periods_fmt
            // before they reach createInfoItem.
            items.add(createInfoItem(R.string.contract_info2, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getCommodityPrice())));
            items.add(createInfoItem(R.string.contract_info3, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getDownPaymentSum())));
            items.add(createInfoItem(R.string.contract_info4, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getAmountLimit())));
            items.add(createInfoItem(R.string.contract_info5, String.format(getResString(R.string.loan_periods_fmt), detailEntity.getPeriods())));
            items.add(createInfoItem(R.string.contract_info6, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getMonthRepayment())));
            items.add(createInfoItem(R.string.contract_info7, detailEntity.getPaymentDate()));

            items.add(createInfoItem(R.string.contract_info9, detailEntity.getType()));
            items.add(createInfoItem(R.string.contract_info10, detailEntity.getBrand()));
            items.add(createInfoItem(R.string.contract_info11, detailEntity.getModelNum()));
            items.add(createInfoItem(R.string.contract_info13, detailEntity.getServerManagerName()));
            items.add(createInfoItem(R.string.contract_info14, detailEntity.getClientManagerName()));
            items.add(createInfoItem(R.string.contract_info15, detailEntity.getSalerManagerName()));
            // The image row is added only when an image string exists. It has an empty label and
            // trailing argument 3.
            if (!TextUtils.isEmpty(detailEntity.getImg())) {
                items.add(new StringTypeBean("", detailEntity.getImg(), 3));
            }
        } else {
        	// 现金
            items.add(createInfoItem(R.string.contract_info18, detailEntity.getOrderTime()));
            items.add(createInfoItem(R.string.contract_info19, detailEntity.getPassTime()));
            items.add(createInfoItem(R.string.contract_info20, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getAmountLimit())));
            // Adds a divider of height 20 in the divider_dcdcdc colour between the order rows and
            // the agreement rows.
            items.add(createColorDivider(20, activity.getResources().getColor(R.color.divider_dcdcdc)));
            items.add(createInfoItem(R.string.contract_info0, detailEntity.getAgreementTime()));
            items.add(createInfoItem(R.string.contract_info16, detailEntity.getLoanTime()));
            items.add(createInfoItem(R.string.contract_info1, detailEntity.getActivateTime()));
            items.add(createInfoItem(R.string.contract_info4, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getAmountLimit())));

            // A false flag passes 0 instead of an icon resource; the row's text is always "--".
            items.add(createDrawableItem(R.string.contract_info21, detailEntity.getVipFlag() ? R.drawable.icon_vip : 0));
            items.add(createDrawableItem(R.string.contract_info22, detailEntity.getInsFlag() ? R.drawable.icon_insurence : 0));

            items.add(createInfoItem(R.string.contract_info5, String.format(getResString(R.string.loan_periods_fmt), detailEntity.getPeriods())));
            items.add(createInfoItem(R.string.contract_info6, String.format(getResString(R.string.loan_amount_fmt), detailEntity.getMonthRepayment())));
            items.add(createInfoItem(R.string.contract_info7, detailEntity.getPaymentDate()));

            items.add(createInfoItem(R.string.contract_info17, detailEntity.getRecommendStore()));
            items.add(createInfoItem(R.string.contract_info13, detailEntity.getServerManagerName()));
            items.add(createInfoItem(R.string.contract_info14, detailEntity.getClientManagerName()));
            items.add(createInfoItem(R.string.contract_info15, detailEntity.getSalerManagerName()));
        }
        items.add(createDivider(0, 10));

        adapter.setItems(items);
    }
    
    /**
     * The argument order is (height, color), the reverse of createDivider's (color, height); the
     * constant 5 is passed on unchanged.
     */
    private DividerTypeBean createColorDivider(int height, int color) {
        DividerTypeBean item = new DividerTypeBean(height, 5, color);
        return item;
    }

    /**
     * Every caller here passes color 0, with height 10 or 50.
     */
    protected DividerTypeBean createDivider(int color, int height) {
        DividerTypeBean item = new DividerTypeBean(color, height);
        return item;
    }

    /**
     * The label comes from the string resource, the value goes through Validator.orDash, and the
     * trailing argument 1 differs from the image row's 3.
     */
    protected StringTypeBean createInfoItem(int strId, String value) {
        StringTypeBean item = new StringTypeBean(getResString(strId), Validator.orDash(value), 1);
        return item;
    }

    /**
     * The text slot is fixed to "--", and trailing argument 4 sets these rows apart from info
     * rows.
     */
    protected DrawableBean createDrawableItem(int strId, int drawable) {
        DrawableBean item = new DrawableBean(getResString(strId), drawable, "--", 4);
        return item;
    }

    /**
     * Builds eleven info rows between a top spacer of height 10 and a bottom spacer of height 50,
     * then attaches a footer holding the repayment note.
     */
    private void buildRepaymentItems() {
        ArrayList<BaseAdapterTypeBean> items = new ArrayList<>();
        items.add(createDivider(0, 10));
        items.add(createInfoItem(R.string.loan_amount, String.format(getResString(R.string.loan_amount_fmt), repaymentEntity.getPrinciple())));
        items.add(createInfoItem(R.string.loan_periods, String.format(getResString(R.string.loan_periods_fmt), repaymentEntity.getTerm())));
        items.add(createInfoItem(R.string.loan_amount_per_periods, String.format(getResString(R.string.loan_amount_fmt), repaymentEntity.getPhaseAmount())));
        // Period values use loan_expire_fmt. The last finish date and the two previous-overdue
        // values are shown as raw strings, with no format.
        items.add(createInfoItem(R.string.loan_expire, String.format(getResString(R.string.loan_expire_fmt), repaymentEntity.getLastestPayterm())));
        items.add(createInfoItem(R.string.loan_payed_amount, repaymentEntity.getLastestFinishdate()));
        items.add(createInfoItem(R.string.loan_payed_periods, String.format(getResString(R.string.loan_expire_fmt), repaymentEntity.getLastestFinishterm())));
        items.add(createInfoItem(R.string.loan_debt_sum, String.format(getResString(R.string.loan_amount_fmt), repaymentEntity.getTotalAmountOwed())));
        items.add(createInfoItem(R.string.loan_overdue_periods, String.format(getResString(R.string.loan_expire_fmt), repaymentEntity.getCurrentOverdueTerm())));
        items.add(createInfoItem(R.string.loan_overdue_days, String.format(getResString(R.string.loan_overdue_days_fmt), repaymentEntity.getCurrentOverdueDays())));
        items.add(createInfoItem(R.string.loan_overdue_allperiods, repaymentEntity.getPreviousOverdueTerm()));
        items.add(createInfoItem(R.string.loan_overdue_alldays, repaymentEntity.getPreviousOverdueDays()));
        items.add(createDivider(0, 50));

        // The footer belongs to the ListView itself rather than to the adapter rows, so it sits
        // below every item.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_contract_footer, null);
        TextView tv_mark = (TextView) footerView.findViewById(R.id.tv_mark);
        tv_mark.setText(R.string.contract_repayment_mark);
        lv_info.addFooterView(footerView);

        adapter.setItems(items);
    }

}
