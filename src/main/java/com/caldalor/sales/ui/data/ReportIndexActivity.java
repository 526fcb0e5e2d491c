/*
 * Shows one report index (metric) for a store: a three-value summary and a list of either
 * subordinate rows or team-level rows, fetched through SalesApi. initViews reads the launch extras
 * from start(), then builds either a date picker or an hour picker, the list, the index popup and
 * the two radio groups. initListeners starts the first load. loadReport wraps reportCallback so
 * that stale results are dropped, and on success reportCallback binds the result through
 * bindReportDetail, which calls bindSummary and applyReportDetail, and caches it in detailCache by
 * indexCode. Changing the date or hour clears the cache and reloads, choosing another index reuses
 * its cache entry when there is one, and switching team or subordinate view, or the team level,
 * only rebinds from the cache.
 */
package com.caldalor.sales.ui.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.c_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ReportDetailBean;
import com.caldalor.sales.model.bean.ReportHead;
import com.caldalor.sales.model.bean.ReportValue;
import com.caldalor.sales.model.bean.SimpleRiskValue;
import com.caldalor.sales.model.base.ValueBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.data.adapter.IndexReportAdapter;
import com.caldalor.sales.util.DateUtils;
import com.caldalor.sales.util.Validator;
import com.caldalor.sales.view.DropDownPopup;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.sales.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportIndexActivity extends BaseActivity {
    @BindView(R.id.iv_time)
    ImageView iv_time;

    private String riskTimeFormat;
    private String dateSelectHint;
    private String timeSelectHint;

    @BindView(R.id.ptrl_reports)
    PullToRefreshListView ptrl_reports;

    /**
     * Report id from the "id" extra, sent unchanged with every fetch.
     */
    private String reportId;
    private String date;//时间
    private String hour;//时间的时
    private String indexCode;//报表指标标识码
    private String indexType;//报表指标类型
    private String channelType;//渠道标识
    private String storeName;//门店名
    private String indexName;//指标名

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_refresh)
    TextView tv_refresh;

    @BindView(R.id.llt_summerias)
    LinearLayout llt_summerias;

    @BindView(R.id.llt_value3)
    LinearLayout llt_value3;
    @BindView(R.id.divider3)
    View divider3;

    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.tv_value1)
    TextView tv_value1;
    @BindView(R.id.tv_unit1)
    TextView tv_unit1;

    @BindView(R.id.tv_value2)
    TextView tv_value2;
    @BindView(R.id.tv_unit2)
    TextView tv_unit2;

    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.tv_indexName)
    TextView tv_indexName;
    @BindView(R.id.tv_indexMark)
    TextView tv_indexMark;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title4)
    TextView tv_title4;


    @BindView(R.id.llt_head)
    LinearLayout llt_head;

    @BindView(R.id.sg_type)
    SegmentedGroup sg_type;

    @BindView(R.id.rg_types)
    RadioGroup rg_types;

    /**
     * Fixed slots for at most three team levels; bindTeamButtons hides any slot beyond the team
     * list size.
     */
    RadioButton teamButtons[] = new RadioButton[3];

    private DropDownPopup indexPopup;

    private String unitFormat;
    private String indexHeadFormat;
    private String indexMarkFormat;

    private IndexReportAdapter reportAdapter;
    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;

    /**
     * Set only in date mode, to the start of the current hour at launch; the date listener rejects
     * any pick after it.
     */
    private Date today;
    private c_2 datePicker;
    private com.bigkoo.pickerview.OptionsPickerView<String> hourPicker;
    private Date selectedDate; //选择查询的时间 精确到小时
    private Date minDate; //可以查询的最小时间 40天前

    /**
     * Filled only once, from the first response that carries an index list; selectedIndexPos
     * points into it and stays -1 until bindIndexHeader matches indexCode or the popup sets it.
     */
    private ArrayList<ReportDetailBean.ReportIndex> indexList = new ArrayList<>();
    private int selectedIndexPos = -1;

    private ArrayList<String> hourOptions = new ArrayList<>();
    /**
     * Index into hourOptions; -1 until the user picks an hour.
     */
    private int selectedHourPos = -1;

    private int reportType;   // 1 团队战报    2 下级战报
    private int selectedTeamIndex = 0; // 团队指标的选定位置
    /**
     * Keyed by indexCode only, so it is cleared whenever the date or hour changes, because an
     * entry is valid only for the date and hour it was fetched with.
     */
    private Map<String, ReportDetailBean> detailCache = new HashMap<String, ReportDetailBean>();
    /** SalesApi holds callbacks weakly; the newest request's callback is kept here. */
    private HttpCallback<ReportDetailBean> pendingReportCallback;
    /**
     * True while the screen may hold data for other parameters; onFailure then blanks the summary
     * and list. Every response sets it back to false.
     */
    private boolean reloadPending = true;

    private c_2.b dateSelectListener = new c_2.b() {
        @Override
        public void a(Date date) {
            // date1 is the start of the picked day and is compared with minDate, so any hour on
            // the earliest allowed day still passes.
            Date date1 = DateUtils.startOfDay(date);
            if (date.after(today)) {
                MessageDialog.showMessage(ReportIndexActivity.this,
                        "\u65e0\u6cd5\u67e5\u8be2\u5f53\u524d\u65f6\u95f4\u4e4b\u540e\u7684\u6218\u62a5\uff01");
            } else if (date1.before(minDate)) {
                MessageDialog.showMessage(ReportIndexActivity.this,
                        "\u65e0\u6cd5\u67e5\u8be2\u5f53\u524d\u65f6\u95f440\u5929\u4e4b\u524d\u7684\u6218\u62a5\uff01");
            } else {
                // Only a pick that differs from the current selection reloads; an equal date keeps
                // the cache and the screen as they are.
                if (selectedDate.after(date) || selectedDate.before(date)) {
                    selectedDate = date;
                    // Queries use the eight-digit yyyyMMdd form of the picked day.
                    ReportIndexActivity.this.date = DateUtils.format2(selectedDate,"yyyyMMdd");
                    detailCache.clear();
                    reloadPending = true;
                    loadReport(true);
                }
            }
        }
    };

    private com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener optionSelectListener = new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3) {
            // options1 is the row in hourOptions; -1 or the row already selected does nothing.
            if(options1 != -1 && options1 != selectedHourPos){
                selectedHourPos = options1;
                hour = hourOptions.get(selectedHourPos);
                detailCache.clear();
                reloadPending = true;
                loadReport(true);
            }
        }
    };

    /**
     * Packs the arguments as extras that initViews reads back: the channel goes under "type" and
     * indexCode under "dataChildIndex". A null hour puts the screen in date mode.
     */
    public static void start(Context context,String id,String storeName,String indexName,String date,String hour,String indexCode,String type,String channel,int reportType){
        Intent intent = new Intent(context, ReportIndexActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",indexName);
        intent.putExtra("storeName",storeName);
        intent.putExtra("date",date);
        intent.putExtra("hour",hour);
        intent.putExtra("index_type",type);
        intent.putExtra("dataChildIndex",indexCode);
        intent.putExtra("type",channel);
        intent.putExtra("reportType",reportType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_indexinfo;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        reportId = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        hour = getIntent().getStringExtra("hour");
        indexCode = getIntent().getStringExtra("dataChildIndex");
        indexType = getIntent().getStringExtra("index_type");
        channelType = getIntent().getStringExtra("type");
        storeName = getIntent().getStringExtra("storeName");
        indexName = getIntent().getStringExtra("name");
        // Defaults to 2 (subordinate view) when the extra is absent.
        reportType = getIntent().getIntExtra("reportType", 2);

        // With no hour extra, queries are by day and a date picker is built; otherwise the day
        // stays fixed and only an hour picker is offered, using options that initListeners fills.
        if(hour == null){
            //日期选择器初始化
            selectedDate = DateUtils.startOfHour(new Date());
            // today and selectedDate start out as the same start-of-hour instant.
            today = selectedDate;

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar is lenient, so a negative day rolls back into earlier months: launched on
            // 31 May, 31 - 39 = -8 gives 22 April, and the next line makes it 22 April 00:00.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 39);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            minDate = calendar.getTime();

            datePicker = new c_2(ReportIndexActivity.this, c_2.c.YEAR_MONTH_DAY_HOUR);
            datePicker.a(false);
            datePicker.a(2010, currentYear);
            datePicker.a(c_2.c.YEAR_MONTH_DAY);

            datePicker.a(dateSelectListener);
            iv_time.setImageResource(R.drawable.icon_calendar);
        }else{
            hourPicker = new com.bigkoo.pickerview.OptionsPickerView<String>(ReportIndexActivity.this);
            hourPicker.a(false);
            hourPicker.setOnoptionsSelectListener(optionSelectListener);
            iv_time.setImageResource(R.drawable.icon_clock);
        }

        teamButtons[0] = (RadioButton) findViewById(R.id.rbt_one);
        teamButtons[1] = (RadioButton) findViewById(R.id.rbt_two);
        teamButtons[2] = (RadioButton) findViewById(R.id.rbt_three);

        //判断渠道标识
        if (channelType.equals("pos") || channelType.equals("cash")) {
            divider3.setVisibility(View.GONE);
            llt_value3.setVisibility(View.GONE);
            tv_title4.setVisibility(View.GONE);
            reportAdapter = new IndexReportAdapter(this, true);
        }else{
            reportAdapter = new IndexReportAdapter(this, false);
        }

        ptrl_reports.setAdapter(reportAdapter);
        styleListView(ptrl_reports, 0, 0);

        // The summary becomes a second list header after the pull header, which is why row click
        // positions are offset by two.
        addListHeader(ptrl_reports, llt_summerias);

        ptrl_reports.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadReport(false);
            }
        });

        ptrl_reports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0 and 1 are the headers, so adapter rows are 2..getCount()+1. Only
                // ReportValue rows open a drill-down; other ValueBean rows are ignored.
                if(position > 1 && position <= reportAdapter.getCount() + 1){
                    // getItem takes the adapter index, so position 2 maps to row 0. The drill-down
                    // passes on the current date, hour and reportType.
                    ValueBean bean = (ValueBean) reportAdapter.getItem(position-2);
                    if(bean instanceof ReportValue){
                        ReportValue detail = (ReportValue) bean;
                        ReportActvity.start(ReportIndexActivity.this,detail.getOwnId(),
                                detail.getUserName(),date,hour,reportType);
                    }
                }
            }
        });

        indexPopup = new DropDownPopup(ReportIndexActivity.this);
        indexPopup.setListener(new DropDownPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Choosing the row that is already selected does nothing.
                if (selectedIndexPos != position) {
                    selectedIndexPos = position;
                    indexCode = indexList.get(selectedIndexPos).getIndexCode();
                    indexName = indexList.get(selectedIndexPos).getIndexName();
                    tv_headTitle.setText(String.format(indexHeadFormat, storeName, indexName));
                    bindIndexHeader();

                    // A cached detail is rebound with no network call; otherwise a full-screen
                    // load starts for the new indexCode.
                    if (detailCache.containsKey(indexCode)) {
                         bindReportDetail(detailCache.get(indexCode));
                    } else {
                        loadReport(true);
                        // Marks that the shown rows belong to the previous index, so a failed load
                        // blanks them instead of leaving them visible.
                        reloadPending = true;
                    }
                }
            }
        });
        indexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                llt_head.setBackgroundResource(R.drawable.shape_report_index_bg);
            }
        });

        // The initial check is made before the listener is attached, so it does not trigger a
        // rebind at startup.
        if(reportType == 2){
            sg_type.check(R.id.rb_subordinate);
        }else{
            sg_type.check(R.id.rb_team);
        }

        sg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId==R.id.rb_team) {
                    reportType = 1;
                }else{
                    reportType = 2;
                }
                // Rebinds from the cache only; on a cache miss applyReportDetail gets null and
                // shows the empty row (subordinate) or clears the list (team).
                applyReportDetail(detailCache.get(indexCode));
            }
        });

        // Checked before the listener is attached, matching selectedTeamIndex = 0.
        rg_types.check(R.id.rbt_one);
        rg_types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId==R.id.rbt_one) {
                    selectedTeamIndex = 0;
                }else if(checkedId==R.id.rbt_two){
                    selectedTeamIndex = 1;
                }else{
                    selectedTeamIndex = 2;
                }
                // Does nothing when indexCode has no cache entry, because bindTeamHead ignores
                // null.
                bindTeamHead(detailCache.get(indexCode));
            }
        });

        iv_time.setOnClickListener(this);
        llt_head.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The first load uses no full-screen progress; reloadPending is still true from its
        // initial value, so a failure here shows the empty state.
        loadReport(false);

        riskTimeFormat = getString(R.string.risk_time);
        dateSelectHint = getString(R.string.date_select);
        timeSelectHint = getString(R.string.time_select);
        indexMarkFormat = getString(R.string.reports_index_mark);
        unitFormat = getString(R.string.reports_units);
        indexHeadFormat = getString(R.string.reports_indexHead);

        tv_headTitle.setText(String.format(indexHeadFormat, storeName, indexName));
        tv_indexName.setText(indexName);

        //按小时查询时 填充小时选项
        if(hour != null){
            // Sixteen options, the strings "9" through "24"; selectedHourPos indexes this list and
            // hour takes the chosen string.
            for (int i = 9; i <= 24; i++) {
                hourOptions.add(String.valueOf(i));
            }
        }
    }

    @Override
    protected void onContentClick() {

    }

    /**
     * The full-screen flag only decides whether showLoading is called; the pull-to-refresh path
     * passes false.
     */
    private void loadReport(boolean showFullScreenProgress) {
        if (showFullScreenProgress) showLoading();
        // Every request shares reportCallback. The current date, hour and indexCode are sent.
        // A response is passed on only while its index is still the selected one.
        final String requestCode = indexCode;
        pendingReportCallback = new HttpCallback<ReportDetailBean>() {
            @Override
            public void onParsed(ReportDetailBean reportDetail) {
                // onParsed is forwarded even for stale responses, so row preparation always runs
                // on the parsed bean.
                reportCallback.onParsed(reportDetail);
            }

            @Override
            public void onSuccess(ReportDetailBean reportDetail) {
                if (TextUtils.equals(requestCode, indexCode)) reportCallback.onSuccess(reportDetail);
                else ptrl_reports.onRefreshComplete();
            }

            @Override
            public void onFailure(BaseBean error) {
                if (TextUtils.equals(requestCode, indexCode)) reportCallback.onFailure(error);
                else ptrl_reports.onRefreshComplete();
            }
        };
        SalesApi.getInstance().fetchReportsByBoard(this, reportId, date, hour, indexCode, indexType, channelType, pendingReportCallback);
    }

    private HttpCallback<ReportDetailBean> reportCallback = new HttpCallback<ReportDetailBean>() {
        @Override
        public void onParsed(ReportDetailBean reportDetail) {
            // Prepares every row for the adapter: each ReportValue in every team's body list and
            // in the level head body list gets concat() and adapter type 1.
            if (reportDetail != null) {
                //响应成功
                if (reportDetail.getTeamList() != null && reportDetail.getTeamList().size() > 0) {
                    //团队指标
                    for (ReportDetailBean.ReportTeam team : reportDetail.getTeamList()) {
                        if (team != null && team.getList()!=null && !team.getList().isEmpty()) {
                            //处理每个团队的数据源
                            for (ReportValue value : team.getList().getBodyList()) {
                                value.concat();
                                value.setAdapterType(1);
                            }
                        }
                    }
                }

                if (reportDetail.getLevelHead()!=null && !reportDetail.getLevelHead().isEmpty()) {
                    //下级战报
                    for (ReportValue value : reportDetail.getLevelHead().getBodyList()) {
                        value.concat();
                        value.setAdapterType(1);
                    }
                }
            }
        }

        @Override
        public void onSuccess(ReportDetailBean reportDetail) {
            if (reportDetail != null) {
                bindReportDetail(reportDetail);
                // Stored under the current indexCode, which equals the request's code because the
                // wrapper passes on only matching responses.
                detailCache.put(indexCode, reportDetail);
                llt_loading.hideLoading();
                ptrl_reports.onRefreshComplete();
                hideLoading();
                reloadPending = false;
            } else {
                // A null body counts as a failure with no error, so no error message is shown, but
                // the screen is still blanked if reloadPending is set.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(BaseBean error) {
            //响应错误
            if(reloadPending == true){
                // With no server update time available, the requested date and hour are shown
                // instead; the hour is empty in date mode.
                tv_refresh.setText(String.format(riskTimeFormat, date, hour == null ? "" : hour));
                bindSummary(null);
                showEmpty();
            }

            if (error != null) {
                showError(error.getCode(), error.getResultMsg(),false);
            }

            llt_loading.hideLoading();
            ptrl_reports.onRefreshComplete();
            hideLoading();
            reloadPending = false;
        }
    };

    //加载数据
    private void bindReportDetail(ReportDetailBean reportDetail) {
        // Shows the server's data update time, and the second format argument is left empty.
        tv_refresh.setText(String.format(riskTimeFormat, reportDetail.getDataUpdateTime(),""));

        if (reportDetail.getIndexList() != null && reportDetail.getIndexList().size() > 0) {
            tv_headTitle.setEnabled(true);
            // Later responses never replace the list, which keeps selectedIndexPos pointing at the
            // same entry.
            if (indexList.size() < 1) {
                //第一次请求 填充指标数据
                indexList.addAll(reportDetail.getIndexList());
                bindIndexHeader();
            }
        }
        // The team/subordinate switch appears only when team data exists.
        if (reportDetail.getTeamList() != null && reportDetail.getTeamList().size() > 0) {
            sg_type.setVisibility(View.VISIBLE);
        } else {
            sg_type.setVisibility(View.GONE);
        }

        bindSummary(reportDetail);
        applyReportDetail(reportDetail);
    }

    /**
     * reportType decides which section is bound; reportDetail may be null on a cache miss from the
     * segment listener.
     */
    private void applyReportDetail(ReportDetailBean reportDetail) {
        if(reportType == 2){
            tv_title.setText(R.string.reports_subordinate_title);
            rg_types.setVisibility(View.INVISIBLE);
            if (reportDetail != null && reportDetail.getLevelHead() != null && !reportDetail.getLevelHead().isEmpty()) {
                bindHeadTitles(reportDetail.getLevelHead());
                reportAdapter.setList(reportDetail.getLevelHead().getBodyList());
            }else{
                showEmpty();
            }
        }else{
            tv_title.setText(R.string.reports_team_title);
            rg_types.setVisibility(View.VISIBLE);
            if(reportDetail != null && reportDetail.getTeamList() != null && reportDetail.getTeamList().size() > 0) {
                rg_types.setVisibility(View.VISIBLE);
                bindTeamButtons(reportDetail);
                bindTeamHead(reportDetail);
            }else{
                // The team branch with no data clears the list with no placeholder row, unlike the
                // subordinate branch, which calls showEmpty.
                rg_types.setVisibility(View.INVISIBLE);
                reportAdapter.clear();
            }
        }
    }

    //填充团队指标的按钮
    private void bindTeamButtons(ReportDetailBean reportDetail) {
        List<ReportDetailBean.ReportTeam> teamList = reportDetail.getTeamList();
        int len = teamList.size();

        // For example, two team levels make buttons 0 and 1 visible with their level names and
        // hide button 2.
        for (int i = 0; i < teamButtons.length; i++) {
            if (i < len) {
                teamButtons[i].setText(teamList.get(i).getLevelName());
                teamButtons[i].setVisibility(View.VISIBLE);
            } else {
                teamButtons[i].setVisibility(View.GONE);
            }
        }
        // The check fires the rg_types listener, which resets selectedTeamIndex to 0 before the
        // following bindTeamHead call in applyReportDetail, so get(selectedTeamIndex) stays in
        // range.
        if (selectedTeamIndex >= len) {
            rg_types.check(R.id.rbt_one);
        }
    }

    //显示团队指标的数据
    private void bindTeamHead(ReportDetailBean reportDetail) {
        if (reportDetail != null && reportDetail.getTeamList() != null && reportDetail.getTeamList().size() > 0) {
            // selectedTeamIndex must be below the team list size; on the applyReportDetail path,
            // bindTeamButtons has already made sure of this.
            ReportHead head = reportDetail.getTeamList().get(selectedTeamIndex).getList();
            if (head != null && !head.isEmpty()) {
                bindHeadTitles(head);
                reportAdapter.setList(head.getBodyList());
            } else {
                showEmpty();
            }
        }
    }

    private void bindHeadTitles(ReportHead head) {
        // The four column titles come straight from the head, and the adapter rows are expected to
        // fill them in the same order.
        tv_title1.setText(head.getValue1());
        tv_title2.setText(head.getValue2());
        tv_title3.setText(head.getValue3());
        tv_title4.setText(head.getValue4());
    }

    //设置选中的指标的信息
    private void bindIndexHeader() {
        ReportDetailBean.ReportIndex selectedIndex = null;
        // On the first call the list is searched for indexCode, and the last match wins. With no
        // match the position stays -1 and both header texts are cleared.
        if (selectedIndexPos == -1) {
            for (int i = 0, len = indexList.size(); i < len; i++) {
                if (indexList.get(i).getIndexCode().equals(indexCode)) {
                    selectedIndex = indexList.get(i);
                    selectedIndexPos = i;
                }
            }
        } else {
            selectedIndex = indexList.get(selectedIndexPos);
        }

        if (selectedIndex != null) {
            tv_indexName.setText(Validator.orDash(selectedIndex.getIndexName()));
            if(!Validator.isEmptyOrNull(selectedIndex.getIndexRemark())){
                tv_indexMark.setText(String.format(indexMarkFormat,selectedIndex.getIndexRemark()));
            }else{
                tv_indexMark.setText("");
            }
        } else {
            tv_indexName.setText("");
            tv_indexMark.setText("");
        }
    }

    private void bindSummary(ReportDetailBean reportDetail) {
         // Only the first body row supplies the three summary values; each unit label combines the
         // head's column name with that row's unit.
         if(reportDetail != null && reportDetail.getIndexDataList() != null && !reportDetail.getIndexDataList().isEmpty()){
             ReportHead head = reportDetail.getIndexDataList();
             ReportValue detail = head.getBodyList().get(0);

             tv_unit.setText(String.format(unitFormat,head.getOneHeadName(),detail.getOneUnit()));
             tv_unit1.setText(String.format(unitFormat,head.getTwoHeadName(),detail.getTwoUnit()));
             tv_unit2.setText(String.format(unitFormat,head.getThreeHeadName(),detail.getThreeUnit()));

             tv_value.setText(detail.getOneData());
             tv_value1.setText(detail.getTwoData());
             tv_value2.setText(detail.getThreeData());
         }else{
             tv_unit.setText("");
             tv_unit1.setText("");
             tv_unit2.setText("");

             tv_value.setText("");
             tv_value1.setText("");
             tv_value2.setText("");
         }

         // The owner name is shown separately and cleared whenever no detail or owner is present.
         if(reportDetail != null && reportDetail.getOwn() != null){
             tv_name.setText(reportDetail.getOwn().getOwnName());
         }else{
             tv_name.setText("");
         }
    }


    private void showEmpty() {
        // Replaces all rows with a single SimpleRiskValue(0) placeholder.
        reportAdapter.clear();
        reportAdapter.addItem(new SimpleRiskValue(0));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.llt_head:
                // Opening the popup needs at least one index; its dismiss listener restores the
                // header background.
                if(indexPopup.isShowing()){
                    indexPopup.dismiss();
                }else{
                    if(indexList.size() > 0){
                        llt_head.setBackgroundResource(R.drawable.shape_report_index_popbg);
                        indexPopup.setItems(indexList, selectedIndexPos);
                        indexPopup.showFullWidth(llt_head);
                    }
                }
                break;
            case R.id.iv_time:
                // The same hour == null test as in initViews decides which picker was built, so
                // only the matching one is used here.
                if(hour == null){
                    //时间选择
                    if(datePicker.e()){
                        datePicker.f();
                    }else{
                        datePicker.a(dateSelectHint,selectedDate);
                    }
                }else{
                    if(hourPicker.e()){
                        hourPicker.f();
                    }else{
                        hourPicker.a(hourOptions, selectedHourPos);
                        hourPicker.a(timeSelectHint);
                    }
                }
                break;
            default:
                break;
        }
    }
}
