/*
 * Fetches the index data and reports it to observers. queryIndex posts a Which_Index to mWorker.
 * On a JSON reply, Which_Index loads the reply with initJson, then posts to mHandler either
 * querySuccess with the parsed IndexBean or queryFail with the server message. Either callback
 * goes to every observer in mObservers.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.IndexBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_Index extends BaseModel {
    public Model_Index(Context context) {
        super(context);
    }
    public void queryIndex(){
        mWorker.post(new Which_Index(this));
    }

    class Which_Index extends SimpleWhich{

        public Which_Index(BaseModel model) {
            super(model);
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask rt, final ErrorCallback.ErrorCode err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer:mObservers){
                        // Errors bypass Index_Observer and go through the base
                        // ModelObserver.onResult with this model and the error code. No cast is
                        // needed, but observers must handle failures here as well as in queryFail.
                        observer.onResult(Model_Index.this, err);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask rt, String json) {
            initJson(json);
            // Parsed before the success check; observers see the bean only through querySuccess.
            final IndexBean bean = (IndexBean) getBean(new TypeToken<IndexBean>() {});
            if(getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver observer:mObservers){
                            ((Index_Observer)observer).querySuccess(bean);
                        }
                    }
                });
            }else{{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver observer:mObservers){
                            ((Index_Observer)observer).queryFail(getResultMsg());
                        }
                    }
                });
            }}
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            // No parameters are sent beyond controller and action.
            params.put("controller", ApiEndpoint.Index.getModule());
            params.put("action", ApiEndpoint.Index.getMethod());
            return params;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * querySuccess and queryFail cover only server replies; transport errors arrive through
     * onResult instead.
     */
    public interface Index_Observer extends ModelApi.ModelObserver{
        void querySuccess(IndexBean indexBean);
        void queryFail(String msg);
    }
}
