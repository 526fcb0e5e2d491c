/*
 * Loads audit information for a merchant or an outlet and delivers the parsed AuditEventBean, or
 * null on error, to each registered observer. queryAuditEvent posts an AuditEventWhich to
 * mHandler, and its run submits it with this model to mConnProxy. listParams chooses the endpoint
 * from vType, and both response handlers post back through mHandler.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.AuditEventBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_AuditEvent extends BaseModel{

    public Model_AuditEvent(Context context)
    {
        super(context);
    }
    
    /**
     * Only queues the task; id is sent as merchantId or outletId depending on vType.
     */
    public void queryAuditEvent(String id,int vType, int sType)
    {
        mHandler.post(new AuditEventWhich(id, vType, sType));
    }
    public interface AuditEvent_Observer extends ModelObserver
    {
        public void onQueryEvent(AuditEventBean bean);
    }
    
    private class AuditEventWhich implements RequestTask{

        private String id;
        private int vType; // 1 商户审核 2门店审核
        private int sType;
        
        public AuditEventWhich(String id,int vType, int sType){
            this.id = id;
            this.sType = sType;
            this.vType = vType;
        }

        public int which() {
            return 0;
        }

        /**
         * Errors reach onQueryEvent as a null bean, and every observer must implement
         * AuditEvent_Observer or the cast throws ClassCastException.
         */
        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(ModelObserver observer : mObservers)
                    {
                        AuditEvent_Observer l = (AuditEvent_Observer)observer;
                        l.onQueryEvent(null);
                    }
                }});
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // Parsed once on the responding thread; all observers receive the same instance.
            final AuditEventBean bean = (AuditEventBean) JsonUtils.fromJson(json, new TypeToken<AuditEventBean>()
                    {
                    }.getType());
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(ModelObserver observer : mObservers)
                    {
                        AuditEvent_Observer l = (AuditEvent_Observer)observer;
                        l.onQueryEvent(bean);
                    }
                }});
            
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String,Object> params=new HashMap<String,Object>();
            // Only the exact value 1 selects the merchant endpoint; any other value, including 2
            // or 0, falls to the store branch. For example, vType=2 with id "s9" produces
            // {controller, action, outletId=s9}.
            if(vType == 1) {
                params.put("controller", ApiEndpoint.MerchatAuditInfo.getModule());
                params.put("action", ApiEndpoint.MerchatAuditInfo.getMethod());
                params.put("merchantId", id);
            } else {
                params.put("controller", ApiEndpoint.StoresAuditInfo.getModule());
                params.put("action", ApiEndpoint.StoresAuditInfo.getMethod());
                params.put("outletId", id);
            }
            return params;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_AuditEvent.this, true, false);
        }

    }
}
