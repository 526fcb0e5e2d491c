/*
 * Reads and saves a store's editable information. storeViews posts a StoreViewsWhich that fetches
 * one store by id and reports its StoreDetail through onViews. updateStore posts a
 * StoreUpdateWhich that creates or updates the store, depending on whether the detail carries a
 * businessId, and reports through onUpdate. In both tasks run hands the task to
 * mConnProxy.submitDeal, listParams builds the request, and the response handlers post observer
 * loops to mHandler.
 */
package com.caldalor.sales.model.item;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.StoreViewsBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Model_StoreViews extends BaseModel {

	public Model_StoreViews(Context context) {
		super(context);
	}

	/**
	 * 网点信息
	 */
	// 查询网点信息
	public void storeViews(String strID) {
		this.mHandler.post(new StoreViewsWhich(strID));
	}

	/**
	 * 网点保存
	 */
	//网点保存
	public void updateStore(StoreViewsBean.StoreDetail storeDetail){
		// storeDetail must not be null, because listParams dereferences it. Only the reference is
		// stored, so its fields are read when listParams runs, not when this method is called.
		this.mHandler.post(new StoreUpdateWhich(storeDetail));
	}

	/**
	 * Each registered observer must implement both callbacks, since every handler casts all of
	 * mObservers to this interface and calls them regardless of which observer started the
	 * request.
	 */
	public interface StoreViews_Observer extends ModelObserver {
		public void onViews(StoreViewsBean.StoreDetail detail, String msg);
		public void onUpdate(boolean success, String msg);
	}

	private class StoreUpdateWhich implements RequestTask{
		private StoreViewsBean.StoreDetail detail;
		public StoreUpdateWhich(StoreViewsBean.StoreDetail detail){
			this.detail = detail;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			// Transport errors and unparseable replies both end as onUpdate(false, null), so only
			// a parsed reply supplies a message.
			Model_StoreViews.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreViews.this.mObservers) {
						((StoreViews_Observer) observer).onUpdate(false, null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String jsonString) {
			Type type = new TypeToken<StoreViewsBean>() {}.getType();
			final StoreViewsBean bean = (StoreViewsBean) JsonUtils.fromJson(jsonString, type);
			if (bean != null) {
				// For a save, success comes only from isSuccess. The reply's data part is not
				// read.
				boolean success = bean.isSuccess();
				if (success) {
					Model_StoreViews.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreViews.this.mObservers) {
								((StoreViews_Observer) observer).onUpdate(true, bean.getResultMsg());
							}
						}
					});
				} else {
					Model_StoreViews.this.mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreViews.this.mObservers) {
								((StoreViews_Observer) observer).onUpdate(false, bean.getResultMsg());
							}
						}
					});
				}

			} else {
				Model_StoreViews.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (ModelObserver observer : Model_StoreViews.this.mObservers) {
							((StoreViews_Observer) observer).onUpdate(false, null);
						}
					}
				});
			}
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			// 无网点编号时新增，否则更新
			if(TextUtils.isEmpty(detail.getBusinessId())){
				params.put("controller", ApiEndpoint.StoreAdd.getModule());
				params.put("action", ApiEndpoint.StoreAdd.getMethod());
			}else{
				params.put("controller", ApiEndpoint.StoreUpdate.getModule());
				params.put("action", ApiEndpoint.StoreUpdate.getMethod());
				params.put("businessId", detail.getBusinessId());
			}
			// These fields are sent for add and update alike, null values included, so the two
			// requests differ only in endpoint and businessId.
			params.put("businessName", detail.getBusinessName());
			params.put("sourceType", detail.getSourceType());
			params.put("levelType", detail.getLevelType());
			params.put("kaType", detail.getKaType());
			params.put("shopNum", detail.getShopNum());
			params.put("businessAddr", detail.getBusinessAddr());
			params.put("businessLatitude", detail.getBusinessLatitude());
			params.put("businessLongitude", detail.getBusinessLongitude());
			params.put("businessAddressDetil", detail.getBusinessAddressDetil());
			params.put("businessPhone", detail.getBusinessPhone());
			params.put("businessEmail", detail.getBusinessEmail());
			params.put("mainProduct", detail.getMainProduct());
			params.put("remark", detail.getRemark());
			return params;
		}

		@Override
		public void run() {
			Model_StoreViews.this.mConnProxy.submitDeal(this, Model_StoreViews.this, true, false);
		}

		public int which() {
			return 0;
		}
	}

	private class StoreViewsWhich implements RequestTask {
		private String id;

		public StoreViewsWhich(String strID) {
			this.id = strID;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			Model_StoreViews.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreViews.this.mObservers) {
						((StoreViews_Observer) observer).onViews(null, null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String jsonString) {
			Type type = new TypeToken<StoreViewsBean>() {}.getType();
			final StoreViewsBean bean = (StoreViewsBean) JsonUtils.fromJson(jsonString, type);
			if (bean != null) {
				boolean success = bean.isSuccess();
				// The detail is read once for the check, and bean.getData() is called again inside
				// the posted runnable.
				StoreViewsBean.StoreDetail detail = bean.getData();
				// A successful reply without data counts as a failure. onViews then gets a null
				// detail but still the server message, while a transport error or unparseable
				// reply gives null for both.
				if (success && detail != null) {
					Model_StoreViews.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreViews.this.mObservers) {
								((StoreViews_Observer) observer).onViews(bean.getData(), bean.getResultMsg());
							}
						}
					});
				} else {
					Model_StoreViews.this.mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreViews.this.mObservers) {
								((StoreViews_Observer) observer).onViews(null, bean.getResultMsg());
							}
						}
					});
				}

			} else {
				Model_StoreViews.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (ModelObserver observer : Model_StoreViews.this.mObservers) {
							((StoreViews_Observer) observer).onViews(null, null);
						}
					}
				});
			}
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreViews.getModule());
			params.put("action", ApiEndpoint.StoreViews.getMethod());
			// Only the id is sent, so storeViews("b7") requests the StoreViews action with
			// businessId "b7".
			params.put("businessId", this.id);
			return params;
		}

		@Override
		public void run() {
			Model_StoreViews.this.mConnProxy.submitDeal(this, Model_StoreViews.this, true, false);
		}

		public int which() {
			return 0;
		}
	}
}
