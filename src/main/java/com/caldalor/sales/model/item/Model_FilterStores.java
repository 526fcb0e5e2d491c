/*
 * Requests one page of filtered stores and reports the parsed MerchantBean to every
 * FilterStore_Observer in mObservers, or null on error. Unlike the SimpleWhich-based models,
 * StoreListWhich implements ModelApi.RequestTask itself. filterStores posts it to mHandler, and
 * when it runs, its run() submits it to mConnProxy.submitDeal together with this model.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_FilterStores extends BaseModel {
    public Model_FilterStores(Context context) {
        super(context);
    }
    public void filterStores(int offset){
        // Posted to mHandler rather than mWorker: mHandler executes the task, and the task's run()
        // is what starts the request.
        mHandler.post(new StoreListWhich(offset));
    }

    private class StoreListWhich implements ModelApi.RequestTask {
        private int offset;

        public StoreListWhich(int offset) {
            this.offset = offset;
        }

        @Override
        public void handleResponseError(final ModelApi.RequestTask rt, final ErrorCallback.ErrorCode err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer: mObservers){
                        ((FilterStore_Observer) observer).onFilter(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(final ModelApi.RequestTask rt, String serverJson) {
            final MerchantBean merchantBean = (MerchantBean) JsonUtils.fromJson(serverJson, new TypeToken<MerchantBean>() {}.getType());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer: mObservers){
                        ((FilterStore_Observer) observer).onFilter(merchantBean);
                    }
                }
            });
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.StoreFilter.getModule());
            params.put("action", ApiEndpoint.StoreFilter.getMethod());
            // offset is an int here and goes in as an Integer; total fixes the page at 10 entries.
            // For example, filterStores(20) sends offset 20 and total 10.
            params.put("offset",offset);
            params.put("total",10);
            return params;
        }

        public int which() {
            return 0;
        }

        @Override
        public void run() {
            // This is the only work run() does: it passes this task and the enclosing model to
            // mConnProxy, with the flags true and false.
            mConnProxy.submitDeal(this,Model_FilterStores.this,true,false);
        }
    }

    public interface FilterStore_Observer extends ModelApi.ModelObserver{
        void onFilter(MerchantBean userBean);
    }
}
