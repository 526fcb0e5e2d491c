/*
 * Shows overdue risk figures for teams at one of up to three team levels, with the teams listed
 * below four summary tiles. Each request goes through SalesApi with the selected level key. The
 * response supplies the available levels, which label the radio buttons, and a team map whose
 * first entry is cached under its key and displayed. Switching levels shows the cached entry when
 * there is one; otherwise it shows loading and requests that level. The tiles are display only
 * here, and tapping a team row opens RiskDetailActivity for that team.
 */
package com.caldalor.sales.ui.data;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.base.ValueBean;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.RiskTeamBean;
import com.caldalor.sales.model.bean.SimpleRiskValue;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.data.adapter.RiskReportAdapter;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:team的Fragment
 */

public class RiskTeamFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ptrl_risk)
    PullToRefreshListView ptrl_risk;
    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;
    @BindView(R.id.llt_summerias)
    LinearLayout llt_summerias;
    @BindView(R.id.vsb_title)
    ViewStub vsb_title;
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

    private RadioGroup typeGroup;
    /**
     * Slot i shows teamLevels entry i, and the check listener relies on the same index order.
     */
    private RadioButton[] typeButtons = new RadioButton[3];
    /**
     * Level keys with their display text, sorted by key in descending order in onSuccess.
     */
    private ArrayList<TextItem> teamLevels = new ArrayList<>();
    private RiskReportAdapter adapter;
    private RiskReportsActivity reportsActivity;
    private String fragmentId;
    private String source;
    private String summaryLabel;
    private String timeFormat;
    /**
     * A null value means the level was requested but had nothing to show, so switching back to it
     * shows placeholders without a new request.
     */
    private Map<String, RiskTeamBean.TeamBean> teamCache = new HashMap<>();  //按级别缓存
    /**
     * Empty until the first level switch, so the first request carries an empty key.
     */
    private String currentKey = "";      //当前选中级别的key

    public static RiskTeamFragment newInstance(String id, String source) {
        RiskTeamFragment f = new RiskTeamFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("source", source);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentId = getArguments().getString("id");
            source = getArguments().getString("source");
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
                // Positions 0 and 1 are the pull header and the summary header, so adapter index =
                // position - 2.
                if (position <= 1 || position > adapter.getCount() + 1) return;
                // The cast needs every adapter item to be a ValueBean; only TeamEntity rows open
                // the detail screen, and all other rows are ignored.
                ValueBean value = (ValueBean) adapter.getItem(position - 2);
                if(value instanceof RiskTeamBean.TeamEntity){
                    RiskTeamBean.TeamEntity teamEntity = (RiskTeamBean.TeamEntity) value;
                    String teamId = teamEntity.getTeamId();
                    String teamName = teamEntity.getTeamName();
                    RiskDetailActivity.startByContract(activity, fragmentId, source, teamName, teamId);
                }

            }
        });
        ptrl_risk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        // The tiles are disabled and drawn in a fixed color, and this fragment sets no click
        // listener on them.
        tv_value1.setEnabled(false);
        tv_value1.setTextColor(activity.getResources().getColor(R.color.color_2e8ce6));
        tv_value2.setEnabled(false);
        tv_value2.setTextColor(activity.getResources().getColor(R.color.color_2e8ce6));
        tv_value3.setEnabled(false);
        tv_value3.setTextColor(activity.getResources().getColor(R.color.color_2e8ce6));
        tv_value4.setEnabled(false);
        tv_value4.setTextColor(activity.getResources().getColor(R.color.color_2e8ce6));

        tv_tip.setText(R.string.risk_team_tip);
        // The stub is inflated before the lookups below so they can find the views it adds; a
        // ViewStub can be inflated only once.
        vsb_title.inflate();

        typeGroup = (RadioGroup) root.findViewById(R.id.rg_types);
        // The default button is checked before the listener is attached, so this does not fire the
        // listener while teamLevels is still empty, where get(0) would throw.
        typeGroup.check(R.id.rbt_team);

        typeButtons[0] = (RadioButton) root.findViewById(R.id.rbt_team);
        typeButtons[1] = (RadioButton) root.findViewById(R.id.rbt_area);
        typeButtons[2] = (RadioButton) root.findViewById(R.id.rbt_city);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the same index in teamLevels. Buttons past the number
                // of levels are hidden by updateTypeButtons, so a visible button has a matching
                // entry.
                if (checkedId == R.id.rbt_team)
                    currentKey = teamLevels.get(0).getKey();
                else if (checkedId == R.id.rbt_area)
                    currentKey = teamLevels.get(1).getKey();
                else
                    currentKey = teamLevels.get(2).getKey();

                // containsKey is used rather than a non-null get, so a level cached as null shows
                // placeholders instead of being fetched again.
                if (teamCache.containsKey(currentKey))
                    showSummary(teamCache.get(currentKey));
                else {
                    showLoading();
                    loadData();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_risk_reports;
    }

    @Override
    protected void afterViewCreated() {
        loadData();
        // Both strings are format patterns: summaryLabel takes one tile value, and timeFormat
        // takes the update time and an empty second argument.
        summaryLabel = getString(R.string.risk_summerise);
        timeFormat = getString(R.string.risk_time);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a RiskReportsActivity, otherwise it throws
        // ClassCastException; showSummary calls setRefreshText on it.
        reportsActivity = (RiskReportsActivity) activity;
    }

    private void loadData() {
        SalesApi.getInstance().fetchRiskTeams(activity, fragmentId, source, currentKey, dataCallback);
    }

    private HttpCallback<RiskTeamBean> dataCallback = new HttpCallback<RiskTeamBean>() {
        @Override
        public void onParsed(RiskTeamBean data) {
            // 为团队列表的每一项拼接单位
            if (data != null) {
                Map<String, RiskTeamBean.TeamBean> teamMap = data.getTeamMap();
                if (teamMap != null && teamMap.size() > 0) {
                    // Only the first entry of the team map is processed, the same entry onSuccess
                    // caches and shows.
                    RiskTeamBean.TeamBean teamBean = teamMap.get(teamMap.keySet().iterator().next());
                    if (teamBean == null || teamBean.getTeamList() == null)
                        return;
                    for (RiskTeamBean.TeamEntity entity : teamBean.getTeamList()) {
                        entity.concatUnit(summaryLabel);
                    }
                }
            }
        }

        @Override
        public void onSuccess(RiskTeamBean data) {
            // A null body, or one that isEmpty reports as empty, is handled as a failure with no
            // error message.
            if(data != null && !data.isEmpty()) {

                // extract team levels
                if (data.getTeamLevel() != null) {
                    teamLevels.clear();
                    for (String key : data.getTeamLevel().keySet()) {
                        teamLevels.add(new TextItem(key, data.getTeamLevel().get(key)));
                    }
                    // Sorts by key in descending string order. Example: keys "1", "2" and "3"
                    // become "3", "2", "1", so the first button gets "3"; because strings compare
                    // character by character, "9" sorts ahead of "10".
                    Collections.sort(teamLevels, new Comparator<TextItem>() {
                        @Override
                        public int compare(TextItem f1, TextItem f2) {
                            return f2.getKey().compareTo(f1.getKey());
                        }
                    });
                }
                updateTypeButtons();

                Map<String, RiskTeamBean.TeamBean> teamMap = data.getTeamMap();
                if (teamMap != null && teamMap.size() > 0) {
                    // The entry is cached under its own key from the response, not under
                    // currentKey, so the empty key of the first request never enters the cache
                    // here.
                    String key = teamMap.keySet().iterator().next();
                    RiskTeamBean.TeamBean teamBean = teamMap.get(key);
                    teamCache.put(key, teamBean);
                    showSummary(teamBean);
                } else {
                    // With no team map, the current level is cached as null; an empty key is never
                    // cached.
                    if (!TextUtils.isEmpty(currentKey)) {
                        teamCache.put(currentKey, null);
                    }
                    showSummary(null);
                }

                // Ends the pull-to-refresh and hides both the inline loading layout and the
                // BaseFragment loading that a level switch shows.
                ptrl_risk.onRefreshComplete();
                llt_loading.hideLoading();
                hideLoading();
            }else{
                onFailure(null);
            }
        }

        @Override
        public void onFailure(BaseBean data) {
            // During a pull-to-refresh the shown level keeps its data and cache entry. Otherwise
            // the tiles go to placeholders and the level is cached as null, so switching back to
            // it shows placeholders until a later successful load overwrites the entry.
            if(!ptrl_risk.isRefreshing()) {
                showSummary(null);
                if(!TextUtils.isEmpty(currentKey)) {
                    teamCache.put(currentKey, null);
                }
            }
            if(null != data)
                showError(data.getCode(), data.getResultMsg(), false);
            ptrl_risk.onRefreshComplete();
            llt_loading.hideLoading();
            hideLoading();
        }
    };

    /**
     * Same formatting as in RiskSubordinateFragment: the last character of the formatted
     * summaryLabel is drawn at half size, and an empty result would make the span start -1.
     */
    private void setValueText(TextView valueTv, String value) {
        String text = String.format(summaryLabel, value);
        int len = text.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new RelativeSizeSpan(0.5f), len-1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTv.setText(spannable);
    }

    /**
     * Also sets the refresh time and the rows. A missing or empty team list replaces the rows with
     * the single placeholder from showEmpty; otherwise the adapter takes the bean's team list.
     */
    private void showSummary(RiskTeamBean.TeamBean data) {
        if (data != null) {
            reportsActivity.setRefreshText(String.format(timeFormat, data.getUpdateTime(), ""));
            setValueText(tv_value1, Validator.orDash(data.getD9()));
            setValueText(tv_value2, Validator.orDash(data.getD28()));
            setValueText(tv_value3, Validator.orDash(data.getD29()));
            setValueText(tv_value4, Validator.orDash(data.getAbove29d()));

            if(null == data.getTeamList() || data.getTeamList().size() == 0){
                showEmpty();
            }else{
                adapter.setList(data.getTeamList());
            }
        } else {
            setValueText(tv_value1, "--");
            setValueText(tv_value2, "--");
            setValueText(tv_value3, "--");
            setValueText(tv_value4, "--");

            reportsActivity.setRefreshText(String.format(timeFormat, "", ""));
            showEmpty();
        }
    }

    /**
     * Example: two levels show buttons 0 and 1 with their texts and hide button 2, while no levels
     * hides the whole group. The checked state is left unchanged.
     */
    private void updateTypeButtons() {
        if (teamLevels.size() > 0) {
            int len = teamLevels.size();
            for (int i = 0; i < typeButtons.length; i++) {
                if (i < len) {
                    typeButtons[i].setText(Validator.orDash(teamLevels.get(i).getText()));
                    typeButtons[i].setVisibility(View.VISIBLE);
                } else {
                    typeButtons[i].setVisibility(View.GONE);
                }
            }
            typeGroup.setVisibility(View.VISIBLE);
        } else {
            typeGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all rows and adds a single SimpleRiskValue placeholder row.
     */
    private void showEmpty(){
        adapter.clear();
        adapter.addItem(new SimpleRiskValue(2));
    }

    @Override
    public void onClick(View v) {

    }

}
