/*
 * Loads a store's detail and its visit records, and both requests use the StoreDetails controller
 * and action. storeDetais and storeVisits each post a task to mHandler, and the task's run submits
 * itself through mConnProxy.submitDeal. listParams builds the parameters, and the response
 * handlers parse a StoreDetailBean. StoreDetailsWhich reports through onQueryDetail and
 * StoreVisitsWhich through onQueryVisits, and each passes null on error.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.StoreDetailBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Model_StoreDetails extends BaseModel {

	public Model_StoreDetails(Context context) {
		super(context);
	}

	/**
	 * 网点详情
	 */
	//网点详情
	public void storeDetais(String strID) {
		this.mHandler.post(new StoreDetailsWhich(strID));
	}

	/**
	 * 拜访记录
	 */
	//拜访记录
	public void storeVisits(String strID, int offset) {
		// storeVisits("s1", 10) sends businessId "s1", offset "10" and total 10 to the same
		// controller and action that storeDetais uses.
		this.mHandler.post(new StoreVisitsWhich(strID, String.valueOf(offset)));
	}

	/**
	 * Each registered observer must implement both callbacks, since every handler casts all of
	 * mObservers to this interface. Replies are told apart by which callback is called, not by
	 * which observer asked.
	 */
	public interface StoreDetails_Observer extends ModelObserver {
		public void onQueryDetail(StoreDetailBean bean);

		public void onQueryVisits(StoreDetailBean bean);
	}

	private class StoreVisitsWhich implements RequestTask {
		private String id;
		private String offset;

		public StoreVisitsWhich(String strID, String offset) {
			this.id = strID;
			this.offset = offset;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			Model_StoreDetails.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreDetails.this.mObservers) {
						((StoreDetails_Observer) observer).onQueryVisits(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String jsonString) {
			Type type = new TypeToken<StoreDetailBean>() {}.getType();
			// The bean goes to observers as parsed. Neither isSuccess nor a null result is tested,
			// so observers must check both.
			final StoreDetailBean bean = (StoreDetailBean)JsonUtils.fromJson(jsonString, type);
			Model_StoreDetails.this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreDetails.this.mObservers) {
						((StoreDetails_Observer) observer).onQueryVisits(bean);
					}
				}
			});
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreDetails.getModule());
			params.put("action", ApiEndpoint.StoreDetails.getMethod());
			params.put("businessId", this.id);
			// The paging pair offset and total is what separates this request from
			// StoreDetailsWhich, which sends logNum instead.
			params.put("offset", this.offset);
			params.put("total", 10);
			return params;
		}

		@Override
		public void run() {
			Model_StoreDetails.this.mConnProxy.submitDeal(this, Model_StoreDetails.this, true, false);
		}

		public int which() {
			return 0;
		}
	}

	private class StoreDetailsWhich implements RequestTask {
		private String id;

		public StoreDetailsWhich(String strID) {
			this.id = strID;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			Model_StoreDetails.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreDetails.this.mObservers) {
						((StoreDetails_Observer) observer).onQueryDetail(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String jsonString) {
			Type type = new TypeToken<StoreDetailBean>() {}.getType();
			// As for visits, the parsed bean is passed on unchecked, and a null result reaches
			// onQueryDetail the same way an error does.
			final StoreDetailBean bean = (StoreDetailBean)JsonUtils.fromJson(jsonString, type);
			Model_StoreDetails.this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreDetails.this.mObservers) {
						((StoreDetails_Observer) observer).onQueryDetail(bean);
					}
				}
			});
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreDetails.getModule());
			params.put("action", ApiEndpoint.StoreDetails.getMethod());
			params.put("businessId", this.id);
			// logNum is always the Integer 10, and the detail request sends no offset.
			params.put("logNum", 10);
			return params;
		}

		@Override
		public void run() {
			Model_StoreDetails.this.mConnProxy.submitDeal(this, Model_StoreDetails.this, true, false);
		}

		public int which() {
			return 0;
		}
	}
}
