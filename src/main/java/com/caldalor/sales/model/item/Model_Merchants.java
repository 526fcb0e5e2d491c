/*
 * Issues the merchant and store list queries and passes each parsed page to observers. Every
 * public method posts a RequestTask to mHandler; when run, the task is submitted to mConnProxy
 * with this model, and listParams builds the controller, action and filters. The response handlers
 * post the result back through mHandler to every observer, cast to StoreList_Observer. Each query
 * asks for a page of 10 from the given offset, responses are parsed whole into a bean, and
 * transport errors call the same callback with null. The duplicate check and the
 * merchant-and-store search both answer through onCheckStore.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.sales.model.bean.MerchantStoreBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_Merchants extends BaseModel {

	public Model_Merchants(Context context) {
		super(context);
	}

	/**
	 * 商户列表请求
	 */
	public void queryStoreList(String offSet, String cityId, String areaId, int stateId,
							   int orderId, int stateType, String merchantName) {
		// Arguments go to the task in the same order; offSet is a string here, unlike queryShops,
		// which takes an int.
		mHandler.post(new StoreListWhich(offSet, cityId, areaId, stateId, orderId,
				stateType, merchantName));
	}

	/**
	 * 商户新增门店列表请求
	 */
	public void queryShops(String merchantId, int offSet, int stateType) {
		// stateType is sent to the server as merchantType, and results arrive through onGetShops.
		mHandler.post(new StoreShopsWhich(merchantId, offSet, stateType));
	}

	/**
	 * 商户排重
	 */
	public void checkStore(String offSet, String key) {
		// The constructor takes the key before the offset, the reverse of this method's
		// parameters, so the order here must stay swapped.
		mHandler.post(new StoreCheckWhich(key, offSet));
	}

	/**
	 * 商户及门店查询
	 */
	public void searchStores(String offSet, String searchKey, String searchScope) {
		// Uses the StoreList endpoint and reports through onCheckStore, so an observer gets search
		// results and duplicate-check results through the same callback and cannot tell them apart
		// by method.
		mHandler.post(new StoreSearchWhich(offSet, searchKey, searchScope));
	}

	/**
	 * There is no callback of its own for searchStores; its results arrive through onCheckStore.
	 */
	public interface StoreList_Observer extends ModelObserver {
		/**
		 * 商户列表
		 *
		 * @param bean
		 *            商户列表返回
		 */
		void onQeuryStoreList(MerchantBean bean);

		/**
		 * 商户新增门店列表
		 *
		 * @param bean
		 *            新增门店列表返回
		 */
		void onGetShops(MerchantStoreBean bean);

		/**
		 * 商户查询
		 *
		 * @param bean
		 *            商户新增查询返回
		 */
		void onCheckStore(MerchantBean bean);

	}

	private class StoreSearchWhich implements RequestTask {
		private String offSet;
		private String searchKey;
		private String searchScope;

		public StoreSearchWhich(String offSet, String searchKey, String searchScope) {
			this.offSet = offSet;
			this.searchScope = searchScope;
			this.searchKey = searchKey;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreList.getModule());
			params.put("action", ApiEndpoint.StoreList.getMethod());
			params.put("searchKey", searchKey);
			params.put("searchScope", searchScope);
			// The offset string is sent unchanged, and the page size is fixed at 10 for every
			// query in this model.
			params.put("offset", offSet);
			//商户实例默认是10条
			int total = 10;
			params.put("total", total);
			return params;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_Merchants.this, true, false);
		}

		public int which() {
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			// Errors are reported as onCheckStore(null), so a null bean means the request failed.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onCheckStore(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			// The parsed bean may be null and is passed on unchecked.
			final MerchantBean merchantBean = (MerchantBean) JsonUtils.fromJson(strResponse, new TypeToken<MerchantBean>() {
			}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onCheckStore(merchantBean);
					}
				}
			});
		}
	}

	private class StoreCheckWhich implements RequestTask {
		private String key;
		private String offSet;

		public StoreCheckWhich(String key, String offSet) {
			this.key = key;
			this.offSet = offSet;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreCheck.getModule());
			params.put("action", ApiEndpoint.StoreCheck.getMethod());
			// The duplicate check sends its key as merchantName to the StoreCheck endpoint.
			params.put("merchantName", key);
			params.put("offset", offSet);
			//商户实例默认是10条
			int total = 10;
			params.put("total", total);
			return params;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_Merchants.this, true, false);
		}

		public int which() {
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onCheckStore(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			final MerchantBean merchantBean = (MerchantBean) JsonUtils.fromJson(strResponse, new TypeToken<MerchantBean>() {
			}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onCheckStore(merchantBean);
					}
				}
			});
		}
	}

	private class StoreShopsWhich implements RequestTask {

		private String merchantId;
		private int offSet, stateType;

		public StoreShopsWhich(String merchantId, int offSet, int stateType) {
			this.merchantId = merchantId;
			this.offSet = offSet;
			this.stateType = stateType;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.MerchantShops.getModule());
			params.put("action", ApiEndpoint.MerchantShops.getMethod());
			params.put("merchantId", merchantId);
			// stateType is sent as merchantType, matching the main list query.
			params.put("merchantType", stateType);
			params.put("offset", offSet);
			//商户实例默认是10条
			int total = 10;
			params.put("total", total);
			return params;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_Merchants.this, true, false);
		}

		public int which() {
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onGetShops(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			final MerchantStoreBean storeBean = (MerchantStoreBean) JsonUtils.fromJson(strResponse,
					new TypeToken<MerchantStoreBean>() {
					}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onGetShops(storeBean);
					}
				}
			});
		}
	}

	/**
	 * Holds the filters for the main merchant list; areaid and orderid are sent under the keys
	 * areaId and orderType.
	 */
	private class StoreListWhich implements RequestTask {
		private String offSet, cityId, areaid, merchantName;
		private int orderid, stateId, stateType;

		public StoreListWhich(String offSet, String cityId, String areaid, int stateId,
							  int orderid, int stateType, String merchantName) {
			this.cityId = cityId;
			this.areaid = areaid;
			this.stateId = stateId;
			this.orderid = orderid;
			this.stateType = stateType;
			this.offSet = offSet;
			this.merchantName = merchantName;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.Merchant.getModule());
			params.put("action", ApiEndpoint.Merchant.getMethod());
			// cityId, areaId and merchantName are put into the map even when null, since HashMap
			// accepts null values.
			params.put("areaId", areaid);
			params.put("cityId", cityId);
			params.put("merchantName", merchantName);
			params.put("merchantType", stateType);
			params.put("orderType", orderid);
			// 状态为0时不按状态过滤
			if (stateId != 0) {
				params.put("status", stateId);
			}
			params.put("offset", offSet);
			//商户实例默认是10条
			int total = 10;
			params.put("total", total);
			return params;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_Merchants.this, true, false);
		}

		public int which() {
			// Every task in this model returns 0, so the callback each one calls is what
			// distinguishes them.
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// A failed list request calls onQeuryStoreList(null), the same callback used
					// for success.
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onQeuryStoreList(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			final MerchantBean merchantBean = (MerchantBean) JsonUtils.fromJson(strResponse, new TypeToken<MerchantBean>() {
			}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((StoreList_Observer) mod).onQeuryStoreList(merchantBean);
					}
				}
			});
		}
	}
}
