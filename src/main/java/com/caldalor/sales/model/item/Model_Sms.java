/*
 * Asks the server to send an SMS to a mobile number and tells observers that implement
 * SendSms_Observer whether the request succeeded. sendSmsByMobile posts a Which_SendSms task to
 * mWorker. That task sends the number under "mobile" along with the UserSendSms controller and
 * action. The reply is forwarded to observers through mHandler.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_Sms extends BaseModel {
    /**
     * Success carries no payload, because only the result flag of the response is used.
     */
    public interface SendSms_Observer extends ModelApi.ModelObserver{
        void sendSmsSuccess();
        void sendSmsFail(String errmsg);
    }

    public Model_Sms(Context ctx) {
        super(ctx);
    }

    /**
     * 发送短信接口
     * @param mobile 手机号
     */
    public void sendSmsByMobile(String mobile) {
        // Returns at once; the outcome arrives later through these callbacks, or through onResult
        // on a transport error.
        mWorker.post(new Which_SendSms(this,mobile));
    }

    class Which_SendSms extends SimpleWhich {
        public Which_SendSms(BaseModel baseModel, String mobile) {
            super(baseModel);
            this.mobile = mobile;
        }
        /**
         * Set by the constructor above and sent unchanged under the "mobile" key.
         */
        String mobile;
        @Override
        public int which() {
            return 0;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.UserSendSms.getModule());
            params.put("action", ApiEndpoint.UserSendSms.getMethod());
            params.put("mobile", mobile);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            // Transport errors go to the base onResult with this model as the source, not to
            // sendSmsFail.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Sms.this, errCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            // initJson loads the response so that getResultSuccess and getResultMsg can read it;
            // no bean is parsed.
            this.initJson(json);
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((SendSms_Observer)obs).sendSmsSuccess();
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((SendSms_Observer)obs).sendSmsFail(Which_SendSms.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }
}
