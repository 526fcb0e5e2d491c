/*
 * Hosts a pager of contract lists for one contract type at a time and turns each filter the user
 * picks into a ContractFilterEvent posted on the default EventBus, which every page receives.
 * Startup fetches the contract types through SalesApi. On a valid reply the first type is
 * selected: this builds the pager on first use, resets keyword, dates and status, and posts the
 * type itself. Later picks from the type popup, the status drop-down behind the last tab, the date
 * popup and the search box each post an event carrying only their own field. selectType must run
 * before the pager titles or the status popup are used, because both read codeList and
 * moreCodeList.
 */
package com.caldalor.sales.ui.contract;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.DropdownAdapter;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.common.ContractFilterEvent;
import com.caldalor.sales.common.ListRefreshEvent;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ContractTypeBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.util.DateUtils;
import com.caldalor.sales.view.CalendarPopWindow;
import com.caldalor.sales.view.ContractsTabStrip;
import com.caldalor.sales.view.DropDownPopup;
import com.caldalor.sales.view.FilterPopup;
import com.caldalor.sales.view.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractsActivity extends BaseActivity {

    @BindView(R.id.vp_contracts)
    ViewPager viewPager;

    @BindView(R.id.edt_search)
    EditText edt_search;

    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;

    @BindView(R.id.tabs)
    ContractsTabStrip tabStrip;

    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;

    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;

    @BindView(R.id.rlt_head)
    RelativeLayout rlt_head;

    /**
     * Type list opened by tapping the header; it is refilled from contractTypes each time it
     * opens.
     */
    private FilterPopup filterPopup;
    private ContractPagerAdapter pagerAdapter;
    /**
     * Lists moreCodeList, the statuses beyond the four fixed tabs, and reports the picked index to
     * statusListener.
     */
    private DropDownPopup statusPopup;
    /**
     * Built in initViews with a range of the last 30 days; the header icon opens it and selectType
     * clears its selection.
     */
    private CalendarPopWindow datePicker;

    /**
     * 最多显示的tab数量
     */
    private final int maxTabCount = 5;

    /**
     * 超出展示范围的Tab的起始下标
     */
    private final int moreTabStart = maxTabCount - 1;

    // “更多”tab中的合同状态列表
    private ArrayList<ContractTypeBean.CodeListEntity> moreCodeList = new ArrayList<>();
    // 顶部下拉列表的水平偏移
    private int popupOffsetX = 0;
    // 顶部下拉列表的宽度
    private int popupWidth = 0;
    // “更多”tab中选中的合同状态下标
    private int selectedStatusIndex = -1;
    // 所有合同类型
    private ArrayList<ContractTypeBean> contractTypes = new ArrayList<>();
    // 当前合同类型的状态列表
    private ArrayList<ContractTypeBean.CodeListEntity> codeList;
    // 当前选中的合同类型下标
    private int selectedTypeIndex = -1;
    // 搜索关键词
    private String searchKeyword = "";
    // 起始日期
    private Date startDate;
    // 结束日期
    private Date endDate;

    /**
     * 监听日期选择，日期变化时发送筛选事件
     */
    private CalendarPopWindow.OnDatesSelectedListener datePickListener = new CalendarPopWindow.OnDatesSelectedListener() {
        @Override
        public void onDatesSelected(ArrayList<Date> dates) {
            // Two or more dates are read as a range from the first two entries, one date as a
            // single-day range, and none clears the range. An event is posted only when the range
            // differs from startDate and endDate, but clearing always posts.
            int size = dates.size();
            if (size > 1) {
                boolean changed;
                // Both orders are compared so that picking the later day first still matches the
                // stored range; e.g. with start on day 3 and end on day 10, picks [day 10, day 3]
                // count as unchanged and post nothing.
                if (dates.get(0).before(dates.get(1))) {
                    changed = !(DateUtils.isSameDay(dates.get(0), startDate) && DateUtils.isSameDay(dates.get(1), endDate));
                } else {
                    changed = !(DateUtils.isSameDay(dates.get(1), startDate) && DateUtils.isSameDay(dates.get(0), endDate));
                }
                if (changed) {
                    // 先点的可能是较晚的一天, 起止按先后排
                    startDate = dates.get(0).before(dates.get(1)) ? dates.get(0) : dates.get(1);
                    endDate = dates.get(0).before(dates.get(1)) ? dates.get(1) : dates.get(0);
                    // Only the date arguments are set; null type, keyword and status make the
                    // fragment take its date branch.
                    postFilterEvent(null,
                            DateUtils.format2(startDate, "yyyyMMdd"),
                            DateUtils.format2(endDate, "yyyyMMdd"),
                            null, null);
                }
            } else if (size == 1) {
                if (!(DateUtils.isSameDay(dates.get(0), startDate) && DateUtils.isSameDay(dates.get(0), endDate))) {
                    startDate = dates.get(0);
                    endDate = dates.get(0);
                    postFilterEvent(null,
                            DateUtils.format2(startDate, "yyyyMMdd"),
                            DateUtils.format2(endDate, "yyyyMMdd"),
                            null, null);
                }
            } else {
                startDate = null;
                endDate = null;
                // Empty strings reach the fragment's date branch as well and clear its date
                // filter.
                postFilterEvent(null, "", "", null, null);
            }
            // If the search box was emptied without running a search, this writes the applied
            // keyword back into it.
            setEdit(null);
        }
    };

    /**
     * Picking a status sets selectedStatusIndex, which raises the adapter count from 4 to 5 and so
     * exposes the fifth page; only the page numbered 5 applies the posted status code.
     */
    private DropDownPopup.ItemSelectListener statusListener = new DropDownPopup.ItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
            // Picking the status already selected does nothing, so no duplicate reload is posted.
            if (position != selectedStatusIndex) {
                selectedStatusIndex = position;
                tabStrip.setTabTitle(moreCodeList.get(selectedStatusIndex).getStatusName(), R.drawable.arrow_down);
                // The count must grow before setCurrentItem(moreTabStart), because index 4 does
                // not exist while only four pages are shown.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(moreTabStart);
                // Indexes moreCodeList, not codeList; e.g. with seven statuses, position 0 is
                // codeList entry 4.
                postFilterEvent(null, null, null, null, moreCodeList.get(selectedStatusIndex).getStatusCode());
                setEdit(null);
            }
        }
    };

    /**
     * Picking the type already shown is ignored; any other type resets every filter through
     * selectType.
     */
    private FilterPopup.FilterSelectListener filterListener = new FilterPopup.FilterSelectListener() {
        @Override
        public void onFilterSelected(int position) {
            if (position != selectedTypeIndex) {
                selectType(position);
            }
        }
    };

    /**
     * 拦截“更多”tab的点击，弹出状态列表
     */
    private ContractsTabStrip.TabClickInterceptor tabClickInterceptor = new ContractsTabStrip.TabClickInterceptor() {
        @Override
        public boolean intercept(int position) {
            // A click on tab index 4 toggles the status popup instead of switching pages when no
            // status has been chosen yet or that tab is already current; any other click returns
            // false and the strip switches pages normally.
            if (position == moreTabStart && (selectedStatusIndex == -1 || viewPager.getCurrentItem() == moreTabStart)) {
                if (statusPopup.isShowing()) {
                    statusPopup.dismiss();
                } else {
                    statusPopup.setItems(moreCodeList, selectedStatusIndex);
                    tabStrip.setTabTitle(null, R.drawable.arrow_up_blue);
                    statusPopup.showWithWidth(tabStrip, popupWidth, popupOffsetX, 0);
                }
                // Returning true consumes the click so the pager does not move.
                return true;
            }
            return false;
        }
    };

    private HttpCallback<ArrayList<ContractTypeBean>> contractTypeCallback = new HttpCallback<ArrayList<ContractTypeBean>>() {
        // Rejects a null or empty reply and any type with fewer than maxTabCount (5) statuses,
        // because pages read codeList entries 0 to 3 and pager titles read up to entry 4.
        private boolean isValidList(ArrayList<ContractTypeBean> contractTypes) {
            if (contractTypes == null || contractTypes.isEmpty()) return false;
            boolean valid = true;
            for (ContractTypeBean bean : contractTypes) {
                if (bean.getCodeList() == null || bean.getCodeList().size() < maxTabCount) {
                    // 产品数据不完整，可能导致崩溃
                    valid = false;
                    break;
                }
            }
            return valid;
        }

        @Override
        public void onFailure(BaseBean bean) {
            // Also reached for replies that fail validation, where only the code is set.
            showError(bean.getCode(), bean.getResultMsg(), true);
        }

        @Override
        public void onSuccess(ArrayList<ContractTypeBean> result) {
            if (isValidList(result)) {
                // Types are appended only here, and selectType(0) then reads them by index.
                contractTypes.addAll(result);
                selectType(0);
                llt_loading.hideLoading();
            } else {
                BaseBean bean = new BaseBean();
                // A reply that fails validation goes through onFailure with a locally built bean
                // carrying code -2.
                bean.setCode(-2);
                onFailure(bean);
            }
        }
    };

    /**
     * Switches to the type at position and resets every other filter: status, keyword, dates and
     * calendar selection.
     */
    private void selectType(int position) {
        selectedTypeIndex = position;
        codeList = contractTypes.get(selectedTypeIndex).getCodeList();
        tv_headTitle.setText(contractTypes.get(selectedTypeIndex).getText());
        selectedStatusIndex = -1;
        searchKeyword = "";
        startDate = null;
        endDate = null;
        // Setting empty text triggers the TextWatcher, which hides the cancel icon.
        edt_search.setText(searchKeyword);
        datePicker.clearSelection();

        // The adapter and its five fragments are created once, for the first type; later types
        // reuse them and only refresh titles and count.
        if (viewPager.getAdapter() == null) {
            pagerAdapter = new ContractPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // A limit of 5 covers every page, so none is torn down while swiping between them.
            viewPager.setOffscreenPageLimit(maxTabCount);
            tabStrip.setViewPager(viewPager);
            tabStrip.setTabTitle(null, R.drawable.arrow_down);
            tabStrip.setTabClickIntercepter(tabClickInterceptor);
        }
        // selectedStatusIndex was just reset to -1, so this shrinks the pager back to four pages
        // and titles are re-read from the new codeList.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        tabStrip.notifyDataSetChanged();
        tabStrip.setTabTitle(getString(R.string.str_filter), R.drawable.arrow_down);
        // Posting the type makes each page reset its own filters and choose its status from its
        // page number.
        postFilterEvent(contractTypes.get(selectedTypeIndex), null, null, null, null);

        // Rebuilt from the new codeList; e.g. seven statuses give moreCodeList entries 4, 5 and 6.
        buildMoreCodes();
    }

    public ContractsActivity() {
        super();
    }

    /**
     * The parameter order differs from the ContractFilterEvent constructor, which takes the dates
     * first. Callers pass null for fields that did not change, because the fragment tells which
     * filter changed by which fields are set.
     */
    private void postFilterEvent(ContractTypeBean bean, String startDate, String endDate, String search, String statusCode) {
        ContractFilterEvent event = new ContractFilterEvent(startDate, endDate, bean, statusCode, search);
        EventBus.getDefault().post(event);
    }

    /**
     * 更多状态筛选
     */
    private void buildMoreCodes() {
        // Cleared first so that switching types does not keep statuses from the previous type.
        moreCodeList.clear();
        for (int i = moreTabStart; i < codeList.size(); i++) {
            moreCodeList.add(codeList.get(i));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A search runs on the search, done or enter action, and only when the text differs from
        // the keyword last applied, so repeating the same search posts nothing.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean isHandled = false;
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE) && !searchKeyword.equals(edt_search.getText().toString())) {
                    searchKeyword = edt_search.getText().toString();
                    // When the keyword is unchanged, isHandled stays false and the editor's
                    // default handling runs.
                    isHandled = true;
                    postFilterEvent(null, null, null, searchKeyword, null);
                    hideKeyboard();
                }

                return isHandled;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel icon is shown exactly while the box has text.
                if (TextUtils.isEmpty(edt_search.getText().toString())) {
                    iv_cancel.setVisibility(View.GONE);
                } else {
                    iv_cancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // The calendar allows picks from 30 days before now up to now; e.g. opened on day 40 of
        // the year, the earliest selectable day is day 10.
        Date maxDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(maxDate);
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        Date minDate = calendar.getTime();
        datePicker = new CalendarPopWindow.CalendarBuilder(this).setSelectionMode2(3)
                .setMinDate(minDate).setMaxDate(maxDate).build();
        datePicker.setListener(datePickListener);

        statusPopup = new DropDownPopup(this, DropDownPopup.PopupStyle.ROUND);
        statusPopup.setListener(statusListener);
        filterPopup = new FilterPopup(this);
        filterPopup.setAdapter(new DropdownAdapter(this));
        filterPopup.setListener(filterListener);
        // Popup width and offset need the strip's measured width, so they are computed on the
        // first layout pass and the listener then removes itself; e.g. a 1080 px strip and a 300
        // px popup give an offset of 750 px, leaving 30 px at the right edge.
        tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                popupWidth = getResources().getDimensionPixelSize(R.dimen.contracts_drop_width);
                popupOffsetX = tabStrip.getWidth() - popupWidth - 30;
                // Before Jelly Bean only the older method name exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contracts;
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
    protected void initListeners() {
        // Registration lets setEdit receive the ListRefreshEvent that a page posts when it is
        // pulled.
        EventBus.getDefault().register(this);
        // The reply goes to contractTypeCallback, which selects the first type or shows an error.
        SalesApi.getInstance().initContract(this, contractTypeCallback);
    }

    @Override
    protected void onContentClick() {
    }

    @OnClick(R.id.iv_return)
    void onBack() {
        finish();
    }

    @OnClick(R.id.iv_date)
    void onCalendarClick() {
        datePicker.showAsDropDown(rlt_head);
    }

    @OnClick(R.id.iv_cancel)
    void onCancelClick() {
        // Clearing the text only hides the cancel icon; no search is posted, so the applied
        // keyword stays until a new search action.
        edt_search.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initListeners.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rlt_head)
    void onHeadClick() {
        // Closes the other two popups before toggling the type list, so at most one of them is
        // open.
        if (statusPopup.isShowing()) {
            statusPopup.dismiss();
        }
        if (datePicker.isShowing()) {
            datePicker.dismiss();
        }
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            filterPopup.setItems(contractTypes);
            // Opens with the current type marked.
            filterPopup.showAt(rlt_head, selectedTypeIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEdit(ListRefreshEvent event) {
        if (TextUtils.isEmpty(edt_search.getText().toString())) {
            if (TextUtils.isEmpty(searchKeyword)) {
                iv_cancel.setVisibility(View.GONE);
            } else {
                edt_search.setText(searchKeyword);
                edt_search.setSelection(searchKeyword.length());
                iv_cancel.setVisibility(View.VISIBLE);
                iv_cancel.setImageResource(R.drawable.icon_cancel);
            }
        }else {
            iv_cancel.setVisibility(View.VISIBLE);
            iv_cancel.setImageResource(R.drawable.icon_cancel);
        }

    }

    /**
     * Holds five pages created up front with page numbers 1 to 5. The count is four until a
     * drop-down status is chosen, which exposes the fifth page.
     */
    private class ContractPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<ContractsFragment> fragments;

        public ContractPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(ContractsFragment.newInstance(1));
            fragments.add(ContractsFragment.newInstance(2));
            fragments.add(ContractsFragment.newInstance(3));
            fragments.add(ContractsFragment.newInstance(4));
            fragments.add(ContractsFragment.newInstance(5));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from codeList by position, so codeList must be set and hold at least
            // five entries, which isValidList checks for every type.
            return codeList.get(position).getStatusName();
        }

        @Override
        public int getCount() {
            return selectedStatusIndex == -1 ? maxTabCount - 1 : maxTabCount;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

    }

}
