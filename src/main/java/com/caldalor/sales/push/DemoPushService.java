package com.caldalor.sales.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务: 交给 PushManager.initialize 的服务进程入口;消息由 DemoIntentService 处理
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
