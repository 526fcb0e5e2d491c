/*
 * Lists newly assigned tasks page by page with pull-to-refresh and lets the user confirm one.
 * Pulling down resets pageIndex to 1 and pulling up increments it before loadTasks; listCallback
 * then replaces or appends the page and sets the pull mode from the total count. It rolls
 * pageIndex back when a later page fails. Confirming stores the tapped task in selectedTask and
 * calls the confirm API; on success a dialog's button removes the task, opens its detail screen
 * and posts a StatusMessage on the EventBus.
 */
package com.caldalor.sales.ui.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.common.StatusMessage;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.TaskListBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.tasks.adapter.TaskListAdapter;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.MessageDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 新任务列表
 */
public class NewTaskActivity extends BaseActivity {
    @BindView(R.id.ptrl_tasks)
    PullToRefreshListView ptrl_tasks;
    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;

    private TaskListAdapter taskAdapter;
    /**
     * 1-based number of the page last requested; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Task whose confirm button was tapped; the success dialog's click handler reads it, so it is
     * set before confirmTask is called.
     */
    private TaskListBean.WorkOrderResp selectedTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewTaskActivity.class);
        context.startActivity(intent);
    }

    private HttpCallback<TaskListBean> listCallback = new HttpCallback<TaskListBean>() {
        @Override
        public void onFailure(BaseBean model) {
            // A failed first page allows only pull-down; a failed later page restores load-more
            // and undoes the increment, e.g. a failed request for page 3 sets pageIndex back to 2.
            if (pageIndex == 1) {
                ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ptrl_tasks.setMode(PullToRefreshBase.Mode.BOTH);
                pageIndex--;
            }
            if (model != null) {
                showError(model.getCode(), model.getResultMsg(), false);
            }
            llt_loading.hideLoading();
            ptrl_tasks.onRefreshComplete();
        }

        @Override
        public void onSuccess(TaskListBean model) {
            if (model != null && model.getList() != null) {
                if (pageIndex == 1) {
                    taskAdapter.setItems(model.getList());
                } else {
                    taskAdapter.addItems(model.getList());
                }
                // Load-more is switched off once the adapter holds at least totalCount rows, e.g.
                // 20 loaded of 20 total leaves only pull-down.
                if (taskAdapter.getCount() >= model.getTotalCount()) {
                    ptrl_tasks.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_tasks.setMode(PullToRefreshBase.Mode.BOTH);
                }
                llt_loading.hideLoading();
                ptrl_tasks.onRefreshComplete();
            } else {
                // A reply without a body or list is handled as a failure with a null model, which
                // resets the pull state but shows no error message.
                this.onFailure((BaseBean) null);
            }
        }
    };

    private void loadTasks() {
        SalesApi.getInstance().fetchTaskNew(this, pageIndex, listCallback);
    }

    private HttpCallback<BaseBean> actionCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onFailure(BaseBean model) {
            showError(model.getCode(), model.getResultMsg(), false);
            hideLoading();
        }

        @Override
        public void onSuccess(final BaseBean model) {
            hideLoading();
            MessageDialog.showMessage(NewTaskActivity.this, model.getResultMsg(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only when the dialog button is clicked, so the task row stays in the
                    // list until the user acknowledges the message.
                    taskAdapter.removeItem(selectedTask);
                    TaskDetailActivity.start(NewTaskActivity.this, selectedTask.getId(), 0);
                    EventBus.getDefault().post(new StatusMessage(true, ""));
                }
            });
        }
    };


    @Override
    protected void initViews() {
        super.initViews();
        taskAdapter = new TaskListAdapter(this);
        taskAdapter.setViewType(0);
        // The activity is the adapter's click listener; onClick below handles the confirm button
        // tapped in a row.
        taskAdapter.setClickListener(this);
        ptrl_tasks.setAdapter(taskAdapter);
        // 设置样式
        styleListView(ptrl_tasks, getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0);
        // 设置空视图
        attachEmptyView((AbsListView) ptrl_tasks.getRefreshableView(), 0, R.string.empty_commons);
        ptrl_tasks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadTasks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request; listCallback.onFailure lowers it
                // again if the page fails.
                pageIndex += 1;
                loadTasks();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_new;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.task_newtask);
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void initListeners() {
        // The first page is requested here, with pageIndex still at its initial value of 1.
        loadTasks();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirmed:
                // 点击确认按钮
                selectedTask = (TaskListBean.WorkOrderResp) v.getTag();
                if (!TextUtils.isEmpty(selectedTask.getId())) {
                    showLoading();
                    SalesApi.getInstance().confirmTask(this, selectedTask.getId(), actionCallback);
                }
                break;
        }
    }
}
