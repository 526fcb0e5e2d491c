/*
 * Collects a collection feedback entry: a result chosen from a picker, a paid amount and a
 * free-text remark. Hint strings and the remark counter are set up in initViews. The result
 * options come from a string array in initListeners. Tapping the result text opens the picker, and
 * its listener records the chosen index. submit() checks the inputs in order before it posts the
 * entry and disables the button until the callback answers.
 */
package com.caldalor.sales.ui.contract;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.util.SimpleTextWatcher;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.ArrayList;

public class ActivityCollectionFeedback extends BaseActivity {

    @BindView(R.id.tv_detail) TextView tv_detail;
    @BindView(R.id.edt_amount) EditText edt_amount;
    @BindView(R.id.edt_mark) EditText edt_mark;
    @BindView(R.id.tv_markCounter) TextView tv_markCounter;
    @BindView(R.id.bt_submit) Button bt_submit;

    private OptionsPickerView<String> pickerView;
    private ArrayList<String> resultOptions = new ArrayList<>();
    /**
     * -1 means no result has been chosen yet. submit() blocks until the picker sets a real index.
     */
    private int selectedIndex = -1;
    private String collectionId;

    /**
     * These formats and hints are resolved once in initViews and reused by the watcher and by
     * submit's messages.
     */
    private String markCounterFormat;
    private String inputHint;
    private String chooseHint;
    private String amountErrorFormat;
    private String amountEmptyHint;
    private String chooseEmptyHint;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ActivityCollectionFeedback.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_feedback;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.collections_feedback);
    }

    private void addAllOptions(ArrayList<String> container, String[] items) {
        for (String item: items) {
            container.add(item);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        markCounterFormat = getString(R.string.factory_counterFormat);
        inputHint = getString(R.string.input_hint);
        chooseHint = getString(R.string.chose_hint);
        amountErrorFormat = getString(R.string.input_error);
        // The choose and input hints are format strings filled with the field labels. The same
        // texts serve as placeholders and as the empty-field toasts.
        chooseEmptyHint = String.format(chooseHint, getString(R.string.collections_result));
        amountEmptyHint = String.format(inputHint, getString(R.string.collections_pay_amount));
        tv_detail.setText(chooseEmptyHint);
        edt_amount.setHint(amountEmptyHint);
        pickerView = new OptionsPickerView<>(this);
        pickerView.a(false);
        pickerView.setOnoptionsSelectListener(pickerListener);
        tv_markCounter.setText(String.format(markCounterFormat, 0));
        edt_mark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the remark's current length after every edit, starting at 0
                // before any input.
                tv_markCounter.setText(String.format(markCounterFormat, s.length()));
            }
        });

        findViewById(R.id.tv_detail).setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    private OptionsPickerView.OnOptionsSelectListener pickerListener = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // An index of -1 is ignored. The label is rewritten only when the selection actually
            // changes.
            if (options1 != -1) {
                if (selectedIndex != options1) {
                    selectedIndex = options1;
                    tv_detail.setText(resultOptions.get(selectedIndex));
                }
            }
        }
    };

    @Override
    protected void initListeners() {
        collectionId = getExtraString("id");
        // The picker's choices come from this array, and their order decides the result code that
        // submit sends.
        addAllOptions(resultOptions, getResources().getStringArray(R.array.collection_results));
    }

    @Override
    protected void onContentClick() {}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        hideKeyboard();
        switch (v.getId()) {
            case R.id.tv_detail:
                // The options are given to the picker on each tap, before the title call.
                pickerView.setPicker(resultOptions);
                pickerView.a(getString(R.string.collections_result));
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Validation stops at the first problem. A missing result is reported before a missing
        // amount.
        if (selectedIndex == -1) {
            ToastUtils.showToast(this, chooseEmptyHint);
            return;
        }

        String amount = edt_amount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(this, amountEmptyHint);
            return;
        }

        // -1 is the sentinel: unparsable text such as "abc" leaves it at -1, so it is rejected the
        // same way as "-5". An input of "0" passes.
        float payAmount = -1;
        try {
            payAmount = Float.valueOf(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (payAmount < 0) {
            String amountHint = getString(R.string.collections_pay_amount);
            ToastUtils.showToast(this, String.format(amountErrorFormat, amountHint));
            return;
        }

        String mark = edt_mark.getText().toString();
        showLoading();
        bt_submit.setEnabled(false);
        // The raw amount text is sent rather than the parsed float. The zero-based index is sent
        // plus one, so the first option goes out as 1.
        SalesApi.getInstance().submitCollectionFeedback(this, collectionId, amount,
                selectedIndex + 1, mark, submitCallback);
    }

    /**
     * Both branches re-enable the submit button. The second argument to showError is true only on
     * success.
     */
    private HttpCallback<BaseBean> submitCallback = new HttpCallback<BaseBean>() {

        @Override
        public void onFailure(BaseBean error) {
            hideLoading();
            bt_submit.setEnabled(true);
            showError(error.getCode(), error.getResultMsg(), false);
        }

        @Override
        public void onSuccess(BaseBean data) {
            hideLoading();
            bt_submit.setEnabled(true);
            showError(data.getCode(), data.getResultMsg(), true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's outstanding requests, so submitCallback does not touch views
        // after destruction.
        SalesHttpClient.cancelAll(this);
    }
}
