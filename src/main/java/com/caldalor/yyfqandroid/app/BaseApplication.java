package com.caldalor.yyfqandroid.app;

import android.app.Application;

/**
 * Keeps a static reference to itself, set in the constructor, so library code can reach the
 * application context anywhere.
 */
public class BaseApplication extends Application {
    // Directory name under external storage (see PageCache)
    public static String mAppName = "default_app_name";

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
