/*
 * Shows the help entries as a paged pull-to-refresh list and opens the detail screen with the
 * tapped entry. initListeners attaches to the shared help model and asks for the first 10 entries.
 * Pulling down reloads from offset 0, and pulling up continues after the loaded entries.
 * onHelpListSuccess reads pageOffset to choose between replacing and appending, so pageOffset must
 * still hold the offset of the request being answered. onDestroy detaches from the model.
 */
package com.caldalor.sales.ui.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.HelpListAdapter;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.HelpDetailBean;
import com.caldalor.sales.model.item.Model_Help;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.List;

public class ActivityHelpList extends BaseActivity implements Model_Help.Help_Observer {
    private Model_Help helpModel;
    @BindView(R.id.lv_help_info)
    PullToRefreshListView lv_help_info;
    /**
     * Null until the first response. After a reload it is the response's own list, which may
     * itself be null.
     */
    private List<HelpDetailBean.HelpInfoEntity> helpList;
    private HelpListAdapter helpAdapter;
    /**
     * Offset of the latest list request; 0 means a full reload.
     */
    private int pageOffset = 0;

    /**
     * Ignores every api and error code; the screen shows no message.
     */
    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helplist_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "帮助";
    }

    @Override
    protected void initListeners() {
        helpModel = (Model_Help) modelManager.getModel(ModelApi.ModelType.MODEL_HELP);
        helpModel.attach(this);
        helpModel.getHelpList(pageOffset, 10);
        helpAdapter = new HelpListAdapter(this);
        lv_help_info.setAdapter(helpAdapter);
        lv_help_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the pull-to-refresh header takes position 0
                ActivityHelpListDetail.start(ActivityHelpList.this, helpList.get(i - 1));
            }
        });
        lv_help_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageOffset = 0;
                helpModel.getHelpList(pageOffset, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The next page starts after the loaded entries. For example, 30 entries shown
                // asks for 10 more from offset 30. Before a first result it asks from offset 0.
                pageOffset = helpList == null ? 0 : helpList.size();
                helpModel.getHelpList(pageOffset, 10);
            }
        });
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helpModel.detach(this);
    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onSubmitFail(String message) {

    }

    @Override
    public void onHelpListSuccess(HelpDetailBean bean) {
        lv_help_info.onRefreshComplete();
        // A full reload clears the old list and the adapter, then adopts the response list.
        if (pageOffset == 0) {
            if (helpList != null) {
                helpList.clear();
            }
            helpAdapter.clear();
            helpList = bean.helpInfoInfoList;
            helpAdapter.addItems(helpList);
        } else {
            // A later page is appended to both the list and the adapter. Only the new entries go
            // to the adapter, since it still holds the earlier ones.
            if (bean.helpInfoInfoList != null) {
                helpList.addAll(bean.helpInfoInfoList);
                helpAdapter.addItems(bean.helpInfoInfoList);
            } else {
                // A later page without a list leaves everything as it is and shows the no-data
                // message.
                ToastUtils.showToast(this, getString(R.string.str_toast_no_data));
            }
        }
    }

    @Override
    public void onHelpListFail(String message) {
        // A failed load only ends the spinner; no message is shown.
        lv_help_info.onRefreshComplete();
    }
}
