/*
 * Shows one user's sales report for a chosen day, or for one hour of that day, in two lists. The
 * top list holds risk and score groups and is filled only for daily reports. The main list shows
 * either the pos or the cash groups, depending on the segmented toggle. Picking a date or an hour
 * changes the query, sets reloadPending and calls loadData, and reportCallback then rebuilds the
 * three item lists and hands them to the adapters. initView must run before afterViewCreated,
 * because the date bounds, `today` and the adapters it sets up are used by the first load. Tapping
 * a row opens ReportIndexActivity with the current user, date, hour and reportType.
 */
package com.caldalor.sales.ui.data;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.c_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.model.base.ValueBean;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ReportBean;
import com.caldalor.sales.model.bean.ReportHead;
import com.caldalor.sales.model.bean.ReportValue;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.data.adapter.ReportAdapter;
import com.caldalor.sales.ui.data.adapter.ReportTitleAdapter;
import com.caldalor.sales.util.DateUtils;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.NoScrollListView;
import com.caldalor.sales.view.SegmentedGroup;
import com.caldalor.yyfqandroid.user.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyReportsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_return)
    ImageView iv_return;
    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;
    @BindView(R.id.iv_time)
    ImageView iv_time;
    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;
    @BindView(R.id.lv_reports)
    NoScrollListView lv_reports;
    @BindView(R.id.lv_summerias)
    NoScrollListView lv_summerias;
    @BindView(R.id.ptrl_reports)
    PullToRefreshScrollView ptrl_reports;
    @BindView(R.id.sg_type)
    SegmentedGroup sg_type;
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Calendar picker for the report date; the time selection listener below receives its chosen
     * Date.
     */
    private c_2 calendarPicker;
    /**
     * Each of the three lists holds a ReportHead followed directly by that head's body values, so
     * a list shows a group title and then its rows.
     */
    private ArrayList<ValueBean> cashItems = new ArrayList<>();
    /**
     * Filled in afterViewCreated with "9" through "24", 16 entries, so picker index 0 stands for
     * hour 9.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    private com.bigkoo.pickerview.OptionsPickerView<String> hourPicker;
    private ArrayList<ValueBean> posItems = new ArrayList<>();
    private ArrayList<ValueBean> riskItems = new ArrayList<>();
    private ReportAdapter reportAdapter;
    private String reportName;

    /**
     * True when the date or hour has just changed. A failed or empty response then clears the
     * lists, so data from the old query is not left on screen. A plain pull-to-refresh does not
     * set it, so a failed refresh keeps the current lists.
     */
    private boolean reloadPending = true;
    private ReportTitleAdapter summaryAdapter;
    private String userId;
    /**
     * Defaults to 2 and is replaced only by the "reportType" argument. It is passed through
     * unchanged to ReportIndexActivity.
     */
    private int reportType = 2;

    /**
     * Start of the current hour, taken in initView. Picked dates later than this are rejected.
     */
    private Date today;
    private Date selectedDate;
    /**
     * Midnight 39 days before today; picked days that start before this are rejected.
     */
    private Date earliestDate;
    /**
     * Midnight two days before today. Dates earlier than this hide the hour button, so hourly
     * reports can only be picked for recent days.
     */
    private Date hourLimitDate;
    private String selectedHour;
    /**
     * The date sent to the server as yyyyMMdd. It is also used as the refresh-time text when the
     * response carries no update time.
     */
    private String selectedDateText;
    private String refreshTimeFormat;
    private String datePickTitle;
    private String hourPickTitle;
    /**
     * -1 means the hour picker has no selection, which is also the state for a daily report.
     */
    private int selectedHourIndex = -1;
    /**
     * 0 shows posItems in the main list and 1 shows cashItems. It starts at 1 to match the rb_cash
     * button checked in initView.
     */
    private int currentType = 1;

    private c_2.b timeSelectListener = new c_2.b() {
        @Override
        public void a(Date date) {
            // Truncating to midnight lets a date picked late on the earliest day still pass the
            // earliestDate check.
            Date dayStart = DateUtils.startOfDay(date);
            // Both rejected cases only show a toast and leave the current query untouched.
            if (date.after(MyReportsFragment.this.today)) {
                MyReportsFragment.this.showToast("\u65e0\u6cd5\u67e5\u8be2\u5f53\u524d\u65f6\u95f4\u4e4b\u540e\u7684\u6218\u62a5\uff01");
            } else if (dayStart.before(MyReportsFragment.this.earliestDate)) {
                MyReportsFragment.this.showToast("\u65e0\u6cd5\u67e5\u8be2\u5f53\u524d\u65f6\u95f440\u5929\u4e4b\u524d\u7684\u6218\u62a5\uff01");
            } else if (MyReportsFragment.this.selectedHour != null || MyReportsFragment.this.selectedDate.after(date)
                    || MyReportsFragment.this.selectedDate.before(date)) {
                MyReportsFragment.this.selectedDate = date;
                // hourly reports are only offered for the last few days
                if (MyReportsFragment.this.selectedDate.before(MyReportsFragment.this.hourLimitDate)) {
                    MyReportsFragment.this.iv_time.setVisibility(View.GONE);
                } else {
                    MyReportsFragment.this.iv_time.setVisibility(View.VISIBLE);
                }
                MyReportsFragment.this.selectedDateText = DateUtils.format2(MyReportsFragment.this.selectedDate, "yyyyMMdd");
                // A new date always switches back to the daily report, so the hour selection is
                // cleared along with its picker index.
                MyReportsFragment.this.selectedHour = null;
                MyReportsFragment.this.selectedHourIndex = -1;
                MyReportsFragment.this.updateHeader();
                MyReportsFragment.this.reloadPending = true;
                MyReportsFragment.this.ptrl_reports.setRefreshing();
                MyReportsFragment.this.loadData();
            }
        }
    };

    private com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener hourSelectListener = new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int option1, int option2, int option3) {
            // Choosing the hour that is already selected, or no option, does nothing. Otherwise
            // the index maps through hourOptions, so index 5 becomes "14".
            if (option1 != -1 && option1 != MyReportsFragment.this.selectedHourIndex) {
                MyReportsFragment.this.selectedHourIndex = option1;
                MyReportsFragment.this.selectedHour = MyReportsFragment.this.hourOptions.get(MyReportsFragment.this.selectedHourIndex);
                MyReportsFragment.this.updateHeader();
                MyReportsFragment.this.reloadPending = true;
                MyReportsFragment.this.ptrl_reports.setRefreshing();
                MyReportsFragment.this.loadData();
            }
        }
    };

    private HttpCallback<ReportBean> reportCallback = new HttpCallback<ReportBean>() {
        // Links each body value to its head so row clicks can read board name, board code and
        // product type through getHead(). The value is also marked with adapter type 1, as opposed
        // to 0 for heads.
        private void bindHead(List<ReportValue> list, ReportHead head) {
            if (list != null) {
                for (ReportValue value : list) {
                    value.setHead(head);
                    value.setAdapterType(1);
                    value.concat();
                }
            }
        }

        @Override
        public void onFailure(BaseBean bean) {
            // When the query changed, stale rows are removed and the refresh time falls back to
            // the selected date and hour. When it did not change, only the pull-to-refresh spinner
            // is stopped and the old rows stay.
            if (MyReportsFragment.this.reloadPending) {
                MyReportsFragment.this.posItems.clear();
                MyReportsFragment.this.cashItems.clear();
                MyReportsFragment.this.riskItems.clear();
                MyReportsFragment.this.refreshLists();
                MyReportsFragment.this.showRefreshTime(null);
            } else {
                MyReportsFragment.this.ptrl_reports.onRefreshComplete();
            }
            // A null bean, which onSuccess passes for an empty body, resets the state without
            // showing an error message.
            if (bean != null) {
                MyReportsFragment.this.showError(bean.getCode(), bean.getResultMsg(), false);
            }
            MyReportsFragment.this.reloadPending = false;
        }

        @Override
        public void onParsed(ReportBean bean) {
            // Every head gets adapter type 0 and has its body values bound to it, whatever its
            // category.
            if (bean != null && bean.getList() != null) {
                for (ReportHead head : bean.getList()) {
                    head.setAdapterType(0);
                    if (!head.isScore() && !head.isRisk()) {
                        bindHead(head.getBodyList(), head);
                        continue;
                    }
                    bindHead(head.getBodyList(), head);
                }
            }
        }

        @Override
        public void onSuccess(ReportBean bean) {
            // A non-empty response replaces all three lists. An empty one clears them only when
            // the query changed, otherwise the previous rows stay visible.
            if (bean != null) {
                if (!bean.isEmpty()) {
                    MyReportsFragment.this.posItems.clear();
                    MyReportsFragment.this.cashItems.clear();
                    MyReportsFragment.this.riskItems.clear();
                    // the risk/score summary is only shown for daily reports
                    if (MyReportsFragment.this.selectedHour == null) {
                        for (ReportHead head : bean.getList()) {
                            if (!head.isEmpty() && (head.isRisk() || head.isScore())) {
                                MyReportsFragment.this.riskItems.add(head);
                                MyReportsFragment.this.riskItems.addAll(head.getBodyList());
                            }
                        }
                    }
                    // A head that is both pos and cash lands only in posItems, because of the
                    // continue.
                    for (ReportHead head : bean.getList()) {
                        if (!head.isEmpty()) {
                            if (head.isPos()) {
                                MyReportsFragment.this.posItems.add(head);
                                MyReportsFragment.this.posItems.addAll(head.getBodyList());
                                continue;
                            }
                            if (head.isCash()) {
                                MyReportsFragment.this.cashItems.add(head);
                                MyReportsFragment.this.cashItems.addAll(head.getBodyList());
                            }
                        }
                    }
                    MyReportsFragment.this.refreshLists();
                } else if (MyReportsFragment.this.reloadPending) {
                    MyReportsFragment.this.posItems.clear();
                    MyReportsFragment.this.cashItems.clear();
                    MyReportsFragment.this.riskItems.clear();
                    MyReportsFragment.this.refreshLists();
                }
                // Every non-null response ends the loading state through showRefreshTime and
                // resets reloadPending.
                MyReportsFragment.this.showRefreshTime(bean.getDataUpdateTime());
                MyReportsFragment.this.reloadPending = false;
            } else {
                onFailure(null);
            }
        }
    };

    /**
     * The bundle keys written here are the ones afterViewCreated reads back. An instance made
     * without arguments falls back to the logged-in user and the current time.
     */
    public static MyReportsFragment newInstance(String id, String name, String date, String hour, int reportType) {
        MyReportsFragment myReportsFragment = new MyReportsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("date", date);
        bundle.putString("hour", hour);
        bundle.putInt("reportType", reportType);
        myReportsFragment.setArguments(bundle);
        return myReportsFragment;
    }

    /**
     * The daily or hourly header format gets reportName inserted, and the tips line is shown only
     * for hourly reports.
     */
    private void updateHeader() {
        if (this.selectedHour == null) {
            this.tv_head.setText(String.format(getString(R.string.reports_days), this.reportName));
            this.tv_tips.setVisibility(View.GONE);
            return;
        }
        this.tv_head.setText(String.format(getString(R.string.reports_hours), this.reportName));
        this.tv_tips.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches fill the two placeholders of refreshTimeFormat. With no server time the text
     * is built from the selected date plus the hour, or an empty string for a daily report. The
     * method also hides the loading layout and stops the pull-to-refresh, so the screen always
     * leaves its loading state.
     */
    private void showRefreshTime(String updateTime) {
        if (this.tv_refresh.getVisibility() != View.VISIBLE) {
            this.tv_refresh.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(updateTime)) {
            this.tv_refresh.setText(String.format(this.refreshTimeFormat, this.selectedDateText,
                    this.selectedHour == null ? "" : this.selectedHour));
        } else {
            this.tv_refresh.setText(String.format(this.refreshTimeFormat, updateTime, ""));
        }
        this.llt_loading.hideLoading();
        this.ptrl_reports.onRefreshComplete();
    }

    private void loadData() {
        // A null selectedHour asks for the daily report; otherwise the report for that hour of
        // selectedDateText is requested.
        SalesApi.getInstance().fetchReports(this.activity, this.userId, this.selectedDateText, this.selectedHour, this.reportCallback);
    }

    /**
     * The summary list always gets riskItems. The main list gets whichever of pos or cash the
     * toggle currently selects.
     */
    private void refreshLists() {
        this.summaryAdapter.setItems(this.riskItems);
        if (this.currentType == 0) {
            this.reportAdapter.setItems(this.posItems);
        } else {
            this.reportAdapter.setItems(this.cashItems);
        }
    }

    @Override
    protected void initView(View view) {
        // today and selectedDate start as the same Date object, and the time listener later
        // replaces selectedDate instead of changing it.
        this.selectedDate = DateUtils.startOfHour(new Date());
        this.today = this.selectedDate;
        Calendar instance = Calendar.getInstance();
        instance.setTime(this.selectedDate);
        int year = instance.get(Calendar.YEAR);
        // Day-of-month arithmetic relies on Calendar's lenient rollover: a day of 5 minus 39 gives
        // -34, which moves back into an earlier month. Only the hour is then zeroed, so minutes
        // and seconds stay as startOfHour left them.
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - 39);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        this.earliestDate = instance.getTime();
        instance = Calendar.getInstance();
        instance.setTime(DateUtils.startOfDay(new Date()));
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - 2);
        this.hourLimitDate = instance.getTime();
        this.calendarPicker = new c_2(getActivity(), c_2.c.YEAR_MONTH_DAY_HOUR);
        this.calendarPicker.a(false);
        // The year range runs from 2010 to the current year.
        this.calendarPicker.a(2010, year);
        this.calendarPicker.a(c_2.c.YEAR_MONTH_DAY);
        this.calendarPicker.a(this.timeSelectListener);
        this.hourPicker = new com.bigkoo.pickerview.OptionsPickerView(this.activity);
        this.hourPicker.a(false);
        this.hourPicker.setOnoptionsSelectListener(this.hourSelectListener);
        this.reportAdapter = new ReportAdapter(this.activity);
        this.lv_reports.setAdapter(this.reportAdapter);
        attachEmptyView(this.lv_reports, 0, R.string.empty_commons);
        // Both list click handlers cast the adapter item to ReportValue and use the head bound to
        // it in reportCallback. They forward the current date, hour and reportType, so the detail
        // screen shows the same query.
        this.lv_reports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ReportValue reportValue = (ReportValue) MyReportsFragment.this.reportAdapter.getItem(position);
                ReportHead head = reportValue.getHead();
                ReportIndexActivity.start(MyReportsFragment.this.activity, MyReportsFragment.this.userId, head.getBoardName(), reportValue.getOneData(),
                        MyReportsFragment.this.selectedDateText, MyReportsFragment.this.selectedHour, reportValue.getIndexCode(), head.getBoardCode(), head.getProductType(),
                        reportType);
            }
        });
        this.summaryAdapter = new ReportTitleAdapter(this.activity);
        this.lv_summerias.setAdapter(this.summaryAdapter);
        this.lv_summerias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ReportValue reportValue = (ReportValue) MyReportsFragment.this.summaryAdapter.getItem(position);
                ReportHead head = reportValue.getHead();
                ReportIndexActivity.start(MyReportsFragment.this.activity, MyReportsFragment.this.userId, head.getBoardName(), reportValue.getOneData(),
                        MyReportsFragment.this.selectedDateText, MyReportsFragment.this.selectedHour, reportValue.getIndexCode(), head.getBoardCode(), head.getProductType(),
                        reportType);
            }
        });
        // Pull-down reloads the same query without setting reloadPending, so on failure the
        // current rows are kept. Pull-up does nothing.
        this.ptrl_reports.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                MyReportsFragment.this.loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
            }
        });
        // The default is checked before the listener is attached, so this initial check does not
        // trigger a list swap.
        this.sg_type.check(R.id.rb_cash);
        this.sg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_pos) {
                    MyReportsFragment.this.currentType = 0;
                    MyReportsFragment.this.reportAdapter.setItems(MyReportsFragment.this.posItems);
                    return;
                }
                MyReportsFragment.this.currentType = 1;
                MyReportsFragment.this.reportAdapter.setItems(MyReportsFragment.this.cashItems);
            }
        });
        this.iv_calendar.setOnClickListener(this);
        this.iv_time.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myreports;
    }

    @Override
    protected void afterViewCreated() {
        // Without arguments the logged-in user is shown and the return button stays hidden.
        if (getArguments() == null) {
            this.userId = UserInfo.getInstance().getUid();
            this.reportName = UserInfo.getInstance().getName();
            Calendar instance = Calendar.getInstance();
            instance.setTime(this.today);
            // before 10 o'clock the previous day's daily report is shown
            if (instance.get(Calendar.HOUR_OF_DAY) < 10) {
                instance.add(Calendar.DAY_OF_MONTH, -1);
                this.selectedHour = null;
                this.selectedDateText = DateUtils.format2(instance.getTime(), "yyyyMMdd");
            } else {
                this.selectedHour = String.valueOf(instance.get(Calendar.HOUR_OF_DAY));
                this.selectedDateText = DateUtils.format2(this.today, "yyyyMMdd");
            }
        } else {
            this.userId = getArguments().getString("id");
            this.reportName = getArguments().getString("name");
            this.selectedDateText = getArguments().getString("date");
            this.selectedHour = getArguments().getString("hour");
            // When opened with arguments, selectedDate is left at the current hour, so the
            // calendar picker opens there rather than on the passed date.
            this.reportType = getArguments().getInt("reportType");
            this.iv_return.setVisibility(View.VISIBLE);
            this.iv_return.setOnClickListener(this);
        }
        // The first load is marked as a query change, so a failure shows the empty lists and the
        // fallback refresh time.
        this.reloadPending = true;
        loadData();
        this.refreshTimeFormat = getString(R.string.reports_time);
        this.datePickTitle = getString(R.string.date_select);
        this.hourPickTitle = getString(R.string.time_select);
        updateHeader();
        // Builds the hour picker choices after the first request has been sent.
        for (int i = 9; i <= 24; i++) {
            this.hourOptions.add(String.valueOf(i));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // The two picker buttons mirror each other. Each first calls e() and, if it returns true,
        // f() on the other picker, then does the same on its own picker and returns if so. Only
        // otherwise is its own picker given the current selection and title.
        switch (view.getId()) {
            case R.id.iv_return:
                this.activity.finish();
                return;
            case R.id.iv_time:
                if (this.calendarPicker.e()) {
                    this.calendarPicker.f();
                }
                if (this.hourPicker.e()) {
                    this.hourPicker.f();
                    return;
                }
                // The hour picker receives the 9 to 24 list with the current index, which is -1
                // when no hour is selected.
                this.hourPicker.a(this.hourOptions, this.selectedHourIndex);
                this.hourPicker.a(this.hourPickTitle);
                return;
            case R.id.iv_calendar:
                if (this.hourPicker.e()) {
                    this.hourPicker.f();
                }
                if (this.calendarPicker.e()) {
                    this.calendarPicker.f();
                    return;
                }
                this.calendarPicker.a(this.datePickTitle, this.selectedDate);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
