/*
 * Tests push handling. Startup records a start of the push intent service; the test replays it by
 * running DemoIntentService by hand, and each transmitted JSON payload is delivered the same way
 * to produce a notification. The tests check that actionType 0 to 4 each open their own screen,
 * and that two notifications of one type keep their own ids. They also check that in the
 * background a notification opens a stack with MainActivity under the store detail.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.push.DemoIntentService;
import com.caldalor.sales.ui.contract.ActivityMyContract;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.store.ActivityMerchantDetail;
import com.caldalor.sales.ui.store.ActivityStoreDetail;
import com.caldalor.sales.ui.tasks.NewTaskActivity;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

public class PushTest extends AppTestBase {

    private final MyApplication app = MyApplication.getInstance();

    @Before
    public void startMain() throws Exception {
        loginAs("13800000002");
        launch(MainActivity.class, null);
        // Runs the service started at launch, then drops one started-activity intent left from
        // startup, so later nextStarted calls only see what notifications open.
        deliver();
        nextStarted();
    }

    /** 推送替身启动的意图服务在此处理 (Robolectric 只记录 startService) */
    private void deliver() {
        Intent service = shadowOf(app).getNextStartedService();
        // Takes the next recorded startService intent and runs the service's handleIntent on the
        // test thread.
        Robolectric.buildIntentService(DemoIntentService.class, service).create().handleIntent();
    }

    private Notification push(int actionType) {
        // Uses the id M9 when the test doesn't choose one.
        return push(actionType, "M9");
    }

    /** 经推送替身下发一条消息, 返回它弹出的通知 */
    private Notification push(int actionType, String id) {
        // The payload is built by string concatenation, so an id containing a quote would break
        // the JSON.
        PushManager.getInstance().transmit(("{\"message\":\"新消息\",\"id\":\"" + id + "\",\"title\":\"标题" + actionType
                + "\",\"actionType\":" + actionType + ",\"status\":2}").getBytes());
        deliver();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Returns the last posted notification, which should be the one this delivery added.
        return all.get(all.size() - 1);
    }

    @Test
    public void payloadInForegroundOpensNamedScreen() throws Exception {
        Class<?>[] screens = {MainActivity.class, ActivityMerchantDetail.class, ActivityStoreDetail.class,
                ActivityMyContract.class, NewTaskActivity.class};
        for (int type = 0; type < screens.length; type++) {
            Notification n = push(type);
            assertEquals("标题" + type, shadowOf(n).getContentTitle().toString());
            assertEquals("新消息", shadowOf(n).getContentText().toString());
            // Sending the content intent records the started activity for nextStarted.
            n.contentIntent.send();
            assertEquals(screens[type].getName(), nextStarted().getComponent().getClassName());
        }
        // getSavedIntent reads the pending intent without sending it, so extras can be checked
        // directly: storeId holds the payload id and storeType is 2.
        Intent merchant = shadowOf(push(1).contentIntent).getSavedIntent();
        assertEquals("M9", merchant.getStringExtra("storeId"));
        assertEquals(2, merchant.getIntExtra("storeType", 0));
    }

    /** 同一类型的两条推送 (两家门店): 各自的通知打开各自的门店 */
    @Test
    public void twoPushesOfOneTypeOpenTheirOwnStores() throws Exception {
        // The second push uses M8. Sending the two in reverse order shows each pending intent kept
        // its own extras rather than sharing one.
        Notification first = push(2), second = push(2, "M8");
        second.contentIntent.send();
        assertEquals("M8", nextStarted().getStringExtra("storeId"));
        first.contentIntent.send();
        assertEquals("M9", nextStarted().getStringExtra("storeId"));
    }

    @Test
    public void payloadInBackgroundBuildsStackOverMain() throws Exception {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        // Marking the app's process as cached makes it look like it is in the background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        // getSavedIntents returns the whole array, with MainActivity first and the store detail on
        // top.
        Intent[] stack = shadowOf(push(2).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(ActivityStoreDetail.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(2, stack[1].getIntExtra("storeType", 0));
    }
}
