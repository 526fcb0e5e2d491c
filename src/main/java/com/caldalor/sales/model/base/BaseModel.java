/*
 * Base class for feature models. It holds the observer list, the worker and main-thread handlers
 * and the connection proxy that ModelManager injects through the setters, and it routes request
 * results back to tasks. onSuccess checks every response for a system.needLogin flag of "1",
 * clearing the session and opening the login screen, and then hands the raw JSON to the task. With
 * isAsync set, both onSuccess and onError run the task's handler on the worker thread; otherwise
 * they run it on the caller's thread. notifyObservers tells observers of results directly, and
 * notifyObserversInUiThread does so through the main handler.
 */
package com.caldalor.sales.model.base;

import android.content.Context;
import android.os.Handler;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.net.ConnProxy;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel implements ModelApi {

    /**
     * Callback that notifyObservers applies to each attached observer in turn, so the caller
     * chooses which observer method to invoke and with what arguments.
     */
    public static interface ObserverNotifier {
        void notifyObserver(ModelApi.ModelObserver observer);
    }

    /**
     * Expected to be the application object, since getModel casts it to MyApplication.
     */
    Context mContext;
    public Handler mWorker;
    public Handler mHandler;
    public ConnProxy mConnProxy;

    public ArrayList<ModelApi.ModelObserver> mObservers = new ArrayList<>();

    public BaseModel(Context context) {
        this.mContext = context;
    }

    /**
     * Null and duplicate observers are ignored, so each observer is notified at most once per
     * notification.
     */
    public void attach(final ModelApi.ModelObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void detach(final ModelApi.ModelObserver observer) {
        if (observer != null && mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    public void notifyObservers(ObserverNotifier notifier) {
        for (ModelApi.ModelObserver observer : mObservers) {
            if (notifier != null) {
                notifier.notifyObserver(observer);
            }
        }
    }

    /**
     * The loop runs later on the main handler, so setHandler must have been called first. The
     * observer list is read when the runnable runs, not when this method is called.
     */
    public void notifyObserversInUiThread(final ObserverNotifier notifier) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ModelApi.ModelObserver observer : mObservers) {
                    if (notifier != null) {
                        notifier.notifyObserver(observer);
                    }
                }
            }
        });
    }

    /**
     * Delegates to the model registry held by the application. If the context is not the
     * MyApplication instance, the cast throws.
     */
    public final ModelApi getModel(ModelApi.ModelType modelType) {
        return ((MyApplication) mContext).getModel().getModel(modelType);
    }

    public ConnProxy getConn() {
        return mConnProxy;
    }

    public Handler getWorker() {
        return mWorker;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void loginOutCleanUp() {

    }

    @Override
    public void onCreate() {
    }

    /**
     * Drops the injected handlers and connection. The async branches of onError and onSuccess need
     * mWorker, so they must not be reached after this.
     */
    public void onDestroy() {
        mConnProxy = null;
        mWorker = null;
        mHandler = null;
    }

    @Override
    public void onProgress(RequestTask task, int soFar, int total, boolean success) {
    }

    @Override
    public void onError(final RequestTask task, final ErrorCallback.ErrorCode error, boolean isAsync) {
        if (isAsync) {
            mWorker.post(new Runnable() {
                @Override
                public void run() {
                    task.handleResponseError(task, error);
                }
            });
        } else {
            task.handleResponseError(task, error);
        }
    }

    @Override
    public void onSuccess(final RequestTask task, final String json, boolean isAsync) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);

            if (!jsonObject.isNull("system")) {
                JSONObject system = jsonObject.optJSONObject("system");
                if (!system.isNull("needLogin")) {
                    String needLogin = system.optString("needLogin");
                    if ("1".equals(needLogin)) {
                        // session expired: drop the login state and show the login screen
                        UserInfo.getInstance().clearKeepingAccount();
                        Context context = BaseActivity.getCurrentContext();
                        ActivityLogin.start(context == null ? MyApplication.getInstance().getApplicationContext() : context);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task is handled whether or not the body parsed as JSON or carried the login flag; a
        // JSONException is only logged.
        if (isAsync) {
            mWorker.post(new Runnable() {
                @Override
                public void run() {
                    task.handleResponseJson(task, json);
                }
            });
        } else {
            task.handleResponseJson(task, json);
        }
    }

    @Override
    public void setConn(ConnProxy conn) {
        mConnProxy = conn;
    }

    @Override
    public void setWorker(Handler worker) {
        mWorker = worker;
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

}
