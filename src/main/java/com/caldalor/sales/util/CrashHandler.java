/*
 * Routes uncaught exceptions from every thread through one shared handler: once init installs it
 * as the process default, a crash first shows a toast and reports the throwable to MobclickAgent.
 * It then finishes the activities in BaseActivity's stack and hands off to the handler that was
 * installed before, or kills the process when there was none.
 */
package com.caldalor.sales.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.caldalor.sales.base.BaseActivity;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    /**
     * Eagerly created singleton; init must run before a crash is handled, since context and
     * defaultHandler start out null.
     */
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }


    private void reportError(final Throwable throwable) {
        // The crashing thread blocks on this latch until the toast and report have been issued;
        // countDown sits in finally so a failing toast or report cannot leave it waiting forever.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Toast needs a Looper on the calling thread, and loop keeps this thread running
                // so the toast can actually be displayed.
                Looper.prepare();
                try {
                    Toast.makeText(context, "程序出错了!", Toast.LENGTH_LONG).show();
                    MobclickAgent.reportError(context, throwable);
                } finally {
                    latch.countDown();
                }
                Looper.loop();
            }
        }.start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 结束所有已知的活动。
     */
    private void finishAllActivities() {
        LinkedList<Activity> activityStack = BaseActivity.getActivityStack();
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 初始化crashHandler
     *
     * @param context
     */
    public void init(Context context) {
        // Keeps the application context so the handler does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        reportError(throwable);
        finishAllActivities();

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
