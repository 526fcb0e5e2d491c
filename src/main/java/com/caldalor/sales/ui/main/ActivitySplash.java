/*
 * Splash screen that waits about two seconds and then opens MainActivity when UserInfo holds a
 * non-empty session id, or ActivityLogin otherwise, finishing itself afterwards. initListeners
 * creates the Handler and then hands SplashDelayRunnable to ThreadPoolManager. The runnable sleeps
 * on a pool thread and posts an empty message, so navigation happens in handleMessage on the
 * handler's thread.
 */
package com.caldalor.sales.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.yyfqandroid.thread.ThreadPoolManager;
import com.caldalor.yyfqandroid.user.UserInfo;

/**
 * 闪屏页面
 */
public class ActivitySplash extends BaseActivity {

    Handler handler = null;

    private TextView testHintView;

    @Override
    protected void initViews() {
        testHintView = (TextView) findViewById(R.id.tv_test_hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initListeners() {

        // The handler has to exist before the runnable is submitted, because run dereferences it
        // once the sleep ends.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 已登录进入首页，否则进入登录页
                if (!TextUtils.isEmpty(UserInfo.getInstance().getSessionId())) {
                    startActivity(new Intent(ActivitySplash.this, MainActivity.class));
                } else {
                    startActivity(new Intent(ActivitySplash.this, ActivityLogin.class));
                }
                finish();
            }
        };
        ThreadPoolManager.execute(new SplashDelayRunnable());

    }

    @Override
    protected void onContentClick() {

    }

    private void sleepBeforeLaunch() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拦截back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user on the splash screen until it routes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    class SplashDelayRunnable implements Runnable {
        @Override
        public void run() {
            sleepBeforeLaunch();
            // handleMessage never reads the message code, so any value would work here.
            handler.sendEmptyMessage(1);
        }

    }
}
