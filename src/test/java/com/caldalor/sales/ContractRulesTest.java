/*
 * Checks the reset and validation rules of the contract screens and reuses ContractsTest helpers
 * for popup choices, wheel picks, pager pages, fragments and dialog text. Each test logs in as
 * 13800000004 and launches one screen with its intent. It then acts on the UI and compares the
 * counts shown, toasts, dialog state, or stub server records read with find. Every asynchronous
 * load is awaited with waitFor before the assertions.
 */
package com.caldalor.sales;

import static com.caldalor.sales.ContractsTest.page;
import static com.caldalor.sales.ContractsTest.pick;
import static com.caldalor.sales.ContractsTest.popupItem;
import static com.caldalor.sales.ContractsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.ui.contract.ActivityCollectionFeedback;
import com.caldalor.sales.ui.contract.ActivityMyContract;
import com.caldalor.sales.ui.contract.ContractDetailsActivity;
import com.caldalor.sales.ui.contract.ContractsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 协议与合同筛选、催收反馈和客户手机号的检查规则 */
public class ContractRulesTest extends AppTestBase {

    /** 协议筛选: 选回"全部状态"和"默认排序"即不再带该条件, 排序头回到"排序"; 返回键先关下拉框 */
    @Test
    public void agreementFiltersReset() throws Exception {
        loginAs("13800000004");
        ActivityMyContract a = launch(ActivityMyContract.class, new Intent(MyApplication.getInstance(), ActivityMyContract.class));
        // The unfiltered list holds 13 agreements.
        waitFor(() -> text(a, R.id.tv_contract_count).equals("共有13个协议"));
        a.findViewById(R.id.ll_contract_style).performClick();
        // Sort item 1 is 签约时间从近到远; status item 7 is 已归档, which leaves 2 agreements.
        popupItem(1);
        a.findViewById(R.id.ll_contract_status).performClick();
        popupItem(7);
        waitFor(() -> text(a, R.id.tv_contract_count).equals("共有2个协议"));
        assertEquals("签约时间从近到远 已归档", text(a, R.id.tv_contract_sort) + " " + text(a, R.id.tv_contract_status));
        a.findViewById(R.id.ll_contract_status).performClick();
        // Status item 0, 全部状态, drops the status condition, so the count returns to 13.
        popupItem(0);
        waitFor(() -> text(a, R.id.tv_contract_count).equals("共有13个协议"));
        a.findViewById(R.id.ll_contract_style).performClick();
        popupItem(0);
        // Choosing the default order resets the sort header label to 排序.
        assertEquals("排序", text(a, R.id.tv_contract_sort));
        a.findViewById(R.id.ll_contract_style).performClick();
        // Back is sent as a down and an up event; the open popup consumes it, so only the popup
        // closes and the activity does not finish.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(MyApplication.getInstance()).getLatestPopupWindow().isShowing() || a.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 换产品时清掉关键字与日期: 新产品各页按它自己的状态从头列出 */
    @Test
    public void productSwitchClearsKeyword() throws Exception {
        loginAs("13800000004");
        ContractsActivity a = launch(ContractsActivity.class, new Intent(MyApplication.getInstance(), ContractsActivity.class));
        // page(a, 1) stays null until the pager builds its pages, so the wait checks for null
        // before it counts rows.
        waitFor(() -> page(a, 1) != null && rows(page(a, 1)).getCount() == 10);
        EditText search = (EditText) a.findViewById(R.id.edt_search);
        search.setText("HT3C24000");
        // The search runs through the IME search action; setting the text alone does not refilter
        // here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(page(a, 1)).getCount() == 9);
        a.findViewById(R.id.tv_headTitle).performClick();
        // Title popup item 1 switches product, after which pages 1 and 4 list that product's own 6
        // and 4 rows.
        popupItem(1);
        waitFor(() -> rows(page(a, 1)).getCount() == 6 && rows(page(a, 4)).getCount() == 4);
        assertEquals("", search.getText().toString());
    }

    /** 催收反馈: 未选结果、未填金额、金额非数字或为负时提示且不提交; 金额0可提交, 不填备注 */
    @Test
    public void feedbackChecks() throws Exception {
        loginAs("13800000004");
        ActivityCollectionFeedback f = launch(ActivityCollectionFeedback.class,
                new Intent(MyApplication.getInstance(), ActivityCollectionFeedback.class).putExtra("id", "R003"));
        View submit = f.findViewById(R.id.bt_submit);
        EditText amount = (EditText) f.findViewById(R.id.edt_amount);
        StringBuilder toasts = new StringBuilder();
        submit.performClick();
        // The toast is read after each click; the four attempts are each stopped by a different
        // check.
        toasts.append(ShadowToast.getTextOfLatestToast()).append(',');
        f.findViewById(R.id.tv_detail).performClick();
        pick(4);
        submit.performClick();
        toasts.append(ShadowToast.getTextOfLatestToast()).append(',');
        amount.setText("12元");
        submit.performClick();
        toasts.append(ShadowToast.getTextOfLatestToast()).append(',');
        amount.setText("-5");
        submit.performClick();
        toasts.append(ShadowToast.getTextOfLatestToast());
        assertEquals("请选择催收结果,请输入还款金额,还款金额格式不正确,还款金额格式不正确", toasts.toString());
        // No feedbacks key after the refusals shows that nothing was submitted.
        assertFalse(find("collectionReminders", "remindId", "R003").has("feedbacks"));
        // Zero is accepted: the amount check rejects only non-numeric and negative input.
        amount.setText("0");
        submit.performClick();
        waitFor(() -> ContractsTest.dialogText().equals("反馈已提交\n确定\n"));
        JsonObject fb = find("collectionReminders", "remindId", "R003").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        // code is printed as raw JSON. The remark is stored empty, which gives the trailing space.
        assertEquals("5 0 ", fb.get("code") + " " + fb.get("amount").getAsString() + " " + fb.get("remark").getAsString());
    }

    /** 客户手机号: 空时只标红框, 号段不符或位数不对时提示格式不正确, 都不提交 */
    @Test
    public void phoneChecks() throws Exception {
        loginAs("13800000004");
        ContractDetailsActivity d = launch(ContractDetailsActivity.class,
                ContractDetailsActivity.createIntent(MyApplication.getInstance(), "HT3C240002", "C002", "DD3C240002", 1, 1));
        // The tabs are built after loading; tab 1 is the customer page.
        waitFor(() -> ((android.view.ViewGroup) d.findViewById(R.id.tabs)).getChildCount() > 0);
        ((android.view.ViewGroup) d.findViewById(R.id.tabs)).getChildAt(1).performClick();
        View customer = ContractsTest.fragment(d, 1).getView();
        // Tapping tv_remark opens the phone dialog, whose input and error view are looked up by
        // their ids as they stand.
        customer.findViewById(R.id.tv_remark).performClick();
        Dialog vin = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) vin.findViewById(R.id.edt_vin);
        View error = vin.findViewById(R.id.tv_error);
        // Empty input keeps the dialog open but leaves tv_error hidden.
        edit.setText("");
        vin.findViewById(R.id.btn_pos).performClick();
        assertTrue(vin.isShowing());
        assertEquals(View.GONE, error.getVisibility());
        // Ten digits, a 146 prefix and a leading 2 each show the error and keep the dialog open,
        // while the 147 number below is accepted.
        for (String bad : new String[]{"1391234567", "14612345678", "23912345678"}) {
            edit.setText(bad);
            vin.findViewById(R.id.btn_pos).performClick();
            assertTrue(bad, vin.isShowing() && error.getVisibility() == View.VISIBLE);
        }
        edit.setText("14712345678");
        vin.findViewById(R.id.btn_pos).performClick();
        assertFalse(vin.isShowing());
        TextView phone = (TextView) customer.findViewById(R.id.tv_phone);
        // The phone field updates only after the save, so it is awaited before the server record
        // is checked.
        waitFor(() -> phone.getText().toString().equals("14712345678"));
        assertEquals("14712345678", find("contractCustomers", "customerId", "C002").get("mobile").getAsString());
    }
}
