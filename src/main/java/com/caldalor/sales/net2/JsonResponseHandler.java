/*
 * Parses a text HTTP response into a ResultBean envelope with Gson and hands the outcome to an
 * HttpCallback held weakly, posting each delivery to the UI thread through UiHandler. onSuccess
 * decodes the envelope, then either passes it on as is, when the callback's responseType is
 * BaseBean, or decodes its data into that responseType. Request failures and parse failures
 * instead deliver a BaseBean whose code is -1 or -2. Unsuccessful responses that need login go to
 * BaseActivity.kickToLogin rather than to the callback.
 */
package com.caldalor.sales.net2;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caldalor.sales.base.BaseActivity;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ResultBean;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

/**
 * A custom response handler class,
 * which performs auto-parsing of the response
 * as well as the json-deserialization.
 */
public class JsonResponseHandler extends TextHttpResponseHandler {

    /**
     * Held weakly so a pending request does not keep its caller alive; onSuccess and onFailure
     * check it for null before any delivery helper reads it.
     */
    private WeakReference<HttpCallback> callbackRef = null;

    // The handler runs synchronously on the pool thread,
    // so results are handed to the callback through UiHandler.
    public JsonResponseHandler(WeakReference<HttpCallback> callbackRef) {
        super();
        this.setUseSynchronousMode(true);
        this.setUsePoolThread(true);
        this.callbackRef = callbackRef;
    }

    /**
     * The reference is read twice: once to skip a useless post, and again on the UI thread,
     * because the callback may be collected between posting and running.
     */
    private void deliverBean(final BaseBean bean) {
        if (callbackRef.get() != null) {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    HttpCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onResponse(bean);
                    }
                }
            });
        }
    }

    /**
     * Same double check as deliverBean, but the value is passed as a plain Object and may be null.
     */
    private void deliverObject(final Object object) {
        if (callbackRef.get() != null) {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    HttpCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onResponse(object);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        if (callbackRef != null && callbackRef.get() != null) {
            // Code -1 marks a failed request, kept distinct from -2, which onSuccess uses for
            // parse failures.
            BaseBean fail = new BaseBean();
            fail.setCode(-1);
            deliverBean(fail);
        } else {
            Log.e(JsonResponseHandler.class.getSimpleName(),
                    "callback == null or callback.get() == null ");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (callbackRef != null && callbackRef.get() != null) {
            ResultBean resp = null;
            // A syntax error leaves resp null, so control falls through to the -2 branch below.
            try {
                resp = JsonUtils.getGson().fromJson(responseString,
                        new TypeToken<ResultBean>() {}.getType());
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            }
            if (resp != null) {
                // A callback asking for BaseBean gets the envelope itself: successful ones through
                // deliverObject, failed ones through deliverBean.
                if(callbackRef.get().responseType == BaseBean.class) {
                    if(resp.isSuccess()) {
                        deliverObject(resp);
                    } else {
                        deliverBean(resp);
                    }
                } else {
                    if(resp.isSuccess()) {
                        if(resp.getData() != null) {
                            try {
                                // The data element is turned back into a JSON string and parsed a
                                // second time into the callback's responseType.
                                Object respData = JsonUtils.getGson().fromJson(
                                        resp.getData().toString(), callbackRef.get().responseType);
                                // onParsed runs synchronously on this pool thread, before
                                // deliverObject posts to the UI thread.
                                callbackRef.get().onParsed(respData);

                                deliverObject(respData);
                            } catch (JsonSyntaxException jse) {
                                jse.printStackTrace();
                                // The envelope is reused with code -2, so the callback still
                                // receives the server's fields alongside the parse-failure code.
                                resp.setCode(-2);
                                deliverBean(resp);
                            }
                        } else {
                            // A successful response with no data delivers null, so callbacks must
                            // accept a null payload.
                            deliverObject(null);
                        }
                    } else {
                        if(resp.isNeedLogin()){
                            // Login-required failures never reach the callback; only the server's
                            // result message is passed on.
                            BaseActivity.kickToLogin(resp.getResultMsg());
                        }else {
                            deliverBean(resp);
                        }
                    }
                }
            } else {
                // resp is null here after a syntax error, or when Gson returns null, as it does
                // for an empty body.
                BaseBean parseFail = new BaseBean();
                parseFail.setCode(-2);
                deliverBean(parseFail);
            }
        } else {
            // Without a live callback the response is dropped and only logged.
            Log.e(JsonResponseHandler.class.getSimpleName(),
                    "callback == null or callback.get() == null ");
        }
    }
}
