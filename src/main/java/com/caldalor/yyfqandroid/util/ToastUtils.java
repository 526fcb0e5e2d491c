/*
 * Shows short toast messages centred on the screen.
 */
package com.caldalor.yyfqandroid.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context cxt,String text){
        // Null or empty text shows nothing, so callers need no check.
        if(!TextUtils.isEmpty(text)){
            Toast toast = Toast.makeText(cxt, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
