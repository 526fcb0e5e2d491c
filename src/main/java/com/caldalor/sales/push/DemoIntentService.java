/*
 * Receives push SDK callbacks and turns pass-through messages into system notifications, but only
 * while a user id is held. onReceiveMessageData decodes the payload as UTF-8 JSON and hands it to
 * showNotification. showNotification maps actionType to a target screen, builds a PendingIntent
 * whose shape depends on whether the app is in the foreground, and posts the notification. The
 * static notificationId counter is shared by every notification this process posts, so each
 * message gets a new id and request code. onReceiveClientId stores the client id on the
 * application object; the remaining callbacks log.
 */
package com.caldalor.sales.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.caldalor.sales.R;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.util.ProcessUtils;
import com.caldalor.sales.ui.contract.ActivityMyContract;
import com.caldalor.sales.ui.main.MainActivity;
import com.caldalor.sales.ui.store.ActivityMerchantDetail;
import com.caldalor.sales.ui.store.ActivityStoreDetail;
import com.caldalor.sales.ui.tasks.NewTaskActivity;
import com.caldalor.yyfqandroid.user.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * <blockquote>
 * <table>
 * <tr>
 * <td>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 * </td>
 * </tr>
 * </table>
 * </blockquote>
 */
public class DemoIntentService extends GTIntentService {

	/**
	 * Starts at 1111 and is incremented once per posted notification, so the first push uses 1112
	 * and the next 1113. Being static, it lasts as long as the process and starts again at 1111
	 * when the process is recreated.
	 */
	private static int notificationId = 1111;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 用户已登录时解析透传消息并弹出通知
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		Log.e("Push", "onReceiveMessageData -> " + new String(msg.getPayload()));
        // Messages that arrive while no uid is held are dropped without a notification; the
        // payload has already been logged above.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUid())) {
            // 解析消息体,在当前意图服务将其转换为JSON对象
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(new String(msg.getPayload(), "UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("Push", "onReceiveMessageData ->  data error!");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("Push", "onReceiveMessageData ->  data error!");
            }
            // A payload that is not valid JSON leaves jsonObject null, so the message is logged
            // and skipped.
            if (jsonObject != null) {
                showNotification(context, jsonObject);
            }
        }
	}

    private void showNotification(Context context, JSONObject item) {
        String message = item.optString("message");
        String id = item.optString("id");
        String title = item.optString("title");
        // optString yields an empty string and optInt yields 0 for a missing key, so a payload
        // without actionType falls through to the main screen in both branches.
        int actionType = item.optInt("actionType");
        int status = item.optInt("status");

        PendingIntent contentIntent;
        // In the foreground a single activity intent is used. In the background a TaskStackBuilder
        // gives the target activity its parent chain, so Back leads into the app's parent screens.
        if (ProcessUtils.isAppForeground(context)) {
            //应用在前台. 设置Action执行栈activity
            // 未知的 actionType 打开首页
            Intent notificationIntent = new Intent(context, MainActivity.class);
            if (actionType == 1) {
                notificationIntent = ActivityMerchantDetail.createIntent(context, id, title, status);
                notificationIntent.putExtra("storeType", status);
            } else if (actionType == 2) {
                notificationIntent = ActivityStoreDetail.createIntent(context, id, title, status);
                notificationIntent.putExtra("storeType", status);
            } else if (actionType == 3) {
                notificationIntent = new Intent(context, ActivityMyContract.class);
            } else if (actionType == 4) {
                notificationIntent = new Intent(context, NewTaskActivity.class);
            }

            // The intent is started from a service context, which has no task of its own, so
            // NEW_TASK is required.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code is the id this notification will use, so each push gets its own
            // PendingIntent. Intent equality ignores extras.
            contentIntent = PendingIntent.getActivity(context, notificationId + 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            //应用在后台. 在设置一个TaskStackBuilder
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            if (actionType == 1) {
                Intent intent = ActivityMerchantDetail.createIntent(context, id, title, status);
                taskStackBuilder.addParentStack(ActivityMerchantDetail.class);
                taskStackBuilder.addNextIntent(intent);
                // editIntentAt(1) addresses the second intent on the stack, which is the detail
                // intent only while addParentStack added exactly one parent activity.
                taskStackBuilder.editIntentAt(1).putExtra("storeType", status);
            } else if (actionType == 2) {
                Intent intent = ActivityStoreDetail.createIntent(context, id, title, status);
                // The store detail screen is given the merchant-detail parent chain, not one of
                // its own.
                taskStackBuilder.addParentStack(ActivityMerchantDetail.class);
                taskStackBuilder.addNextIntent(intent);
                taskStackBuilder.editIntentAt(1).putExtra("storeType", status);
            } else if (actionType == 3) {
                Intent intent = new Intent(context, ActivityMyContract.class);
                taskStackBuilder.addParentStack(ActivityMyContract.class);
                taskStackBuilder.addNextIntent(intent);
            } else if (actionType == 4) {
                Intent intent = new Intent(context, NewTaskActivity.class);
                taskStackBuilder.addParentStack(NewTaskActivity.class);
                taskStackBuilder.addNextIntent(intent);
            } else {
                taskStackBuilder.addNextIntent(new Intent(context, MainActivity.class));
            }

            contentIntent = taskStackBuilder.getPendingIntent(notificationId + 1,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentText(message);
        builder.setContentTitle(title);
        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL adds the default
        // sound, vibration and lights.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);

        // Incremented after the PendingIntent was created with notificationId + 1, so the notify
        // id and the request code match; moving this line above the PendingIntent would shift them
        // apart by one.
        notificationId++;
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // 发起通知
        notificationManager.notify(notificationId, builder.build());
    }

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e("Push", "onReceiveClientId -> " + "clientid = " + clientid);
		// Stored on the application singleton; each new callback overwrites the previous value.
		MyApplication.getInstance().pushClientId = clientid;
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d("Push", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d("Push", "onReceiveCommandResult -> " + cmdMessage);

		int action = cmdMessage.getAction();
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d("Push", "onReceiveServicePid -> " + pid);
	}

}
