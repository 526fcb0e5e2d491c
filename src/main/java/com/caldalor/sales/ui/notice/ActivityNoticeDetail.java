/*
 * Shows one notice. initListeners reads the notice id from the starting intent, attaches to the
 * shared notice model and requests that notice. getNoticeSuccess then fills the title, day, time
 * and HTML body views. Only the single-notice callbacks do work here; the list callbacks are
 * empty. onDestroy detaches from the model.
 */
package com.caldalor.sales.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.NoticeBean;
import com.caldalor.sales.model.bean.NoticeDetailBean;
import com.caldalor.sales.model.item.Model_Notice;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

public class ActivityNoticeDetail extends BaseActivity implements Model_Notice.Notice_Observer{
    private Model_Notice noticeModel;
    private String noticeId;
    @BindView(R.id.tv_notice_title)
    TextView tv_notice_title;
    @BindView(R.id.tv_notice_day)
    TextView tv_notice_day;
    @BindView(R.id.tv_notice_time)
    TextView tv_notice_time;
    @BindView(R.id.tv_notice_content)
    TextView tv_notice_content;

    public static void start(Context context, String noticeId) {
        Intent intent = new Intent(context, ActivityNoticeDetail.class);
        // This extra key must match the one read by getExtraString in initListeners.
        intent.putExtra("noticeId", noticeId);
        context.startActivity(intent);
    }

    /**
     * Any api or error code shows the no-network message, and the views keep their current text.
     */
    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_notice_detail);
    }

    @Override
    protected void initListeners() {
        noticeId = getExtraString("noticeId");
        noticeModel = (Model_Notice) modelManager.getModel(ModelApi.ModelType.MODEL_NOTICE);
        noticeModel.attach(this);
        noticeModel.getNotice(noticeId);
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void getNoticeListSuccess(NoticeBean bean) {

    }

    @Override
    public void getNoticeListFail(String message) {

    }

    @Override
    public void getNoticeSuccess(NoticeDetailBean bean) {
        NoticeDetailBean.NoticeEntity noticeInfo = bean.noticeInfo;
        tv_notice_title.setText(noticeInfo.title);
        // publishTime is split on spaces. The first part goes to the day view and the second to
        // the time view; any further parts are dropped.
        String[] strings = noticeInfo.publishTime.split(" ");
        tv_notice_day.setText(strings[0]);
        tv_notice_time.setText(strings[1]);
        // The body is parsed as HTML, so its markup shows as styled text rather than raw tags.
        tv_notice_content.setText(Html.fromHtml(noticeInfo.content));
    }

    @Override
    public void getNoticeFail(String message) {
        // The model's failure message is shown as given.
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noticeModel.detach(this);
    }
}
