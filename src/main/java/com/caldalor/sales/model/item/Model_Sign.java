/*
 * Requests sign data from the SIGN endpoint and returns a SignBean to observers that implement
 * Sign_Observer, optionally tagged with a page type supplied by the caller. Both getSign overloads
 * post a Which_Sign task to mWorker. The page type is never sent to the server; it is only copied
 * onto the parsed bean. Results and failures reach observers through mHandler.
 */
package com.caldalor.sales.model.item;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.SignBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_Sign extends BaseModel {


    public Model_Sign(Context ctx) {
        super(ctx);
    }

    public interface Sign_Observer extends ModelApi.ModelObserver{
        void onGetSignSuccess(SignBean signBean);
        void onGetSignFail(String errmsg);
    }
    public void getSign(){
        mWorker.post(new Which_Sign(this));
    }
    /**
     * The page type travels with the task and is written into the result bean, so observers get it
     * back along with the sign data.
     */
    public void getSign(String pagetype){
        mWorker.post(new Which_Sign(this,pagetype));
    }
    class Which_Sign extends SimpleWhich {
        /**
         * Stays null when the no-argument getSign is used.
         */
        String pagetype;
        public Which_Sign(BaseModel baseModel) {
            super(baseModel);
        }
        public Which_Sign(BaseModel baseModel, String pagetype) {
            super(baseModel);
            this.pagetype = pagetype;
        }

        @Override
        public int which() {
            return 0;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            // Only controller and action are sent; pagetype is never put into the map.
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.SIGN.getModule());
            params.put("action", ApiEndpoint.SIGN.getMethod());
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            // Unlike the other models here, transport errors go to onGetSignFail with an empty
            // message instead of onResult, so observers handle both failure kinds through one
            // callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        ((Sign_Observer)obs).onGetSignFail("");
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            this.initJson(json);
            // Parsed before the success check so that pagetype can be set on the bean before it is
            // posted.
            final SignBean bean = (SignBean) this.getBean(new TypeToken<SignBean>(){});
            // A null or empty pagetype leaves the bean's own pagetype unchanged; a value such as
            // "list" replaces it.
            if(!TextUtils.isEmpty(pagetype))bean.pagetype = pagetype;
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Sign_Observer)obs).onGetSignSuccess(bean);
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Sign_Observer)obs).onGetSignFail(Which_Sign.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }

}
