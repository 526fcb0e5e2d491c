/*
 * Shows one task's details fetched from the server and, in states 0 and 1, lets the user pick a
 * two-level state and submit it with a remark. start() puts the task id and state into the intent.
 * initViews reads them and builds the shared picker popup, then inflates the update form (states 0
 * and 1) or the update log list (states 1 and 2). initListeners requests the detail and loads the
 * picker options, and detailCallback fills the views. Clicks go through onClick to the picker, the
 * dialer or submit(), and submitCallback returns to TaskMainActivity.
 */
package com.caldalor.sales.ui.tasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.common.StatusMessage;
import com.caldalor.sales.model.base.TextItem;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.TaskDetailBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.tasks.adapter.UpdateInfoAdapter;
import com.caldalor.sales.util.CallUtils;
import com.caldalor.sales.view.DropDownPopup;
import com.caldalor.sales.view.LoadingLayout;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.sales.view.NoScrollListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class TaskDetailActivity extends BaseActivity {
    @BindView(R.id.llt_loading)
    LoadingLayout llt_loading;
    @BindView(R.id.tv_taskCode)
    TextView tv_taskCode;
    @BindView(R.id.tv_customerName)
    TextView tv_customerName;
    @BindView(R.id.tv_customerPhone)
    TextView tv_customerPhone;
    @BindView(R.id.tv_distributionPerson)
    TextView tv_distributionPerson;
    @BindView(R.id.tv_distributionTime)
    TextView tv_distributionTime;
    @BindView(R.id.tv_closeCode)
    TextView tv_closeCode;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_credit)
    TextView tv_credit;
    @BindView(R.id.tv_invalideReason)
    TextView tv_invalideReason;
    @BindView(R.id.tv_invalideTime)
    TextView tv_invalideTime;
    @BindView(R.id.tv_mark)
    TextView tv_mark;

    //新增内容
    @BindView(R.id.vsb_update)
    ViewStub vsb_update;

    /**
     * These form views are non-null only in states 0 and 1, because only then does initViews
     * inflate vsb_update and look them up.
     */
    private TextView titleView;
    private TextView stateView;
    private TextView stateDetailView;
    private TextView tipView;
    private EditText markEdit;
    private Button submitButton;

    //修改时间线
    @BindView(R.id.vsb_updateinfos)
    ViewStub vsb_updateinfos;
    /**
     * Assigned only in states 1 and 2; detailCallback checks the same state condition before it
     * touches updateInfosAdapter or this layout.
     */
    LinearLayout updateInfosLayout;
    private NoScrollListView updateInfosList;
    private UpdateInfoAdapter updateInfosAdapter;

    /**
     * Read from the "id" and "state" extras that start() writes; state selects which sections
     * initViews shows and which branch detailCallback takes.
     */
    private String taskId;
    private int state;
    /**
     * Set only by detailCallback when state is neither 2 nor 3, so in those states the phone click
     * dials with whatever this still holds, null by default.
     */
    private String customerMobile;

    /**
     * 0 while the popup lists first-level states, 1 while it lists details; the popup's listener
     * reads this to know which selection a position belongs to.
     */
    private int pickerLevel;
    private DropDownPopup pickerPopup;
    /**
     * -1 means nothing picked yet; the detail index is reset to -1 whenever a different
     * first-level state is chosen.
     */
    private int selectedStateIndex = -1;
    private int selectedDetailIndex = -1;
    private ArrayList<TextItem> stateItems;
    /**
     * Entry i holds the detail options for first-level item i, filled in initListeners from three
     * string arrays.
     */
    private ArrayList<ArrayList<TextItem>> stateDetailItems = new ArrayList<>();


    /**
     * Toggles one shared popup between two lists: switching level always re-shows with the new
     * items, while the same level closes an open popup or opens a closed one. Example: tap
     * tv_state, which shows level 0, then tap tv_state1, whose level differs, so the popup is
     * dismissed and re-shown with detail items; tap tv_state1 again and it just closes.
     */
    private void showPicker(int level, ArrayList<TextItem> items,
                            int curSelectedIndex, View parent) {
        if (pickerLevel != level) {
            pickerLevel = level;
            if (pickerPopup.isShowing()) {
                pickerPopup.dismiss();
            }
            pickerPopup.setItems(items, curSelectedIndex);
            pickerPopup.showFullWidth(parent);
        } else {
            if (pickerPopup.isShowing()) {
                pickerPopup.dismiss();
            } else {
                pickerPopup.setItems(items, curSelectedIndex);
                pickerPopup.showFullWidth(parent);
            }
        }

    }

    /**
     * The extra keys must match the getExtraString("id") and getExtraInt("state") reads in
     * initViews.
     */
    public static void start(Context context, String id, int state) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    /**
     * Shared by stateView and stateDetailView; it enables submit only once both indexes are chosen
     * and never disables it, which the first-level selection handler does instead.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: picking a state sets its text while the detail index is still -1, so this
            // returns; picking a detail then enables the button.
            if ((selectedStateIndex == -1) ||
                    (selectedDetailIndex == -1)) {
                return;
            }

            submitButton.setEnabled(true);
        }
    };

    private HttpCallback<TaskDetailBean> detailCallback = new HttpCallback<TaskDetailBean>() {
        @Override
        public void onFailure(BaseBean resp) {
            // A null response is replaced by a bean with code -2 so showError always gets a code.
            if (resp == null) {
                resp = new BaseBean();
                resp.setCode(-2);
            }
            showError(resp.getCode(), resp.getResultMsg(), true);
        }

        @Override
        public void onSuccess(TaskDetailBean resp) {
            // A missing bean or missing extra info is routed to the same failure path as a null
            // response.
            if (resp == null || resp.getWorkOrderExt() == null) {
                onFailure(null);
                return;
            }
            TaskDetailBean.ExtraInfo extraInfo = resp.getWorkOrderExt();
            tv_taskCode.setText(String.format(getString(R.string.task_code),
                    resp.getBizNo()));

            SpannableString customerNameStr = new SpannableString(
                    String.format(getString(R.string.task_customer_name),
                            resp.getCustomerName()));
            // Colours only the first two characters of the formatted name string.
            customerNameStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_customerName.setText(customerNameStr);

            tv_distributionPerson.setText(String.format(getString(R.string.task_distribution_person),
                    resp.getAgentId(), resp.getAgentName()));
            tv_distributionTime.setText(String.format(getString(R.string.task_distribution_time),
                    resp.getCreateTime()));
            tv_closeCode.setText(String.format(getString(R.string.task_close_code),
                    resp.getEndCode1(), resp.getEndCode2()));
            tv_sex.setText(String.format(getString(R.string.task_extra_sex),
                    extraInfo.getGender()));
            tv_amount.setText(String.format(getString(R.string.task_extra_amount),
                    extraInfo.getIntentionLine()));
            tv_credit.setText(String.format(getString(R.string.task_extra_credit),
                    extraInfo.getZhimaCredit()));

            // The remark line is hidden rather than shown with an empty value.
            if (TextUtils.isEmpty(extraInfo.getRemark())) {
                tv_mark.setVisibility(View.GONE);
            } else {
                tv_mark.setText(String.format(getString(R.string.task_extra_mark),
                        extraInfo.getRemark()));
            }

            // In states other than 2 and 3 the full number is shown and kept for dialing;
            // characters from index 5 to the end get the highlight colour.
            if (state != 3 && state != 2) {
                customerMobile = resp.getCustomerMobile();
                String mobile = String.format(getString(R.string.task_customer_phone),
                        customerMobile);
                SpannableString span = new SpannableString(mobile);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2e8ce6)),
                        5, mobile.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_customerPhone.setText(span);
            } else {
                // show the mobile number with its middle digits masked
                int len = resp.getCustomerMobile().length();
                // Example: "12345678901" has length 11, so this yields "123" + "****" + "8901" =
                // "123****8901".
                StringBuilder sb = new StringBuilder();
                sb.setLength(0);
                sb.append(resp.getCustomerMobile().substring(0, 3));
                sb.append("****");
                sb.append(resp.getCustomerMobile().substring(len - 4, len));
                tv_customerPhone.setText(String.format(getString(R.string.task_customer_phone),
                        sb.toString()));
                // Filled in both states 2 and 3, but initViews makes these rows visible only in
                // state 3.
                tv_invalideReason.setText(String.format(getString(R.string.task_invalide_reason),
                        resp.getRemark()));
                tv_invalideTime.setText(String.format(getString(R.string.task_invalide_time),
                        resp.getInvalidTime()));
            }

            // Same condition under which initViews inflated the log list; a null or empty log
            // hides the whole section.
            if (state == 2 || state == 1) {
                if (resp.getWorkOrderLogList() != null && resp.getWorkOrderLogList().size() > 0) {
                    updateInfosAdapter.setItems(resp.getWorkOrderLogList());
                } else {
                    updateInfosLayout.setVisibility(View.GONE);
                }
            }
            llt_loading.hideLoading();
        }
    };

    /**
     * The success dialog's click handler posts a StatusMessage when the task was in state 1 and
     * the first item was not chosen. It then reopens TaskMainActivity with CLEAR_TOP, dropping
     * activities above it, and finishes.
     */
    private HttpCallback<BaseBean> submitCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onFailure(BaseBean baseBean) {
            hideLoading();
            showError(baseBean.getCode(), baseBean.getResultMsg(), false);
        }

        @Override
        public void onSuccess(BaseBean baseBean) {
            hideLoading();
            MessageDialog.showMessage(TaskDetailActivity.this, baseBean.getResultMsg(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (state == 1 && selectedStateIndex != 0) {
                                EventBus.getDefault().post(new StatusMessage(false, taskId));
                            }
                            Intent intent = new Intent(TaskDetailActivity.this, TaskMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    };

    /**
     * Sends the texts shown in the two pickers, not their indexes; the local state string shadows
     * the int field.
     */
    private void submit() {
        showLoading();
        String state = stateView.getText().toString();
        String stateDetail = stateDetailView.getText().toString();
        String remark = markEdit.getText().toString();
        SalesApi.getInstance().updateTaskState(this, taskId, state, stateDetail,
                remark, submitCallback);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // taskId and state must be read before the branching below, which depends on state.
        taskId = getExtraString("id");
        state = getExtraInt("state");
        pickerPopup = new DropDownPopup(this, DropDownPopup.PopupStyle.ROUND);
        pickerPopup.setListener(new DropDownPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // For a new first-level item, the detail index and text are cleared and submit
                // disabled before the state text is set, so inputWatcher sees detail -1 and leaves
                // the button off. Re-picking the same position changes nothing.
                if (pickerLevel == 0) {
                    if (position != selectedStateIndex) {
                        selectedStateIndex = position;
                        selectedDetailIndex = -1;
                        stateDetailView.setText("");
                        submitButton.setEnabled(false);
                        stateView.setText(stateItems.get(selectedStateIndex).getText());
                    }
                } else {
                    if (position != selectedDetailIndex) {
                        selectedDetailIndex = position;
                        // Setting the detail text fires inputWatcher, which enables submit because
                        // both indexes are now set.
                        stateDetailView.setText(stateDetailItems.get(selectedStateIndex)
                                .get(selectedDetailIndex).getText());
                    }
                }
            }
        });

        // Only state 3 shows the invalid reason and time rows; every other state hides them.
        if (state == 3) {
            tv_invalideReason.setVisibility(View.VISIBLE);
            tv_invalideTime.setVisibility(View.VISIBLE);
        }else{
            tv_invalideReason.setVisibility(View.GONE);
            tv_invalideTime.setVisibility(View.GONE);
            // State 0 gets confirm wording and state 1 update wording; each colours a fixed
            // character range of its tip string, so the range depends on that resource's text.
            if (state == 0 || state == 1) {
                View v = vsb_update.inflate();
                titleView = (TextView) v.findViewById(R.id.tv_title);
                stateView = (TextView) v.findViewById(R.id.tv_state);
                stateDetailView = (TextView) v.findViewById(R.id.tv_state1);
                tipView = (TextView) v.findViewById(R.id.tv_tip);
                submitButton = (Button) v.findViewById(R.id.btn_submit);
                markEdit = (EditText) v.findViewById(R.id.edt_mark);

                if (state == 0) {
                    titleView.setText(R.string.task_confirm);
                    submitButton.setText(R.string.task_confirm1);

                    SpannableString str = new SpannableString(getString(R.string.task_tip));
                    str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_Dc5a3c)),
                            12, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipView.setText(str);
                } else {
                    titleView.setText(R.string.task_update);
                    submitButton.setText(R.string.task_update1);

                    SpannableString str = new SpannableString(getString(R.string.task_tip1));
                    str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_Dc5a3c)),
                            8, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipView.setText(str);
                }

                stateView.addTextChangedListener(inputWatcher);
                stateView.setOnClickListener(this);
                stateDetailView.addTextChangedListener(inputWatcher);
                stateDetailView.setOnClickListener(this);
                submitButton.setOnClickListener(this);
                // Left-aligns the tip when it wraps past one line and centres it otherwise,
                // rechecked whenever the tip text changes.
                tipView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (tipView.getLineCount() > 1) {
                            tipView.setGravity(Gravity.LEFT | Gravity.TOP);
                        } else {
                            tipView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        }
                    }
                });
            }

            // State 1 gets both the update form and the update log list.
            if (state == 2 || state == 1) {
                View v = vsb_updateinfos.inflate();
                updateInfosLayout = (LinearLayout) v.findViewById(R.id.llt_updateinfos);
                updateInfosList = (NoScrollListView) v.findViewById(R.id.nslv_updateinfos);
                updateInfosAdapter = new UpdateInfoAdapter(this);
                updateInfosList.setAdapter(updateInfosAdapter);
            }
        }
        // The phone row is clickable in every state.
        tv_customerPhone.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.task_detail_title);
    }

    @Override
    protected void initListeners() {
        // Starts the detail request, then loads the picker options; the three detail lists are
        // added in the order matching first-level positions 0 to 2.
        SalesApi.getInstance().fetchTaskDetail(this, taskId, detailCallback);
        stateItems = TextItem.fromArray(getResources().getStringArray(R.array.task_state));
        stateDetailItems.add(TextItem.fromArray(getResources().getStringArray(R.array.task_state1)));
        stateDetailItems.add(TextItem.fromArray(getResources().getStringArray(R.array.task_state2)));
        stateDetailItems.add(TextItem.fromArray(getResources().getStringArray(R.array.task_state3)));
    }

    @Override
    protected void onContentClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_state1 opens only after a first-level state is chosen, because its options are looked
        // up by selectedStateIndex; otherwise a message dialog is shown instead.
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_customerPhone:
                CallUtils.call(this, customerMobile);
                break;
            case R.id.tv_state:
                showPicker(0, stateItems, selectedStateIndex, stateView);
                break;
            case R.id.tv_state1:
                if (selectedStateIndex == -1) {
                    MessageDialog.showMessage(this, "请先选择一级结束码!");
                } else {
                    showPicker(1, stateDetailItems.get(selectedStateIndex), selectedDetailIndex,
                            stateDetailView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no extra cleanup is done here.
        super.onDestroy();
    }
}
