package com.caldalor.sales.net2;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
class UiHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
