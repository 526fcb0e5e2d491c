/*
 * Shows competitor entries from Model_EmulationInfo in a pull-to-refresh list, passing 10 with
 * every request. initListeners sets the adapter, attaches this activity as the model's observer
 * and requests the first page. Pulling down or up requests again, and the model answers through
 * queryEmualitonInfoSucess, queryEmualtionInfoFail or onResult, each of which first ends the
 * refresh state. emulations holds the loaded rows and serves both the next offset and item clicks,
 * and onDestroy detaches the observer.
 */
package com.caldalor.sales.ui.emulation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.AdapterEmulationInfo;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.EmulationInfoBean;
import com.caldalor.sales.model.item.Model_EmulationInfo;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞品列表, 按 offset/total 分页: pageOffset 为 0 时结果替换列表, 否则追加在后面。点一行进入竞品详情。
 */
public class ActivityEmulationInfo extends BaseActivity implements Model_EmulationInfo.EmulationInfo_Observer {
    @BindView(R.id.lv_emulation_info)
    PullToRefreshListView lv_emulation_info;
    private Model_EmulationInfo emulationModel;
    private AdapterEmulationInfo emulationAdapter;
    /**
     * Offset of the latest request; the success handler reads it to choose between replacing the
     * rows (0) and appending (anything else).
     */
    private int pageOffset = 0;
    private List<EmulationInfoBean.EmulationInfoEntity> emulations = new ArrayList<>();

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        // Errors reported here must also end the refresh, or the list keeps showing its loading
        // indicator.
        lv_emulation_info.onRefreshComplete();
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emulation_info_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_emulation);
    }

    @Override
    protected void initListeners() {
        emulationAdapter = new AdapterEmulationInfo(this);
        lv_emulation_info.setAdapter(emulationAdapter);
        emulationModel = (Model_EmulationInfo) modelManager.getModel(ModelApi.ModelType.MODEL_EMULATIONINFO);
        // Attached before the first query so that its reply reaches this activity.
        emulationModel.attach(this);
        emulationModel.queryEmulationInfo(pageOffset, 10);
        lv_emulation_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 下拉刷新的头部占了第 0 行
                ActivityEmulationDetails.start(ActivityEmulationInfo.this, emulations.get(i - 1));
            }
        });
        lv_emulation_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Back to 0 so the reply clears the old rows instead of appending the same entries
                // again.
                pageOffset = 0;
                emulationModel.queryEmulationInfo(pageOffset, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 下一页从已载入的条数开始
                pageOffset = emulations.size();
                // With 20 rows loaded the query starts at 20, and the reply sees a non-zero
                // pageOffset and is appended.
                emulationModel.queryEmulationInfo(pageOffset, 10);
            }
        });
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void queryEmualitonInfoSucess(EmulationInfoBean bean) {
        lv_emulation_info.onRefreshComplete();
        if (pageOffset == 0) {
            emulations.clear();
            // The adapter is cleared too, because a first page with a null list never reaches
            // setItems and would otherwise leave the old rows visible.
            emulationAdapter.clear();
        } else if (bean.competitorsInfoList == null) {
            // 非首页没有数据: 已到底
            ToastUtils.showToast(this, getString(R.string.str_toast_no_data));
        }
        // An empty but non-null list still resets the adapter to the current rows and shows no
        // no-data toast.
        if (bean.competitorsInfoList != null) {
            emulations.addAll(bean.competitorsInfoList);
            // 整表重设, 最后一行的底线随之移动
            emulationAdapter.setItems(emulations);
        }
    }

    @Override
    public void queryEmualtionInfoFail(String msg) {
        lv_emulation_info.onRefreshComplete();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void addEmulationInfoSuccess() {

    }

    @Override
    public void addEmulationInfoFail(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        emulationModel.detach(this);
    }
}
