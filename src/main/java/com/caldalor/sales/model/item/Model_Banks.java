/*
 * Requests the bank list and passes the parsed BankBean, or null on error, to each registered
 * observer. queryBanks posts a BankListWhich to mWorker. The task supplies its request fields
 * through listParams and reports through mHandler.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.BankBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_Banks extends BaseModel{

    public Model_Banks(Context context)
    {
        super(context);
    }

    public void queryBanks() {
        mWorker.post(new BankListWhich());
        
    }
    
    public interface Banks_Observer extends ModelObserver
    {
        public void onQueryBanks(BankBean bean);
    }
    
    /**
     * Extends SimpleWhich, which receives this model in the constructor; this class defines no run
     * method of its own.
     */
    private class BankListWhich extends SimpleWhich{

        public BankListWhich() {
            super(Model_Banks.this);
        }

        public int which() {
            return 0;
        }

        /**
         * Failure gives each observer a null bean, so null is the only error signal a
         * Banks_Observer receives.
         */
        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(ModelObserver observer : mObservers)
                    {
                        Banks_Observer l = (Banks_Observer)observer;
                        l.onQueryBanks(null);
                    }
                }});
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(ModelObserver observer : mObservers)
                    {
                        Banks_Observer l = (Banks_Observer)observer;
                        // The JSON is parsed inside the loop on the thread mHandler runs, so each
                        // observer gets its own BankBean. With no observers nothing is parsed;
                        // with three observers it is parsed three times.
                        l.onQueryBanks((BankBean) JsonUtils.fromJson(json, new TypeToken<BankBean>() {}.getType()));
                    }
                }});
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String,Object>params=new HashMap<String,Object>();
            // No user fields are sent; the request carries only controller and action.
            params.put("controller", ApiEndpoint.BankList.getModule());
            params.put("action", ApiEndpoint.BankList.getMethod());
            return params;
        }
    }
}
