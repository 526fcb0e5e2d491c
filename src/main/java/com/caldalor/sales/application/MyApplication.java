/*
 * Application subclass that stores itself in a static field when constructed, so getInstance can
 * return it to code that has no Context. On onCreate it builds the shared ModelManager, sets
 * logging and crash handling from StateFlags.enabled, and configures the global ImageLoader. It
 * also offers version, device id and MAC helpers that read the package manager or DeviceInfo and
 * fall back to fixed defaults.
 */
package com.caldalor.sales.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.caldalor.sales.api.StateFlags;
import com.caldalor.sales.model.base.ModelManager;
import com.caldalor.sales.util.CrashHandler;
import com.caldalor.yyfqandroid.app.BaseApplication;
import com.caldalor.yyfqandroid.log.LogUtils;
import com.caldalor.yyfqandroid.util.DeviceInfo;

public class MyApplication extends BaseApplication {
    public static String mAppName = "default_app_name";
    public String pushClientId = "";

    // 设置错误拦截接口
    private CrashHandler crashHandler;

    /**
     * Set by the constructor, so it stays null until the system has created the application
     * object.
     */
    static MyApplication myApplication;

    public MyApplication() {
        myApplication = this;
    }

    public static MyApplication getInstance() {
        return myApplication;
    }

    /**
     * Static so callers without a Context can use it; if the package lookup throws, it returns
     * "1.0.0".
     */
    public static String getVersionStr() {
        MyApplication app = MyApplication.getInstance();
        String packname = app.getPackageName();
        String version = "1.0.0";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(packname, PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Disk cache is 50 MB (52,428,800 bytes) with MD5-named files, memory cache is a 10 MB LRU,
     * with two loader threads and one cached size per image. It must run before the ImageLoader is
     * used.
     */
    private void initImageLoaderConfigration() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .threadPriority(3)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public int GetVersionCode() {
        String packname = this.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(packname, PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public String getDeviceId_2() {
        return DeviceInfo.getDeviceId2(this.getApplicationContext());
    }

    /**
     * An empty or null MAC becomes "0", so RequestBuilder, which signs with this value and sends
     * it as machineCode, always gets a non-empty string.
     */
    public String getMacAddress() {
        String mac = DeviceInfo.getMacAddress(this.getApplicationContext());
        if (TextUtils.isEmpty(mac)) {
            return "0";
        }
        return mac;
    }

    private ModelManager appModel;

    public ModelManager getModel() {
        return appModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The model is built first so it exists before the rest of startup runs.
        appModel = new ModelManager(this);

        // Logging and the analytics debug mode are on exactly when StateFlags.enabled is false.
        LogUtils.enabled = !StateFlags.enabled;
        MobclickAgent.setDebugMode(LogUtils.enabled);

        // 设置错误拦截接口
        if (StateFlags.enabled) {
            // With the flag set, the app's CrashHandler takes uncaught exceptions; otherwise the
            // analytics library catches them.
            crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        } else {
            MobclickAgent.setCatchUncaughtExceptions(true);
        }

        initImageLoaderConfigration();
    }
}
