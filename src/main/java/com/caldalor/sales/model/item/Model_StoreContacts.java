/*
 * Fetches one page of a store's contacts. queryStoreContacts wraps the store id and offset in a
 * StoreContactsWhich task and posts it to mHandler, and the task's run hands itself to
 * mConnProxy.submitDeal. listParams builds the request, and the two response handlers post a loop
 * that calls onQueryStoreContacts on every registered observer.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.StoreContactBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Model_StoreContacts extends BaseModel {

	public Model_StoreContacts(Context context) {
		super(context);
	}

	/**
	 * 联系人列表
	 */
	// 查询联系人
	public void queryStoreContacts(String strID, int StrOffSet) {
		// The int offset becomes a string here, so queryStoreContacts("s1", 20) later sends
		// businessId "s1", offset "20" and total 10.
		this.mHandler.post(new StoreContactsWhich(strID, String.valueOf(StrOffSet)));
	}

	/**
	 * Every observer registered on this model must implement this interface, because the handlers
	 * cast each entry of mObservers to it and a mismatch throws ClassCastException.
	 */
	public interface StoreContacts_Observer extends ModelObserver {
		public void onQueryStoreContacts(StoreContactBean bean);
	}

	private class StoreContactsWhich implements RequestTask {
		private String storeId;
		private String offSet;
		public StoreContactsWhich(String strID, String StrOffSet){
			this.storeId = strID;
			this.offSet = StrOffSet;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			// A failed request reaches observers as a null bean, so onQueryStoreContacts must
			// handle null.
			Model_StoreContacts.this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreContacts.this.mObservers) {
						((StoreContacts_Observer) observer).onQueryStoreContacts(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task,
				String json) {
			Type type = new TypeToken<StoreContactBean>() {}.getType();
			// The parsed bean is forwarded without checking isSuccess or null.
			final StoreContactBean bean = (StoreContactBean)JsonUtils.fromJson(json, type);
			Model_StoreContacts.this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreContacts.this.mObservers) {
						((StoreContacts_Observer) observer).onQueryStoreContacts(bean);
					}
				}
			});
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreContacts.getModule());
			params.put("action", ApiEndpoint.StoreContacts.getMethod());
			params.put("businessId", this.storeId);
			params.put("offset", this.offSet);
			// The page size is fixed: total is always the Integer 10, while offset travels as a
			// string.
			params.put("total", 10);
			return params;
		}

		@Override
		public void run() {
			Model_StoreContacts.this.mConnProxy.submitDeal(this, Model_StoreContacts.this, true, false);
		}

		public int which() {
			return 0;
		}
	}
}
