/*
 * Displays one competitor change record loaded through Model_EmulationDetail. start stores the
 * change id in the intent, and initListeners reads it back, attaches this activity as observer and
 * queries the model. queryChangeInfoSuccess fills the three text views and hands the photo URLs to
 * the adapter behind the horizontal photo row. A failed request shows a toast with either the
 * generic no-network text from onResult or the model's own message, and onDestroy detaches the
 * observer.
 */
package com.caldalor.sales.ui.emulation;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.ImageGridAdapter;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.ChangeInfoBean;
import com.caldalor.sales.model.bean.EmulationDetailBean;
import com.caldalor.sales.model.item.Model_EmulationDetail;
import com.caldalor.sales.view.HorizontalListView;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.ToastUtils;

/**
 * 查看一条竞品变更: 竞品名、标题、内容和照片。变更由 "changeId" 传入。
 */
public class ActivityLookEmulationInfo extends BaseActivity implements Model_EmulationDetail.EmulationDetail_Observer {
    @BindView(R.id.tv_emulation_name)
    TextView tv_emulation_name;
    @BindView(R.id.tv_emulation_title)
    TextView tv_emulation_title;
    @BindView(R.id.tv_emulation_content)
    TextView tv_emulation_content;
    @BindView(R.id.hlv_emulation)
    HorizontalListView hlv_emulation;
    private Model_EmulationDetail detailModel;
    private ImageGridAdapter photoAdapter;

    public static void start(Context context, String changeId) {
        Intent intent = new Intent(context, ActivityLookEmulationInfo.class);
        // The key must match the "changeId" read back in initListeners.
        intent.putExtra("changeId", changeId);
        context.startActivity(intent);
    }

    @Override
    public void onResult(ModelApi api, ErrorCallback.ErrorCode errorCode) {
        // api and errorCode are ignored, so every error reported here gets the same text.
        ToastUtils.showToast(this, getString(R.string.str_toast_no_network));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_emulation_info_layout;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_emulation_change);
    }

    @Override
    protected void initListeners() {
        photoAdapter = new ImageGridAdapter(this);
        // The adapter is attached before the query so that the success callback can fill it at
        // once.
        hlv_emulation.setAdapter(photoAdapter);
        detailModel = (Model_EmulationDetail) modelManager.getModel(ModelApi.ModelType.MODEL_EMULATIONDETAIL);
        detailModel.attach(this);
        detailModel.queryChangeInfo(getExtraString("changeId"));
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void queryEmulationDetailSuccess(EmulationDetailBean bean) {

    }

    @Override
    public void queryEmulationDetailFail(String msg) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void queryChangeInfoSuccess(ChangeInfoBean info) {
        ChangeInfoBean.ChangeInfoEntity change = info.changeInfo;
        // Name, title and content are set as received; a null field shows as empty text.
        tv_emulation_name.setText(change.competitorsName);
        tv_emulation_title.setText(change.title);
        tv_emulation_content.setText(change.content);
        // 没有照片时 photoUrlList 为 null, setItems 保持空表
        photoAdapter.setItems(change.photoUrlList);
    }

    @Override
    public void queryChangeInfoFail(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attach made in initListeners.
        detailModel.detach(this);
    }
}
