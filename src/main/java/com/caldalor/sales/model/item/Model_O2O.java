/*
 * Queries an O2O status for one value and reports either the parsed O2OBean or the server message
 * to observers that implement Observer_O2O. queryO2O posts a Which_O2O task to mWorker. That task
 * sends only a "data" parameter and adds no controller or action entries. Responses come back
 * through handleResponseJson or handleResponseError and are forwarded to observers through
 * mHandler.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.O2OBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_O2O extends BaseModel {
    public Model_O2O(Context ctx) {
        super(ctx);
    }

    public interface Observer_O2O extends ModelApi.ModelObserver {
        void onSuccessO2O(Object object);
        void onFailO2O(String errmsg);
    }

    public void queryO2O(String data) {
        // The value is stored in the task's phoneNum field and sent under the key "data".
        mWorker.post(new Which_O2O(this, data));
    }

    /**
     * 根据数据查询O2O状态
     */
    class Which_O2O extends SimpleWhich {
        private String phoneNum;
        public Which_O2O(BaseModel baseModel,String phoneNum) {
            super(baseModel);
            this.phoneNum = phoneNum;
        }

        public int which() {
            return 0;
        }

        /**
         * This overrides run, so the request goes through mConnProxy.submitO2O with Model_O2O.this
         * and true. The other requests in this package keep the inherited run.
         */
        @Override
        public void run() {
            Model_O2O.this.mConnProxy.submitO2O(this, Model_O2O.this, true);
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Unlike the other requests in this package, this map has no controller or action
            // entries, so it carries no endpoint selection of its own; the request is sent through
            // the submitO2O path that run uses.
            params.put("data", phoneNum);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, final ErrorCallback.ErrorCode errCode) {
            // Transport errors reach observers through the base onResult with this model as the
            // source, not through onFailO2O.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_O2O.this, errCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask task, final String json) {
            // initJson loads the response so that getResultSuccess, getBean and getResultMsg can
            // read it.
            this.initJson(json);
            if(this.getResultSuccess()){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getBean is called inside the loop after posting, once per observer,
                            // so the payload is parsed when the Runnable runs rather than in this
                            // handler.
                            for (ModelApi.ModelObserver obs : mObservers) {
                                ((Observer_O2O) obs).onSuccessO2O(Which_O2O.this.getBean(new TypeToken<O2OBean>(){}));
                            }
                        }
                    });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Observer_O2O)obs).onFailO2O(Which_O2O.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }
}
