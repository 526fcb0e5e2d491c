/*
 * Runs five kinds of RequestTask: two shop-list queries, a bind-or-unbind call, and manager and
 * service-manager list queries. Each public method wraps its arguments in a task and posts it to
 * mWorker. The task's run submits it with this model to mConnProxy, and listParams supplies the
 * controller, action and user fields. Successes reach BindObserver methods with a bean parsed
 * before notifying. Every failure instead goes to the generic ModelObserver.onResult with this
 * model and the ErrorCode, so the success methods never receive null.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.BindPersonInfoBean;
import com.caldalor.sales.model.bean.BindShopBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Model_Bind extends com.caldalor.sales.model.base.BaseModel{

    public Model_Bind(Context context)
    {
        super(context);
    }

    /**
     * Both shop-list queries take the same userId and oaId and report through
     * queryBindingShopListSuccess; this one passes true as the first argument.
     */
    public void queryBindingShopList( String userId,String oaId)
    {
        mWorker.post(new BindingShopWhich(userId, oaId));
    }
    /**
     * Same request shape as queryBindingShopList, but against OutletQueryShopNotBind. Its results
     * arrive with the flag false, which is the only way an observer can tell the two lists apart.
     */
    public void queryUnbindShopList( String userId,String oaId)
    {
        mWorker.post(new UnBindShopWhich(userId, oaId));
    }
    /**
     * The constructor keeps the bindId list by reference and listParams places that List object in
     * the request map. Changing the list after this call, but before listParams runs, therefore
     * changes what is sent. type is passed through unchanged.
     */
    public void requestBindOrUnBindShop( String userId,String oaId,List<String> bindId, int type)
    {
        mWorker.post(new BindOrUnbindShopWhich(userId, oaId, bindId, type));
    }
    
    public void queryManagerList(String userId)
    {
        mWorker.post(new ManagerWhich(userId));
    }
    public void queryServiceManagerList(String userId)
    {
        mWorker.post(new ServiceManagerWhich(userId));
    }
    
    /**
     * Only success paths call these methods; errors arrive through ModelObserver.onResult, so an
     * observer needs both to see every outcome. Every registered observer must implement
     * BindObserver, because the success notifiers cast to it.
     */
    public interface BindObserver extends ModelObserver
    {
      /**
       * isFetchSuccess tells which query answered: true from BindingShopWhich, false from
       * UnBindShopWhich. Both calls are successes.
       */
      public void queryBindingShopListSuccess(boolean isFetchSuccess, BindShopBean bindShopBean);
      public void requestBindOrUnbindShopSuccess(BaseBean baseBean);
      public void queryManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean);
      public void queryServiceManagerLiSuccess(BindPersonInfoBean bindPersonInfoBean);
    }

    /**
     * Holds userId and oaId until listParams copies them into the request map for
     * OutletQueryShopAlreadyBind.
     */
    private class BindingShopWhich implements RequestTask{
        
        private String userId;
        private String oaId;
        
        public BindingShopWhich(String userId, String oaId){
            this.userId = userId;
            this.oaId = oaId;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            // Error handling does no cast, so it works for any ModelObserver and forwards this
            // model with the ErrorCode unchanged.
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    observer.onResult(Model_Bind.this, err);
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // Parsed once, before notifying, on the thread that calls handleResponseJson; all
            // observers share this one bean.
            final BindShopBean bindShopBean = (BindShopBean) JsonUtils.fromJson(json, new TypeToken<BindShopBean>() {}.getType());
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    BindObserver l = (BindObserver) observer;
                    l.queryBindingShopListSuccess(true, bindShopBean);
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String,Object>params=new HashMap<String,Object>();
            // For example, userId "u1" and oaId "o7" give {controller, action, userId=u1,
            // oaId=o7}.
            params.put("controller", ApiEndpoint.OutletQueryShopAlreadyBind.getModule());
            params.put("action", ApiEndpoint.OutletQueryShopAlreadyBind.getMethod());
            params.put("userId", userId);
            params.put("oaId", oaId);
            return params;
        }

        @Override
        public void run() {
            // Each task submits itself together with the outer model, so the model is referenced
            // as Model_Bind.this from inside the inner class.
            mConnProxy.submitDeal(this, Model_Bind.this, true, false);
        }
    }

    private class UnBindShopWhich implements RequestTask {

        private String userId;
        private String oaId;

        public UnBindShopWhich(String userId, String oaId) {
            this.userId = userId;
            this.oaId = oaId;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    observer.onResult(Model_Bind.this, err);
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final BindShopBean bindShopBean = (BindShopBean) JsonUtils.fromJson(json, new TypeToken<BindShopBean>() {}.getType());
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    BindObserver l = (BindObserver) observer;
                    // false tells observers this result came from OutletQueryShopNotBind rather
                    // than the bound-shop query.
                    l.queryBindingShopListSuccess(false, bindShopBean);
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("controller", ApiEndpoint.OutletQueryShopNotBind.getModule());
            params.put("action", ApiEndpoint.OutletQueryShopNotBind.getMethod());
            params.put("userId", userId);
            params.put("oaId", oaId);
            return params;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Bind.this, true, false);
        }
    }
    
    private class BindOrUnbindShopWhich implements RequestTask {

        private String userId;
        private String oaId;
        private List<String> bindIds;
        private int type;

        public BindOrUnbindShopWhich(String userId, String oaId, List<String> bindIds,
                int type) {
            this.userId = userId;
            this.oaId = oaId;
            this.bindIds = bindIds;
            this.type = type;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    observer.onResult(Model_Bind.this, err);
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // The reply is parsed as a plain BaseBean, so observers get only the fields BaseBean
            // declares.
            final BaseBean baseBean = (BaseBean) JsonUtils.fromJson(json, new TypeToken<BaseBean>() {}.getType());
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    BindObserver l = (BindObserver) observer;
                    l.requestBindOrUnbindShopSuccess(baseBean);
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("controller", ApiEndpoint.OutletBindOrUnbindShop.getModule());
            params.put("action", ApiEndpoint.OutletBindOrUnbindShop.getMethod());
            params.put("userId", userId);
            params.put("oaId", oaId);
            // The List object itself goes into the map, not a joined string, so how it is encoded
            // depends on whatever serialises the map.
            params.put("bindIds", bindIds);
            // type is sent as an int with no range check here, so any value the caller passes
            // reaches the request.
            params.put("type", type);
            return params;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Bind.this, true, false);
        }
    }
    
    /**
     * Differs from ServiceManagerWhich only in its endpoint and in which observer method receives
     * the parsed BindPersonInfoBean.
     */
    private class ManagerWhich implements RequestTask {

        private String userId;
        public ManagerWhich(String userId) {
            this.userId = userId;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    observer.onResult(Model_Bind.this, err);
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final BindPersonInfoBean manager = (BindPersonInfoBean) JsonUtils.fromJson(json, new TypeToken<BindPersonInfoBean>() {}.getType());
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    BindObserver l = (BindObserver) observer;
                    l.queryManagerLiSuccess(manager);
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("controller", ApiEndpoint.OutletQueryManagerListNEW.getModule());
            params.put("action", ApiEndpoint.OutletQueryManagerListNEW.getMethod());
            // Only userId is sent; unlike the shop queries, no oaId is included.
            params.put("userId", userId);
            
            return params;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Bind.this, true, false);
        }
    }
    
    /**
     * Same shape as ManagerWhich, but uses OutletQueryServiceManagerNEW and reports through
     * queryServiceManagerLiSuccess.
     */
    private class ServiceManagerWhich implements RequestTask {

        private String userId;
        public ServiceManagerWhich(String userId) {
            this.userId = userId;
        }

        public int which() {
            return 0;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode err) {
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    observer.onResult(Model_Bind.this, err);
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final BindPersonInfoBean serviceManager = (BindPersonInfoBean) JsonUtils.fromJson(json, new TypeToken<BindPersonInfoBean>() {}.getType());
            notifyObserversInUiThread(new ObserverNotifier() {

                @Override
                public void notifyObserver(ModelObserver observer) {
                    BindObserver l = (BindObserver) observer;
                    l.queryServiceManagerLiSuccess(serviceManager);
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("controller", ApiEndpoint.OutletQueryServiceManagerNEW.getModule());
            params.put("action", ApiEndpoint.OutletQueryServiceManagerNEW.getMethod());
            params.put("userId", userId);
            
            return params;
        }

        @Override
        public void run() {
            // Submitted with the same two flags, true and false, as every other task in this file.
            mConnProxy.submitDeal(this, Model_Bind.this, true, false);
        }
    }
    
    
}
