/*
 * Main screen hosting a FragmentTabHost with three tabs (IndexFragment, MyReportsFragment,
 * FargmentPersonal), each built from parallel arrays of fragment classes and icons plus titles
 * from R.array.tab_string. initListeners checks for an app update and initializes the push SDK
 * when no push client id is stored yet. Back is intercepted: a first press shows a hint and opens
 * a two-second window, and a second press inside that window shuts down SalesHttpClient, finishes
 * the activity and calls exitApp. Pressing a tab scales its icon through ViewAnimator.
 */
package com.caldalor.sales.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.caldalor.sales.R;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.sales.push.DemoIntentService;
import com.caldalor.sales.push.DemoPushService;
import com.caldalor.sales.ui.data.MyReportsFragment;
import com.caldalor.sales.ui.personal.FargmentPersonal;
import com.caldalor.sales.util.UpdateChecker;
import com.caldalor.yyfqandroid.animation.ViewAnimator;
import com.caldalor.yyfqandroid.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Index i pairs with tabIcons[i] and tabTitles[i], so tab_string must have at least three
     * entries.
     */
    @SuppressWarnings("rawtypes")
    private Class[] tabFragments = {IndexFragment.class, MyReportsFragment.class, FargmentPersonal.class};
    private int[] tabIcons = {R.drawable.selector_main_tab_index, R.drawable.selector_main_tab_datas,
            R.drawable.selector_main_tab_min};

    private String[] tabTitles;
    private LayoutInflater inflater2;
    FragmentTabHost tabHost;
    private UpdateChecker versionChecker;
    private String currentTabTag = "";

    /**
     * The icon ImageView is stored as the tab view's tag, so onTouch can find and animate it.
     */
    private View createTabView(int id) {
        View tabView = inflater2.inflate(R.layout.view_tab_item, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.iv_icon);
        TextView textView = (TextView) tabView.findViewById(R.id.tv_text);
        imageView.setImageResource(tabIcons[id]);
        textView.setText(tabTitles[id]);
        tabView.setTag(imageView);
        tabView.setOnTouchListener(this);
        return tabView;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        tabTitles = getResources().getStringArray(R.array.tab_string);
        inflater2 = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; it ties tab fragments to the realtabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        for (int i = 0, len = tabFragments.length; i < len; i++) {
            // The title is also the tab's tag, which FragmentTabHost uses to identify each tab's
            // fragment.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
            // Child i exists only after its tab has been added, so the background is set inside
            // the loop.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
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
        versionChecker = new UpdateChecker(MainActivity.this, true);
        versionChecker.checkUpdate();

        // 尚未获取push clientId时初始化推送
        if (TextUtils.isEmpty(MyApplication.getInstance().pushClientId)) {

            // The push SDK is started and given its intent service only while no client id is
            // stored.
            PushManager.getInstance().initialize(MainActivity.this, DemoPushService.class);

            PushManager.getInstance().registerPushIntentService(MainActivity.this, DemoIntentService.class);
        }
    }

    @Override
    protected void onContentClick() {

    }

    /**
     * 两秒内连按两次back键退出应用
     */
    public void handleBackPress() {

        // Example: a press at 0 s shows the hint; a press at 1.5 s exits; a press at 2.5 s only
        // shows the hint again.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showToast(this, getResources().getString(R.string.press_again_to_exit));
            // A new Timer is made for each first press and cancelled inside its own task, so its
            // thread ends after the reset.
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 重置退出标记
                    exitPending = false;
                    exitTimer.cancel();
                }
            }, 2000);
        } else {

            // The HTTP client is shut down before the activity finishes and the app exits.
            SalesHttpClient.shutdown();
            finish();
            // Called right after finish, so the fade animations apply to this closing transition.
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
            exitApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * volatile because the Timer thread resets the flag while the UI thread reads it in
     * handleBackPress.
     */
    private volatile boolean exitPending = false;

    /**
     * 拦截back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling; exiting is left entirely to the double-press
        // logic.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN triggers the scale animation with 0.9f and 300. Every event returns
        // false, so the touch still reaches the tab's normal click handling and switches the tab.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewAnimator.getInstance().scaleView((View) v.getTag(), 0.9f, 300);
            return false;
        }
        return false;
    }
}
