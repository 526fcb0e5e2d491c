/*
 * Fetches one page of stores from the server and hands the parsed result to every registered
 * observer. queryStores posts a StoreListWhich task to mHandler, and when it runs the task submits
 * itself through mConnProxy. The task builds its request fields in listParams and receives the
 * reply in handleResponseJson or handleResponseError. Both replies are posted back through
 * mHandler, so observers get onQueryStores on that handler's thread, with null standing for an
 * error.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.StoresBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;
import com.caldalor.yyfqandroid.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class Model_Stores extends BaseModel {
	
	public interface Stores_Observer extends ModelObserver{
		void onQueryStores(StoresBean stores);
	}

	public Model_Stores(Context context) {
		super(context);
	}
	
	/**
	 * The arguments are stored in the task as they are: offSet is sent as the page number,
	 * stateType picks the endpoint and a stateId of 0 means no status filter.
	 */
	public void queryStores(String offSet,String cityId, String areaid, int stateId,int orderid, int stateType,String merchantName){
		mHandler.post(new StoreListWhich(offSet,cityId,areaid,stateId,orderid, stateType,merchantName));
	}
	
	private class StoreListWhich implements RequestTask {
		private String cityId;
		private String areaid;
		private int stateId;
		private int orderid;
		private int stateType;
		private String offSet;
		private String merchantName;

		public StoreListWhich(String offSet,String cityId, String areaid, int stateId,int orderid, int stateType,String merchantName) {
			this.cityId = cityId;
			this.areaid = areaid;
			this.stateId = stateId;
			this.orderid = orderid;
			this.stateType=stateType;
			this.offSet=offSet;
			this.merchantName=merchantName;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_Stores.this, true, false);
		}

		public int which() {
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask request, ErrorCode err) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Each observer is cast to Stores_Observer, so a registered observer of
					// another type throws ClassCastException here.
					for (ModelObserver obs : mObservers) {
						((Stores_Observer) obs).onQueryStores(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask request, String json) {
			// The JSON is parsed on the thread that delivers the reply, and only the finished bean
			// is posted to mHandler.
			final StoresBean merchantBean = (StoresBean) JsonUtils.fromJson(json,
					new TypeToken<StoresBean>() {
					}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver obs : mObservers) {
						((Stores_Observer) obs).onQueryStores(merchantBean);
					}
				}
			});

		}
		@Override
		public Map<String, Object> listParams(RequestTask request) {
			Map<String, Object> params = new HashMap<String, Object>();
			
			// Only a stateType of exactly 1 selects the Stores endpoint; any other value, such as
			// 0 or 2, queries AuditingStores.
			if(stateType == 1) {
				params.put("controller", ApiEndpoint.Stores.getModule());
				params.put("action", ApiEndpoint.Stores.getMethod());
			} else {
				params.put("controller", ApiEndpoint.AuditingStores.getModule());
				params.put("action", ApiEndpoint.AuditingStores.getMethod());
			}
			params.put("earaId", areaid);
			params.put("cityId", cityId);
			params.put("outletName", merchantName);
			params.put("orderBy", orderid);
			// The current user's id is read when the request is built, not when queryStores is
			// called.
			params.put("oaId", UserInfo.getInstance().getUid());
			// With stateId 0 the status key is left out of the map entirely, so the server gets no
			// status filter at all.
			if (stateId != 0) {
				params.put("status", stateId);
			}
			params.put("pageNum", offSet);
			// The page size is fixed at 10 whatever page is asked for.
			params.put("pageSize", 10);
			
			return params;
		}
	}

}
