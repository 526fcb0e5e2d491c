/*
 * Fetches merchant and store details and hands the parsed beans to observers. Each public method
 * posts a RequestTask to mHandler, and that task's run submits it to mConnProxy together with this
 * model. listParams then provides the endpoint and the id, and the response handlers post the
 * outcome back through mHandler to every observer, cast to Details_Observer. The whole response
 * string is parsed straight into the bean with no separate success check. A transport error is
 * reported as a null bean, so observers must treat null as failure.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.MerchantDetailBean;
import com.caldalor.sales.model.bean.StoreDetailBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_MechantSotreDetail extends BaseModel {

	public Model_MechantSotreDetail(Context context) {
		super(context);
	}

	/**
	 * 商户详情
	 */
	public void merchantDetail(String merchantId) {
		// The task itself is posted, not a worker; its run method is what submits the request.
		mHandler.post(new MerchantDetailWhich(merchantId));
	}

	private class MerchantDetailWhich implements RequestTask {
		private String merchantId;

		public MerchantDetailWhich(String merchantId) {
			this.merchantId = merchantId;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.MerchatInfos.getModule());
			params.put("action", ApiEndpoint.MerchatInfos.getMethod());
			params.put("merchantId", merchantId);
			return params;
		}

		@Override
		public void run() {
			// Runs when mHandler executes the posted task, which is the point at which the request
			// is actually submitted.
			mConnProxy.submitDeal(this, Model_MechantSotreDetail.this, true, false);
		}

		/**
		 * Both tasks in this model return 0, so which() does not tell them apart here; the
		 * distinct callback each one calls does.
		 */
		public int which() {
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((Details_Observer) mod).onMerchantDetail(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			// The whole response is parsed into the bean directly, and whatever fromJson returns,
			// including null, is passed on.
			final MerchantDetailBean merchantBean = (MerchantDetailBean) JsonUtils.fromJson(strResponse,
					new TypeToken<MerchantDetailBean>() {
					}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((Details_Observer) mod).onMerchantDetail(merchantBean);
					}
				}
			});
		}
	}

	public void storeDetails(String storeId) {
		mHandler.post(new StoreDetailWhich(storeId));
	}

	private class StoreDetailWhich implements RequestTask {
		private String storeId;

		public StoreDetailWhich(String storeId) {
			this.storeId = storeId;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.OutletInfos.getModule());
			params.put("action", ApiEndpoint.OutletInfos.getMethod());
			// The store id is sent under the key outletId to the OutletInfos endpoint.
			params.put("outletId", storeId);
			return params;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_MechantSotreDetail.this, true, false);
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
						((Details_Observer) mod).onStoreDetail(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			final StoreDetailBean storeBean = (StoreDetailBean) JsonUtils.fromJson(strResponse, new TypeToken<StoreDetailBean>() {
			}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						((Details_Observer) mod).onStoreDetail(storeBean);
					}
				}
			});
		}
	}

	public interface Details_Observer extends ModelObserver {
		void onMerchantDetail(MerchantDetailBean bean);

		void onStoreDetail(StoreDetailBean bean);
	}
}
