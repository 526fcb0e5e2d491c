/*
 * Shows the overdue risk summary and the list of subordinates for one user, and opens detail
 * screens from it. The fragment reads its id, user id and name from its arguments. It requests
 * data through SalesApi once its views exist and again on every pull-to-refresh, and the shared
 * dataCallback fills four summary tiles and the list adapter. Rows from the response are grouped
 * under an incumbency header row and a separation header row, both built from string resources in
 * afterViewCreated. Tapping a row opens another RiskReportsActivity for that person, and tapping a
 * tile opens RiskDetailActivity with that tile's number.
 */
package com.caldalor.sales.ui.data;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.RiskSubordinateBean;
import com.caldalor.sales.model.bean.SimpleRiskValue;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.data.adapter.RiskReportAdapter;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.LoadingLayout;

/**
 * Description:下级的Fragment
 */

public class RiskSubordinateFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ptrl_risk)
    PullToRefreshListView ptrl_risk;
    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;
    @BindView(R.id.llt_summerias)
    LinearLayout llt_summerias;
    @BindView(R.id.tv_value1)
    TextView tv_value1;
    @BindView(R.id.tv_value2)
    TextView tv_value2;
    @BindView(R.id.tv_value3)
    TextView tv_value3;
    @BindView(R.id.tv_value4)
    TextView tv_value4;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Created in initView; the callback and the click handlers use it, so they rely on initView
     * having run.
     */
    private RiskReportAdapter adapter;
    private RiskReportsActivity reportsActivity;

    private String fragmentId;
    private String userId;
    private String userName;
    private String summaryLabel;
    private String timeFormat;
    /**
     * incumbencyValue and separationValue are the header rows placed before each group in
     * onSuccess; they are built once in afterViewCreated and reused on every load.
     */
    private SimpleRiskValue incumbencyValue, separationValue,defaultValue;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static RiskSubordinateFragment newInstance(String id,String userId ,String name) {
        RiskSubordinateFragment f = new RiskSubordinateFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        args.putString("userId",userId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null and are sent as null with every request and
        // detail launch.
        if (getArguments() != null) {
            fragmentId = getArguments().getString("id");
            userName = getArguments().getString("name");
            userId = getArguments().getString("userId");
        }
    }

    @Override
    protected void initView(View root) {
        adapter = new RiskReportAdapter(getActivity());

        ptrl_risk.setAdapter(adapter);
        setupListView(ptrl_risk,0);
        addListHeader(ptrl_risk, llt_summerias);
        ptrl_risk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the pull header and the summary header added in initView, so
                // list positions are two ahead of adapter indexes. For example, position 3 maps to
                // adapter item 1. The guard ignores taps on the headers and past the last row.
                if (position <= 1 || position > adapter.getCount() + 1) return;
                Object clicked = adapter.getItem(position - 2);
                // Only SubordinateEntity rows open a report; a row of any other type is ignored.
                if (!(clicked instanceof RiskSubordinateBean.SubordinateEntity)) return;
                RiskSubordinateBean.SubordinateEntity item = (RiskSubordinateBean.SubordinateEntity) clicked;
                // Opens a new reports screen scoped to the tapped person, passing the four fields
                // read from the row.
                RiskReportsActivity.start(activity, item.getOaId(), item.getOaCode(), item.getOaJob(), item.getOaName());
            }
        });
        ptrl_risk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        tv_tip.setText(R.string.risk_subordinate_tip);
        tv_value1.setOnClickListener(this);
        tv_value2.setOnClickListener(this);
        tv_value3.setOnClickListener(this);
        tv_value4.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_risk_reports;
    }

    @Override
    protected void afterViewCreated() {
        loadData();
        // summaryLabel is used as a format with one tile value in setValueText and is also handed
        // to each entity in onParsed; timeFormat takes the update time and an empty second
        // argument.
        summaryLabel = getString(R.string.risk_summerise);
        timeFormat = getString(R.string.risk_time);
        incumbencyValue = new SimpleRiskValue(getString(R.string.risk_incumbency), getString(R.string.risk_sale_name), "", "", "", 0);
        separationValue = new SimpleRiskValue(getString(R.string.risk_leaveOffice), getString(R.string.risk_sale_name), "", "", "", 0);
        defaultValue = new SimpleRiskValue(2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a RiskReportsActivity, otherwise it throws
        // ClassCastException; both callbacks call setRefreshText on it.
        reportsActivity = (RiskReportsActivity) activity;
    }

    /**
     * The last argument before the callback is null here, where RiskTeamFragment passes its
     * selected level key.
     */
    private void loadData() {
        SalesApi.getInstance().fetchRiskTeams(activity, fragmentId, userId, null, dataCallback);
    }

    private HttpCallback<RiskSubordinateBean> dataCallback = new HttpCallback<RiskSubordinateBean>() {
        @Override
        public void onParsed(RiskSubordinateBean data) {
            // 为在职和离职的每一项拼接单位
            if(data != null && data.getPersonOverdueDetailVo() != null) {
                // The two lists are checked separately, so a null incumbency list does not skip
                // the separation list.
                if (data.getPersonOverdueDetailVo().getIncumbency() != null) {
                    for (RiskSubordinateBean.SubordinateEntity entity : data.getPersonOverdueDetailVo().getIncumbency()) {
                        entity.concatUnit(summaryLabel);
                    }
                }
                if (data.getPersonOverdueDetailVo().getSeparation() != null) {
                    for (RiskSubordinateBean.SubordinateEntity entity : data.getPersonOverdueDetailVo().getSeparation()) {
                        entity.concatUnit(summaryLabel);
                    }
                }
            }

        }

        @Override
        public void onSuccess(RiskSubordinateBean data) {
            // A null body or a missing detail object is handled as a failure with no error
            // message.
            if(data != null && data.getPersonOverdueDetailVo() != null) {
                reportsActivity.setRefreshText(String.format(timeFormat, data.getPersonOverdueDetailVo().getUpdateTime(), ""));
                showSummary(data);
                // Example: two incumbency entities and one separation entity give five adapter
                // items: header, entity, entity, header, entity. A null or empty list adds neither
                // its header nor any rows.
                adapter.clear();
                if(null != data.getPersonOverdueDetailVo().getIncumbency() && data.getPersonOverdueDetailVo().getIncumbency().size() > 0){
                    adapter.addItem(incumbencyValue);
                    adapter.appendList(data.getPersonOverdueDetailVo().getIncumbency());
                }
                if(null != data.getPersonOverdueDetailVo().getSeparation() && data.getPersonOverdueDetailVo().getSeparation().size() > 0) {
                    adapter.addItem(separationValue);
                    adapter.appendList(data.getPersonOverdueDetailVo().getSeparation());
                }
                adapter.notifyDataSetChanged();
                ptrl_risk.onRefreshComplete();
                llt_loading.hideLoading();
            }else{
                // Passing null makes onFailure reset the view without calling showError.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(BaseBean data) {
            // During a pull-to-refresh the previous summary, refresh text and rows are kept; only
            // a load without a pull resets them.
            if (!ptrl_risk.isRefreshing()) {
                reportsActivity.setRefreshText(String.format(timeFormat, "", ""));
                showSummary(null);
                clearAdapter();
            }
            if (null != data)
                showError(data.getCode(), data.getResultMsg(), false);

            ptrl_risk.onRefreshComplete();
            llt_loading.hideLoading();
        }
    };

    /**
     * Formats value into summaryLabel and draws only the last character at half size. Example: a
     * formatted text of length 5 gets the span from index 4 to 5. The formatted text must not be
     * empty, or the span start becomes -1 and setSpan throws.
     */
    private void setValueText(TextView valueTv, String value) {
        String text = String.format(summaryLabel, value);
        int len = text.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new RelativeSizeSpan(0.5f), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTv.setText(spannable);
    }

    /**
     * Callers pass non-null data only after checking that getPersonOverdueDetailVo is non-null.
     * The D9, D28, D29 and Above29d values go to tiles one to four through Validator.orDash; with
     * null, every tile shows "--".
     */
    private void showSummary(RiskSubordinateBean data) {
        if (data != null) {
            setValueText(tv_value1, Validator.orDash(data.getPersonOverdueDetailVo().getD9()));
            setValueText(tv_value2, Validator.orDash(data.getPersonOverdueDetailVo().getD28()));
            setValueText(tv_value3, Validator.orDash(data.getPersonOverdueDetailVo().getD29()));
            setValueText(tv_value4, Validator.orDash(data.getPersonOverdueDetailVo().getAbove29d()));
        } else {
            setValueText(tv_value1, "--");
            setValueText(tv_value2, "--");
            setValueText(tv_value3, "--");
            setValueText(tv_value4, "--");
        }
    }

    private void clearAdapter() {
        adapter.clear();
    }

    @Override
    public void onClick(View v) {
        // Each tile passes its position as a string, "1" to "4", in the same order in which
        // showSummary fills the tiles.
        switch (v.getId()) {
            case R.id.tv_value1:
                RiskDetailActivity.startByLoan(activity, fragmentId, userId, userName, "1");
                break;
            case R.id.tv_value2:
                RiskDetailActivity.startByLoan(activity, fragmentId, userId, userName, "2");
                break;
            case R.id.tv_value3:
                RiskDetailActivity.startByLoan(activity, fragmentId, userId, userName, "3");
                break;
            case R.id.tv_value4:
                RiskDetailActivity.startByLoan(activity, fragmentId, userId, userName, "4");
                break;
        }
    }
}
