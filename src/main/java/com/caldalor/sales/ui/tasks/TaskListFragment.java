/*
 * Shows paged work-order lists for three status tabs, plus a search mode kept as tab 0, all
 * through one shared adapter. Per-tab arrays indexed by tab number hold the page, server total,
 * cached items and load flags. loadTasks sends a request with that tab's own TaskCallback, and the
 * callback writes the reply into the adapter and cache and picks the pull mode. A month filter
 * resets every tab. Event-bus status messages invalidate a tab and switch to it, and each resume
 * refreshes the new-task dot. The cache lists are created in initMonths, so it must run before
 * anything indexes workOrdersByTab.
 */
package com.caldalor.sales.ui.tasks;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseFragment;
import com.caldalor.sales.common.StatusMessage;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.TaskListBean;
import com.caldalor.sales.model.bean.TaskListBean.WorkOrderResp;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.tasks.adapter.TaskListAdapter;
import com.caldalor.sales.view.DropDownPopup;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.SegmentedGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.llt_loading)
    LoadingLayout   llt_loading;
    @BindView(R.id.rlt_search)
    RelativeLayout  rlt_search;
    @BindView(R.id.llt_tabs)
    LinearLayout    llt_tabs;
    @BindView(R.id.ptrl_tasks)
    PullToRefreshListView ptrl_tasks;
    @BindView(R.id.edt_search)
    EditText        edt_search;
    @BindView(R.id.tv_months)
    TextView tv_months;
    @BindView(R.id.iv_searchAction)
    ImageView iv_searchAction;
    @BindView(R.id.iv_dot)
    ImageView iv_dot;
    @BindView(R.id.sg_types)
    SegmentedGroup  sg_types;

    /**
     * One adapter serves every tab. Switching tabs swaps its contents from workOrdersByTab, and
     * tab 0 (search) is never cached there.
     */
    private TaskListAdapter taskAdapter;


    /**各分类数据及页码*/
    private ArrayList<ArrayList<WorkOrderResp>> workOrdersByTab = new ArrayList<ArrayList<WorkOrderResp>>();
    /**
     * pageIndexes holds the 1-based page last asked for, per tab. It is reset to 1 when a reply
     * should replace the list, and raised by one for each pull-up.
     */
    private int[] pageIndexes = { 1, 1, 1, 1 };
    /**
     * The server total is compared with the adapter count to decide whether pull-up paging stays
     * enabled.
     */
    private long[] totalCounts = { 0, 0, 0, 0 };
    /**
     * loadedTabs means the cached list can be shown without a fetch. requestedTabs means the tab
     * was fetched at least once, which selects the full-screen loader over the dialog loader.
     */
    private boolean[] loadedTabs = {false, false, false, false};
    private boolean[] requestedTabs = {false, false, false, false};

    private ArrayList<TextItem> months = new ArrayList<TextItem>();
    /**
     * -1 matches no position, so the first pick of any month, "all" included, triggers a load.
     */
    private int selectedMonthIndex = -1;
    /**
     * An empty monthCode means no month filter. It is only sent for the status tabs, never for
     * search.
     */
    private String monthCode = "";
    private String keyword = "";

    /**
     * Starts at 1 to match rb_processing, which initView checks. previousTab remembers the tab
     * that search was opened from.
     */
    private int currentTab = 1;
    private int previousTab = 1;


    private DropDownPopup monthPopup;

    /**
     * Computed after layout so the popup's right edge lines up with llt_tabs. For example, tabs
     * 1080 px wide and a popup 300 px wide give an offset of 780.
     */
    private int popupOffsetX = 0;
    private int popupWidth = 0;

    /**
     * Set before a load that should replace the list. If that load fails, the list is emptied
     * rather than left showing old results, and every reply clears the flag.
     */
    private boolean pendingRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_lists;
    }

    /**
     * 初始化月份
     */
    private void initMonths() {
        // "All" is inserted at index 0 after the twelve months, so a list index equals its month
        // number, e.g. index 5 has key "5".
        String monthFormat = activity.getString(R.string.task_months);
        for(int i = 1; i <= 12; i++) {
            months.add(new TextItem(String.valueOf(i), String.format(monthFormat, i)));
        }
        months.add(0, new TextItem("", getString(R.string.all)));

        //初始化各分类list
        workOrdersByTab.add(new ArrayList<WorkOrderResp>());
        // One list per tab index 0..3. Index 0 stays unused because search results are not cached.
        workOrdersByTab.add(new ArrayList<WorkOrderResp>());
        workOrdersByTab.add(new ArrayList<WorkOrderResp>());
        workOrdersByTab.add(new ArrayList<WorkOrderResp>());
    }


    @Override
    protected void initView(View contentView) {

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only when the text differs from the active keyword, so submitting the same
                // text again does nothing. Returning false otherwise leaves the key to default
                // handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) && !keyword.equals(edt_search.getText().toString())) {
                    keyword = edt_search.getText().toString();
                    // Page 1 makes onSuccess replace the list instead of appending to it.
                    pageIndexes[currentTab] = 1;
                    hideKeyboard();
                    pendingRefresh = true;
                    loadTasks(true);
                    return true;
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // The action icon is shown only while the edited text differs from the keyword
                // last searched.
                if(keyword.equals(edt_search.getText().toString())) {
                    iv_searchAction.setVisibility(View.GONE);
                } else {
                    iv_searchAction.setVisibility(View.VISIBLE);
                }
            }
        });

        // attachEmptyView is given the inner list, since the pull-to-refresh wrapper is not itself
        // the AbsListView.
        setupListView(ptrl_tasks, R.dimen.store_list_divider_height);
        attachEmptyView((AbsListView) ptrl_tasks.getRefreshableView(), 0, R.string.empty_commons);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        ((ListView) ptrl_tasks.getRefreshableView()).setPadding(margin, margin, margin, margin);
        ptrl_tasks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1. Pull-up asks for the next page, and onFailure
                // steps the index back if that page fails.
                pageIndexes[currentTab] = 1;
                loadTasks(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndexes[currentTab]++;
                loadTasks(false);
            }
        });
        ptrl_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是下拉刷新的头部; 搜索时 (页签 0) 按进入搜索前的页签打开
                WorkOrderResp task = (WorkOrderResp) taskAdapter.getItem(position - 1);
                TaskDetailActivity.start(activity, task.getId(), currentTab == 0 ? previousTab : currentTab);
            }
        });
        taskAdapter = new TaskListAdapter(activity);
        // The view type must follow currentTab. reloadCurrentTab updates it on each tab change.
        taskAdapter.setViewType(currentTab);
        ptrl_tasks.setAdapter(taskAdapter);

        // The check is made before the listener is attached, so it does not call reloadCurrentTab.
        // The first load comes from afterViewCreated instead.
        sg_types.check(R.id.rb_processing);
        sg_types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_processing) {
                    currentTab = 1;
                } else if(checkedId == R.id.rb_closed) {
                    currentTab = 2;
                } else {
                    currentTab = 3;
                }
                reloadCurrentTab();
            }
        });

        monthPopup = new DropDownPopup(activity, DropDownPopup.PopupStyle.ROUND);
        monthPopup.setListener(monthSelectListener);
        // The width of llt_tabs is only known after layout, so the offset is computed once and the
        // listener then removes itself. Older platform levels only have the deprecated removal
        // method.
        llt_tabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                popupWidth = activity.getResources().getDimensionPixelSize(R.dimen.task_month_pop_width);
                popupOffsetX = llt_tabs.getWidth() - popupWidth;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    llt_tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    llt_tabs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


        contentView.findViewById(R.id.rlt_newTask).setOnClickListener(this);
        contentView.findViewById(R.id.iv_search).setOnClickListener(this);
        contentView.findViewById(R.id.iv_searchAction).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.iv_return).setOnClickListener(this);
        tv_months.setOnClickListener(this);
    }

    @Override
    protected void afterViewCreated() {
        // Tab 1 is marked loaded before its first request is sent. initMonths runs after the
        // request has been issued.
        loadedTabs[currentTab] = true;
        loadTasks(false);
        initMonths();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                toggleSearch(true);
                break;
            case R.id.iv_searchAction:
                // Clearing the field only changes the icon through the TextWatcher. The keyword
                // and the list stay as they are until a new search is submitted.
                edt_search.setText("");
                break;
            case R.id.iv_return:
                activity.finish();
                break;

            case R.id.rlt_newTask:
                NewTaskActivity.start(activity);
                break;

            case R.id.tv_months:
                if(monthPopup.isShowing()) {
                    monthPopup.dismiss();
                } else {
                    // The current selection is passed in so the popup can mark it.
                    monthPopup.setItems(months, selectedMonthIndex);
                    monthPopup.showWithWidth(llt_tabs, popupWidth, popupOffsetX, 0);
                }
                break;
            case R.id.tv_cancel:
                toggleSearch(false);
                break;
            default: break;
        }
    }

    /** One callback a tab, so that a reply knows the tab it was asked for. */
    private TaskCallback[] taskCallbacks = { new TaskCallback(0), new TaskCallback(1), new TaskCallback(2), new TaskCallback(3) };

    /**
     * Each instance is fixed to one tab. dropped() ignores replies once the user has moved to
     * another tab, so after it returns false, currentTab equals tab.
     */
    private class TaskCallback extends HttpCallback<TaskListBean> {
        /**
         * Inserted between the kept ends of each customer mobile in onParsed.
         */
        private String mask = "****";
        private final int tab;

        TaskCallback(int tab) {
            this.tab = tab;
        }

        /**
         * A reply for a tab that is no longer shown only ends the loading views. That tab loads
         * its first page again when it is next selected.
         */
        private boolean dropped() {
            if(tab == currentTab) return false;
            loadedTabs[tab] = false;
            pageIndexes[tab] = 1;
            // The loading views are still ended, because the request that started them has
            // finished whichever tab it belonged to.
            ptrl_tasks.onRefreshComplete();
            hideLoading();
            llt_loading.hideLoading();
            return true;
        }

        @Override public void onSuccess(TaskListBean taskListBean) {
            if(dropped()) return;
            if(taskListBean != null && taskListBean.getList() != null) {
                totalCounts[currentTab] = taskListBean.getTotalCount();
                // Page 1 replaces the adapter items and the tab's cache, and later pages append to
                // both.
                if(pageIndexes[currentTab] == 1) {
                    taskAdapter.setItems(taskListBean.getList());
                    workOrdersByTab.get(currentTab).clear();
                } else {
                    taskAdapter.addItems(taskListBean.getList());
                }
                // Search results update only the adapter and the search icon. They never overwrite
                // a status tab's cache.
                if(currentTab != 0) {
                    workOrdersByTab.get(currentTab).addAll(taskListBean.getList());
                } else {
                    updateSearchIcon();
                }

                // For example, 40 items shown with a total of 40 allows pull-down only, while a
                // total of 55 also allows pull-up.
                if(taskAdapter.getCount() >= totalCounts[currentTab]) {
                    ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_tasks.setMode(PullToRefreshBase.Mode.BOTH);
                }

                pendingRefresh = false;
                ptrl_tasks.onRefreshComplete();
                hideLoading();
                llt_loading.hideLoading();
            } else {
                // A reply without a list is handled as a failure with no response, so no error
                // message is shown.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(BaseBean resp) {
            if(dropped()) return;
            // A replacing load that failed empties both the cache and the adapter, so results for
            // the old filter or keyword do not stay on screen.
            if(pendingRefresh) {
                workOrdersByTab.get(currentTab).clear();
                taskAdapter.clear();
            }

            if(currentTab == 0) {
                updateSearchIcon();
            }

            // A failed later page steps the index back. For example, if page 3 fails the index
            // returns to 2, and the next pull-up asks for 3 again.
            if(pageIndexes[currentTab] == 1) {
                ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageIndexes[currentTab]--;
                ptrl_tasks.setMode(PullToRefreshBase.Mode.BOTH);
            }
            if(resp != null) {
                showError(resp.getCode(), resp.getResultMsg(), false);
            }

            pendingRefresh = false;
            ptrl_tasks.onRefreshComplete();
            hideLoading();
            llt_loading.hideLoading();
        }

        @Override public void onParsed(TaskListBean data) {
            // Masks mobiles only on tab 3 (also when searching from it), keeping 3 leading and 4
            // trailing characters, e.g. 12345678901 becomes 123****8901.
            if((tab == 0 ? previousTab : tab) != 3 || data == null || data.getList() == null) return;
            // One builder is reused and reset for each task.
            StringBuilder builder = new StringBuilder();

            //隐藏客户手机号中间四位
            for(WorkOrderResp task : data.getList()) {
                int length = task.getCustomerMobile().length();
                builder.setLength(0);
                builder.append(task.getCustomerMobile().substring(0, 3)).append(mask).append(task.getCustomerMobile().substring(length - 4));
                task.setCustomerMobile(builder.toString());
            }
        }
    }

    /**
     * showLoading selects the dialog loader. Every reply hides both loaders either way.
     */
    private void loadTasks(boolean showLoading) {

        if(showLoading) {
            showLoading();
        }

        //搜索时按进入搜索前所在的分类查询
        if(currentTab == 0) {
            // Search queries the status of the tab it was opened from and always sends an empty
            // month, so the month filter does not apply to it.
            SalesApi.getInstance().fetchTaskList(activity, pageIndexes[currentTab], String.valueOf(previousTab), "", keyword, taskCallbacks[currentTab]);
        } else {
            SalesApi.getInstance().fetchTaskList(activity, pageIndexes[currentTab], String.valueOf(currentTab), monthCode, keyword, taskCallbacks[currentTab]);
        }
    }


    /**
     * Opening search only switches to tab 0 and shows the search bar, and nothing is fetched until
     * a keyword is submitted. Closing it clears the keyword and returns to previousTab through
     * reloadCurrentTab.
     */
    private void toggleSearch(boolean open) {
        if(open) {
            previousTab = currentTab;
            currentTab = 0;
            // Tab 0 starts fresh each time search opens, so its first reply replaces the list.
            pageIndexes[currentTab] = 1;
            totalCounts[currentTab] = 0;

            llt_tabs.setVisibility(View.GONE);
            rlt_search.setVisibility(View.VISIBLE);
        } else {
            keyword = "";
            // The keyword is cleared before the text, so the TextWatcher sees them equal and hides
            // the action icon.
            edt_search.setText("");
            currentTab = previousTab;
            reloadCurrentTab();
            llt_tabs.setVisibility(View.VISIBLE);
            rlt_search.setVisibility(View.GONE);
        }
    }
    private DropDownPopup.ItemSelectListener monthSelectListener = new DropDownPopup.ItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
            // Choosing the month already selected does nothing.
            if(selectedMonthIndex != position) {
                selectedMonthIndex = position;
                monthCode = months.get(position).getKey();
                if(selectedMonthIndex == 0) {
                    tv_months.setText(R.string.task_month);
                } else {
                    tv_months.setText(months.get(position).getText());
                }
                // Every tab's page and total are reset, but only the current tab is refetched now.
                // Other tabs that were requested before show their old cache until their reload
                // replies.
                resetTabFlags();
                loadedTabs[currentTab] = true;
                pendingRefresh = true;
                loadTasks(true);
            }
        }
    };
    /**
     * Handles three cases. A tab never requested gets the full-screen loader and a fetch. A tab
     * invalidated since its last fetch shows its cache under the dialog loader while it refetches.
     * A loaded tab shows its cache at once, with the pull mode set from its total.
     */
    private void reloadCurrentTab() {
        taskAdapter.setViewType(currentTab);
        if(!loadedTabs[currentTab]) {
            loadedTabs[currentTab] = true;
            pendingRefresh = true;
            if(!requestedTabs[currentTab]) {
                requestedTabs[currentTab] = true;
                llt_loading.showLoading();
                loadTasks(false);
            } else {
                taskAdapter.setItems(workOrdersByTab.get(currentTab));
                loadTasks(true);
            }
        } else {
            taskAdapter.setItems(workOrdersByTab.get(currentTab));
            if(taskAdapter.getCount() >= totalCounts[currentTab]) {
                ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ptrl_tasks.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * The cached lists and requestedTabs are kept, so invalidated tabs can show old items while
     * they reload.
     */
    private void resetTabFlags() {
        loadedTabs[0] = false;
        loadedTabs[1] = false;
        loadedTabs[2] = false;
        loadedTabs[3] = false;
        pageIndexes[0] = 1;
        pageIndexes[1] = 1;
        pageIndexes[2] = 1;
        pageIndexes[3] = 1;
        totalCounts[0] = 0;
        totalCounts[1] = 0;
        totalCounts[2] = 0;
        totalCounts[3] = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onTaskEvents is delivered for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateSearchIcon() {
        // After a search reply, a keyword missing from an emptied field is written back so the
        // field matches the active search.
        if(TextUtils.isEmpty(edt_search.getText().toString())) {
            if(TextUtils.isEmpty(keyword)) {
                iv_searchAction.setVisibility(View.GONE);
            } else {
                edt_search.setText(keyword);
                iv_searchAction.setVisibility(View.VISIBLE);
                iv_searchAction.setImageResource(R.drawable.icon_cancel);
            }
        } else {
            iv_searchAction.setVisibility(View.VISIBLE);
            iv_searchAction.setImageResource(R.drawable.icon_cancel);
        }
    }

    /**任务状态变化后，切换并刷新对应的tab*/
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTaskEvents(StatusMessage message) {
        // A message that is not a success removes the task whose id equals the message text from
        // the processing cache, then invalidates tab 2 and shows it. A success message invalidates
        // tab 1 and shows it instead.
        if(!message.isSuccess()) {
            for(WorkOrderResp task : workOrdersByTab.get(1)) {
                if(task.getId().equals(message.getMessage())) {
                    workOrdersByTab.get(1).remove(task);
                    // Breaking out right after the removal keeps the foreach from advancing over a
                    // modified list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            pageIndexes[2] = 1;
            loadedTabs[2] = false;
            // check() fires the listener only when the checked button changes, so an already shown
            // tab is reloaded directly.
            if(sg_types.getCheckedRadioButtonId() == R.id.rb_closed) {
                reloadCurrentTab();
            } else {
                sg_types.check(R.id.rb_closed);
            }
        } else {
            pageIndexes[1] = 1;
            loadedTabs[1] = false;
            if(sg_types.getCheckedRadioButtonId() == R.id.rb_processing) {
                reloadCurrentTab();
            } else {
                sg_types.check(R.id.rb_processing);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is anchored to llt_tabs and is closed while the fragment is paused.
        if(monthPopup.isShowing()) {
            monthPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for page 1 of new tasks. dotCallback shows the dot when the total is
        // above zero, and a failure leaves the dot as it is.
        SalesApi.getInstance().fetchTaskNew(activity, 1, dotCallback);
    }

    private HttpCallback<TaskListBean> dotCallback = new HttpCallback<TaskListBean>() {
        @Override
        public void onSuccess(TaskListBean data) {
            if(data != null && data.getTotalCount() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(BaseBean resp) {

        }
    };
}
