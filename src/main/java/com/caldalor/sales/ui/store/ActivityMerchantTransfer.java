/*
 * Collects a title and a content text, checks both, and submits them with the ids from the
 * launching Intent through the store report model, then shows the model's reply. initListeners
 * reads the ids and gets and attaches the model only when the ids are present, and the model stays
 * attached until onDestroy. A submit disables the button and shows the loading view until onReport
 * re-enables it, so a second submit can't start while one is pending.
 */
package com.caldalor.sales.ui.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.item.Model_StoreReport;
import com.caldalor.yyfqandroid.error.ErrorCallback;

public class ActivityMerchantTransfer extends StoreBaseActivity implements Model_StoreReport.StoreReport_Observer {

    @BindView(R.id.edt_title)
    EditText edt_title;

    @BindView(R.id.edt_content)
    EditText edt_content;

    @BindView(R.id.bt_submit)
    Button bt_submit;

    private Model_StoreReport reportModel;
    /**
     * Taken from the "reportIds" extra and passed unchanged to reportStore.
     */
    private String reportIds;

    public static Intent createIntent(Context context, String ids) {
        Intent intent = new Intent(context, ActivityMerchantTransfer.class);
        intent.putExtra("reportIds", ids);
        return intent;
    }

    /**
     * The checks are joined with &&, so they run in order and stop at the first failure, and only
     * that failure's message is shown. For example, an empty title stops before any pattern check.
     * The pattern needs at least one character and rejects spaces and punctuation, so "ab cd"
     * fails on its space.
     */
    private void submitReport() {
        String title = edt_title.getText().toString();
        String content = edt_content.getText().toString();
        String errorFormat = getString(R.string.store_report_error);

        // only Chinese characters, letters and digits are accepted
        if (checkNotEmpty(title, getString(R.string.store_report_title_hint)) && checkNotEmpty(content, getString(R.string.store_report_content_hint))
                && checkMatchesPattern(title, "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", String.format(errorFormat, getString(R.string.store_report_title)))
                && checkMatchesPattern(content, "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", String.format(errorFormat, getString(R.string.store_report_content)))) {

            showLoading();
            // The button is re-enabled only in onReport, whatever the outcome.
            bt_submit.setEnabled(false);
            reportModel.reportStore(title, content, reportIds);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        bindView(edt_title);
        // This listener calls submitReport directly. The bt_submit case in onClick leads to the
        // same method.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    @Override
    public void onResult(ModelApi tag, ErrorCallback.ErrorCode code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_report;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_report_repeat);
    }

    @Override
    protected void initListeners() {
        // If the extra is missing or empty, an error is shown and reportModel stays null.
        reportIds = getIntent().getStringExtra("reportIds");
        if (TextUtils.isEmpty(reportIds)) {
            showMessage(getString(R.string.store_error), true);
        } else {
            reportModel = (Model_StoreReport) modelManager.getModel(ModelApi.ModelType.MODEL_STORE_REPORT);
            reportModel.attach(this);
        }
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.bt_submit:
                submitReport();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reportModel is null when initListeners found no ids, so the detach has to be guarded.
        if (reportModel != null) {
            reportModel.detach(this);
        }
    }

    @Override
    public void onReport(boolean success, String msg) {
        hideLoading();
        bt_submit.setEnabled(true);

        showMessage(msg, success);
    }
}
