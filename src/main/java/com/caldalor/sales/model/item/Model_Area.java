/*
 * Fetches area data for a user and hands the parsed AreaBean to each registered observer.
 * queryArea wraps its arguments in an AreaWhich task and posts it to mHandler. When the task runs,
 * it submits itself with this model to mConnProxy. listParams picks the endpoint and fields, and
 * both response handlers post back through mHandler to every entry in mObservers.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.AreaBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_Area extends BaseModel{

    public Model_Area(Context context)
    {
        super(context);
    }
    
    /**
     * Only queues the task; results arrive later through Area_Observer.onQueryArea.
     */
    public void queryArea(String userId, int merchantType, boolean merchantAreas)
    {
        mHandler.post(new AreaWhich(userId, merchantType, merchantAreas));
    }
    /**
     * Every observer registered on this model must implement this interface, because both response
     * handlers cast each entry of mObservers to it.
     */
    public interface Area_Observer extends ModelObserver
    {
        public void onQueryArea(AreaBean bean);
    }
    
    private class AreaWhich implements RequestTask{

        private String userId;
        private int merchantType;
        private boolean merchantAreas;
        
        public AreaWhich(String userId, int merchantType, boolean merchantAreas){
            this.userId = userId;
            this.merchantType = merchantType;
            this.merchantAreas = merchantAreas;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            // A failed request is reported like a success, but with a null bean, so observers must
            // treat null as the error case.
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(ModelObserver observer : mObservers)
                    {
                        Area_Observer l = (Area_Observer)observer;
                        l.onQueryArea(null);
                    }
                }});
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // The JSON is parsed once, before posting, on the thread that calls
            // handleResponseJson, and the same bean instance goes to every observer.
            final AreaBean bean = (AreaBean) JsonUtils.fromJson(json, new TypeToken<AreaBean>()
                    {
                    }.getType());
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(ModelObserver observer : mObservers)
                    {
                        Area_Observer l = (Area_Observer)observer;
                        l.onQueryArea(bean);
                    }
                }});
            
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String,Object> params=new HashMap<String,Object>();
            // The flag picks the endpoint. True sends Areas with merchantType and userId. False
            // sends StoreAreas, puts userId under the key oaId and drops merchantType. For
            // example, queryArea("u1", 2, false) yields {controller, action, oaId=u1}.
            if(merchantAreas) {
                params.put("controller", ApiEndpoint.Areas.getModule());
                params.put("action", ApiEndpoint.Areas.getMethod());
                params.put("merchantType", merchantType);
                params.put("userId", userId);
            } else {
                params.put("controller", ApiEndpoint.StoreAreas.getModule());
                params.put("action", ApiEndpoint.StoreAreas.getMethod());
                params.put("oaId", userId);
            }
            return params;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Area.this, true, false);
        }}
}
