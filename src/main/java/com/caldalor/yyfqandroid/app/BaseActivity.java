/*
 * onCreate pushes each instance onto a static stack and onDestroy removes it, so getCurrentContext
 * and exitApp see activities that have been created and not yet destroyed. initContentView reads
 * headVisible, so a subclass must set it before calling initContentView. The loading dialog is
 * created on the first showLoading and dismissed in onDestroy.
 */
package com.caldalor.yyfqandroid.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalor.sales.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Screen with a title bar above a content frame. onCreate runs initData, initViews and
 * initListeners in that order; every live instance is kept in one activity stack.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static and shared by all instances, in onCreate order: oldest first, newest last.
     */
    private static final LinkedList<Activity> activityStack = new LinkedList<>();

    // Read by initContentView: false hides the title bar
    protected boolean headVisible = true;
    protected View headLayout;
    protected ImageView returnImage;
    protected TextView headTitle;
    protected TextView rightTextView;
    protected ImageView rightImage;
    protected View headBottomLine;
    protected FrameLayout contentFrame;
    private ProgressDialog loadingDialog;

    public static LinkedList<Activity> getActivityStack() {
        // Returns the live list itself, so changes made by callers change the stack.
        return activityStack;
    }

    /**
     * The newest live activity, or null when none is alive.
     */
    public static Context getCurrentContext() {
        // The newest by creation order, which need not be the one in the foreground.
        return activityStack.isEmpty() ? null : activityStack.getLast();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the init hooks, so getCurrentContext returns this activity while they run.
        activityStack.add(this);
        initData(savedInstanceState);
        initViews();
        initListeners();
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected abstract void initListeners();

    // Taps on the content frame
    protected abstract void onContentClick();

    /**
     * Sets the title-bar layout and inflates layoutId into its content frame.
     */
    protected void initContentView(int layoutId) {
        // activity_base supplies the title-bar views and the content frame looked up below.
        setContentView(R.layout.activity_base);
        headLayout = findViewById(R.id.head_layout);
        returnImage = findViewById(R.id.img_return);
        headTitle = findViewById(R.id.tv_head_title);
        rightTextView = findViewById(R.id.tv_right);
        rightImage = findViewById(R.id.img_right);
        headBottomLine = findViewById(R.id.head_bottom_line);
        contentFrame = findViewById(R.id.content_frame);
        if (!headVisible) {
            headLayout.setVisibility(View.GONE);
            headBottomLine.setVisibility(View.GONE);
        }
        // 0 means no layout, and the frame stays empty.
        if (layoutId != 0) {
            // With attachToRoot true, the inflated views become children of contentFrame.
            LayoutInflater.from(this).inflate(layoutId, contentFrame, true);
        }
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });
    }

    public void showLoading() {
        // One dialog per activity, reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing once the activity is finishing and its window may be going away; the
        // isShowing check avoids a second show.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected String getExtraString(String key) {
        return getIntent().getStringExtra(key);
    }

    protected int getExtraInt(String key) {
        // A missing extra gives 0 here and false in getExtraBoolean.
        return getIntent().getIntExtra(key, 0);
    }

    protected boolean getExtraBoolean(String key) {
        return getIntent().getBooleanExtra(key, false);
    }

    protected Parcelable getExtraParcelable(String key) {
        return getIntent().getParcelableExtra(key);
    }

    protected ArrayList<? extends Parcelable> getExtraParcelableArrayList(String key) {
        return getIntent().getParcelableArrayListExtra(key);
    }

    /**
     * Finishes every live activity.
     */
    public void exitApp() {
        // Iterates a copy, because onDestroy removes entries from activityStack and the list must
        // not change under the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Clearing at once makes getCurrentContext return null even before the finished activities
        // are destroyed.
        activityStack.clear();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        hideLoading();
        activityStack.remove(this);
        super.onDestroy();
    }
}
