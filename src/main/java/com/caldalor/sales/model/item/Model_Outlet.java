/*
 * Wraps five outlet requests: searching outlets, listing an outlet's managers, listing service
 * managers, submitting an outlet binding and reading an outlet's existing binding. Each public
 * method posts a SimpleWhich task to mWorker. The task builds its parameter map in listParams and
 * then receives handleResponseJson or handleResponseError. All five requests share one observer
 * interface, so onWhichOutletSucess receives a different object type depending on which request
 * finished. Results reach observers through mHandler, and every registered observer is cast to
 * Outlet_Observer.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.OutletBean;
import com.caldalor.sales.model.bean.OutletBindedBean;
import com.caldalor.sales.model.bean.OutletManagerBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Model_Outlet extends BaseModel {

    public Model_Outlet(Context ctx) {
        super(ctx);
    }
    /**
     * Success payloads by request: the search gives an OutletBean, both manager lists give an
     * OutletManagerBean, the binding submit gives the Integer 3, and the binding lookup gives an
     * OutletBindedBean. Failures carry the server message.
     */
    public interface Outlet_Observer extends ModelApi.ModelObserver{
        void onWhichOutletSucess(Object object);
        void onWhichOutletFail(String errmsg);
    }

    /**
     * @param oaId 校验id
     *  @param outletName 门店名称
     *  @param pageNum 页码
     *  @param pageSize 每页条数
     */
    public void queryOutletList(String oaId,String outletName,int pageNum,int pageSize){
        // Page values are turned into strings before they are stored, so pageNum 2 and pageSize 20
        // are sent as "2" and "20".
        mWorker.post(new Which_QueryOutletList(this,oaId,outletName,""+pageNum,""+pageSize));
    }
    /**
     * 根据条件查询门店
     */
    class Which_QueryOutletList extends SimpleWhich {
        /**
         * All four values are sent as strings and put into the map as given, with no check for
         * null or empty.
         */
        private String oaId;
        private String outletName;
        private String pageNum;
        private String pageSize;
        public Which_QueryOutletList(BaseModel baseModel,String oaId,String outletName,String pageNum,String pageSize) {
            super(baseModel);
            this.oaId = oaId;
            this.outletName = outletName;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        @Override
        public int which() {
            // Codes 0 to 4 mark the five requests of this model; only the submit request passes
            // its code on to observers.
            return 0;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            // The controller and action pair picks the server endpoint from ApiEndpoint; the
            // entries that follow are its arguments.
            params.put("controller", ApiEndpoint.OutletQueryList.getModule());
            params.put("action", ApiEndpoint.OutletQueryList.getMethod());
            params.put("oaId", oaId);
            params.put("outletName", outletName);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            // Transport errors reach observers through the base onResult with this model as the
            // source, not through onWhichOutletFail; every request in this model does the same.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Outlet.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            // initJson must run before getResultSuccess, getBean and getResultMsg, because they
            // read the loaded response.
            this.initJson(json);
            // Both outcomes are posted to mHandler, so observer callbacks run from that handler
            // rather than inside this response handler.
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletSucess(Which_QueryOutletList.this.getBean(new TypeToken<OutletBean>(){}));
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletFail(Which_QueryOutletList.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * @param oaId 校验id
     *  @param outletId 门店id
     */
    public void queryOutletManagerList(String oaId,String outletId){
        // Sends oaId and outletId to the manager-list endpoint; the result arrives as an
        // OutletManagerBean.
        mWorker.post(new Which_QueryOutletManagerList(this,oaId,outletId));
    }
    /**
     *获取门店店长列表
     */
    class Which_QueryOutletManagerList extends SimpleWhich {
        private String oaId;
        private String outletId;
        public Which_QueryOutletManagerList(BaseModel baseModel,String oaId,String outletId) {
            super(baseModel);
            this.oaId = oaId;
            this.outletId = outletId;
        }

        @Override
        public int which() {
            // Code 1 marks the manager-list request.
            return 1;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.OutletQueryManagerList.getModule());
            params.put("action", ApiEndpoint.OutletQueryManagerList.getMethod());
            params.put("oaId", oaId);
            params.put("outletId", outletId);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Outlet.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            this.initJson(json);
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletSucess(Which_QueryOutletManagerList.this.getBean(new TypeToken<OutletManagerBean>(){}));
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletFail(Which_QueryOutletManagerList.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * @param oaId 校验id
     */
    public void queryOutletServiceMList(String oaId){
        // Only oaId is sent and no outlet is named, unlike queryOutletManagerList.
        mWorker.post(new Which_QueryOutletServiceMList(this,oaId));
    }
    /**
     *获取服务经理列表
     */
    class Which_QueryOutletServiceMList extends SimpleWhich {
        private String oaId;

        public Which_QueryOutletServiceMList(BaseModel baseModel,String oaId) {
            super(baseModel);
            this.oaId = oaId;
        }

        @Override
        public int which() {
            return 2;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.OutletQueryServiceManager.getModule());
            params.put("action", ApiEndpoint.OutletQueryServiceManager.getMethod());
            params.put("oaId", oaId);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Outlet.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            this.initJson(json);
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletSucess(Which_QueryOutletServiceMList.this.getBean(new TypeToken<OutletManagerBean>(){}));
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletFail(Which_QueryOutletServiceMList.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * @param oaId 校验id
     *  @param merchantId 商家id
     *  @param operator 操作人
     *  @param outletId 门店id
     *  @param oaIds  分配的服务经理oaid数组
     */
    public void submitOutletBind(String oaId,String merchantId,String operator,String outletId,List<String> oaIds) {
        // The oaIds list is held by reference in the task, so any change made to it after this
        // call and before listParams runs appears in the request.
        mWorker.post(new Which_QueryOutletSubmit(this, oaId, merchantId, operator, outletId, oaIds));
    }
    /**
     *提交门店绑定信息
     */
    class Which_QueryOutletSubmit extends SimpleWhich {
        /**
         * Holds the caller's list itself, not a copy.
         */
        private List<String> mlist;
        private String operator;
        private String outletId;
        private String oaId;
        private String merchantId;
        /**
         * The parameter order is oaId, merchantId, operator, outletId and then the list;
         * submitOutletBind passes its arguments in that same order.
         */
        public Which_QueryOutletSubmit(BaseModel baseModel,String oaId,String merchantId,String operator,String outletId,List<String> list) {
            super(baseModel);
            this.oaId = oaId;
            this.merchantId = merchantId;
            this.operator = operator;
            this.outletId = outletId;
            this.mlist = list;
        }
        @Override
        public int which() {
            // This value is also the success payload, so changing it changes what observers
            // receive after a successful submit.
            return 3;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.OutletSubmit.getModule());
            params.put("action", ApiEndpoint.OutletSubmit.getMethod());
            params.put("oaId", oaId);
            params.put("merchantId", merchantId);
            // The list goes into the map as a List object, not as a joined string; its encoding
            // depends on whatever serializes the map.
            params.put("oaIds", mlist);
            params.put("operator", operator);
            params.put("outletId", outletId);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Outlet.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            this.initJson(json);
            if(this.getResultSuccess()){
                // Success here depends only on getResultSuccess; no bean is read from the
                // response.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletSucess(Which_QueryOutletSubmit.this.which());
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletFail(Which_QueryOutletSubmit.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * @param outletId 门店id
     */
    public void queryOutletByOutletId(String outletId) {
        // Looks up an outlet's existing binding by outletId alone; no oaId is sent.
        mWorker.post(new Which_OutletQueryById(this, outletId));
    }

    /**
     *查询历史绑门店定信息
     */
    class Which_OutletQueryById extends SimpleWhich {
        private String outletId;
        private List<String> mlist;
        public Which_OutletQueryById(BaseModel baseModel,String outletId) {
            super(baseModel);
            this.outletId = outletId;
        }
        @Override
        public int which() {
            // Code 4 is not exposed to observers; only the submit request passes its code on.
            return 4;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.OutletQueryByOutletId.getModule());
            params.put("action", ApiEndpoint.OutletQueryByOutletId.getMethod());
            // outletId is the only endpoint argument.
            params.put("outletId", outletId);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Outlet.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            this.initJson(json);
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletSucess(Which_OutletQueryById.this.getBean(new TypeToken<OutletBindedBean>(){}));
                        }
                    }
                });

            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Outlet_Observer)obs).onWhichOutletFail(Which_OutletQueryById.this.getResultMsg());
                        }
                    }
                });
            }
        }
    }
}
