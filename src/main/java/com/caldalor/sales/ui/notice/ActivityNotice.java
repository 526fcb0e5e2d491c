/*
 * Shows a paged list of notices with pull-to-refresh and opens the detail screen for a tapped
 * notice. initListeners creates the adapter, attaches to the shared notice model and asks for the
 * first 10 entries. Pulling down reloads from offset 0, and pulling up asks for the next 10 after
 * the loaded entries. The model answers through the observer callbacks, which read pageOffset to
 * choose between replacing and appending, so pageOffset must still hold the offset of the pending
 * request when the answer arrives. onDestroy detaches from the model.
 */
package com.caldalor.sales.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caldalor.sales.R;
import com.caldalor.sales.adapter.AdapterNotice;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.NoticeBean;
import com.caldalor.sales.model.bean.NoticeDetailBean;
import com.caldalor.sales.model.item.Model_Notice;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotice extends BaseActivity implements Model_Notice.Notice_Observer{
    @BindView(R.id.lv_notice)
    PullToRefreshListView lv_notice;
    private Model_Notice noticeModel;
    private AdapterNotice noticeAdapter;
    /**
     * Offset of the most recent list request; 0 marks a full reload.
     */
    private int pageOffset=0;
    /**
     * Entries loaded so far, in display order. A reload replaces it with the response list, so it
     * is null after a reload whose response has no list.
     */
    private List<NoticeBean.NoticeEntity> notices = new ArrayList<NoticeBean.NoticeEntity>();

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityNotice.class);
        context.startActivity(intent);
    }

    /**
     * Any api or error code ends the refresh spinner and shows the no-network message.
     */
    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        lv_notice.onRefreshComplete();
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_notice);
    }

    @Override
    protected void initListeners() {
        noticeAdapter = new AdapterNotice(this);
        lv_notice.setAdapter(noticeAdapter);
        noticeModel = (Model_Notice) modelManager.getModel(ModelApi.ModelType.MODEL_NOTICE);
        noticeModel.attach(this);

        noticeModel.getNoticeList(pageOffset,10);
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count the list header, so tapping the first notice (position 1) opens
                // notices.get(0).
                ActivityNoticeDetail.start(ActivityNotice.this, notices.get(i-1).noticeId);
            }
        });
        lv_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageOffset = 0;
                noticeModel.getNoticeList(pageOffset,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (notices != null) {
                    // The next page starts after what is loaded: with 20 notices shown, 10 more
                    // are asked for from offset 20.
                    pageOffset = notices.size();
                    noticeModel.getNoticeList(pageOffset,10);
                } else {
                    // With no list to extend, no request is sent, and the spinner is ended after
                    // one second.
                    lv_notice.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_notice.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void getNoticeListSuccess(NoticeBean bean) {
        lv_notice.onRefreshComplete();
        // A full reload drops the old entries and takes the response list as the new list.
        if (pageOffset == 0){
            if (notices != null) {
                notices.clear();
            }
            noticeAdapter.clear();
            notices = bean.noticeInfoList;
            noticeAdapter.addItems(notices);
        } else {
            if (bean.noticeInfoList != null) {
                // A later page is appended, then the adapter is emptied and refilled with the
                // whole list.
                notices.addAll(bean.noticeInfoList);
                noticeAdapter.clear();
                noticeAdapter.addItems(notices);
            } else {
                ToastUtils.showToast(this, getString(R.string.str_toast_no_data));
            }
        }
    }

    @Override
    public void getNoticeListFail(String message) {
        lv_notice.onRefreshComplete();
    }

    @Override
    public void getNoticeSuccess(NoticeDetailBean bean) {

    }

    @Override
    public void getNoticeFail(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noticeModel.detach(this);
    }
}
