/*
 * Gives store screens shared helpers: a result Intent carrying a success flag, a message dialog
 * that can close the activity with that result, and checks of text input for emptiness or a regex
 * match, each showing a toast on failure. The dialog reads back the resultState extra that
 * createResultIntent writes to choose RESULT_OK or RESULT_CANCELED.
 */
package com.caldalor.sales.ui.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.yyfqandroid.util.StringUtils;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StoreBaseActivity extends BaseActivity {

    protected Intent createResultIntent(boolean success) {
        Intent intent = new Intent();
        intent.putExtra("resultState", success);
        return intent;
    }

    // Does nothing by default; subclasses may override.
    protected void bindView(TextView textView) {

    }

    protected void showMessage(String message, boolean exit) {
        showMessageWithResult(message, exit, null);
    }

    /**
     * Does nothing if the activity is already finishing. A null or empty message falls back to the
     * poor-network string.
     */
    protected void showMessageWithResult(String message, boolean finish, final Intent resultIntent) {
        if (!this.isFinishing()) {
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.msg_err_poor_network);
            }
            if (finish) {
                MessageDialog.showMessage(StoreBaseActivity.this, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // RESULT_OK is sent only when an Intent is given and its resultState is
                        // true. A null intent or a false flag yields RESULT_CANCELED, so
                        // showMessage(msg, true) always cancels.
                        if (resultIntent != null && resultIntent.getBooleanExtra("resultState", false)) {
                            setResult(RESULT_OK, resultIntent);
                        } else {
                            setResult(RESULT_CANCELED, resultIntent);
                        }
                        finish();
                    }
                });
            } else {
                MessageDialog.showMessage(StoreBaseActivity.this, message, null);
            }
        }
    }

    /**
     * Returns true for any non-empty value; otherwise it shows error as a toast and returns false.
     */
    protected boolean checkNotEmpty(String value, String error) {
        boolean result = false;

        if (StringUtils.isEmpty(value)) {
            ToastUtils.showToast(this, error);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Returns false without a toast when input or pattern is empty. Otherwise the whole input must
     * match: pattern \d{11} accepts an 11-digit string but rejects a longer one that merely
     * contains 11 digits.
     */
    protected boolean checkMatchesPattern(String input, String pattern, String error) {
        boolean result = false;

        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(pattern)) {
            return result;
        }
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        result = m.matches();

        if (!result) {
            ToastUtils.showToast(this, error);
        }

        return result;
    }
}
