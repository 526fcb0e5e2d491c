/*
 * Sends a report about a store. reportStore posts a StoreReportWhich task to mHandler, its run
 * passes it to mConnProxy.submitDeal, and listParams supplies the title, content and store id.
 * Whatever comes back is reduced to a success flag plus an optional message, delivered to every
 * observer through onReport.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.MerchantBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Model_StoreReport extends BaseModel {

	public Model_StoreReport(Context context) {
		super(context);
	}

	//网点举报
	public void reportStore(String title, String content, String strID) {
		this.mHandler.post(new StoreReportWhich(title, content, strID));
	}

	/**
	 * Every registered observer must implement onReport, because each handler casts all of
	 * mObservers to this interface.
	 */
	public interface StoreReport_Observer extends ModelObserver {
		public void onReport(boolean success, String msg);
	}

	private class StoreReportWhich implements RequestTask {
		private String title;
		private String content;
		private String ids;

		public StoreReportWhich(String title, String content, String strID) {
			this.title = title;
			this.content = content;
			this.ids = strID;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			// A transport error carries no server message, so msg is null and only the false flag
			// marks the failure.
			Model_StoreReport.this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreReport.this.mObservers) {
						((StoreReport_Observer) observer).onReport(false, null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String json) {
			Type type = new TypeToken<MerchantBean>() {
			}.getType();
			// After parsing, the reply is read only through isSuccess and getResultMsg.
			final BaseBean bean = (BaseBean) JsonUtils.fromJson(json, type);
			// There are three outcomes. A parsed successful reply gives onReport(true, msg), a
			// parsed failure gives onReport(false, msg), and an unparsed reply gives
			// onReport(false, null), the same as a transport error.
			if (bean != null) {
				boolean success = bean.isSuccess();
				if (success) {
					Model_StoreReport.this.mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreReport.this.mObservers) {
								((StoreReport_Observer) observer).onReport(true, bean.getResultMsg());
							}
						}
					});
				} else {
					Model_StoreReport.this.mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreReport.this.mObservers) {
								((StoreReport_Observer) observer).onReport(false, bean.getResultMsg());
							}
						}
					});
				}

			} else {
				Model_StoreReport.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (ModelObserver observer : Model_StoreReport.this.mObservers) {
							((StoreReport_Observer) observer).onReport(false, null);
						}
					}
				});
			}
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreReport.getModule());
			params.put("action", ApiEndpoint.StoreReport.getMethod());
			// Values go into the map as given, and HashMap accepts a null title or content as a
			// null value.
			params.put("businessId", this.ids);
			params.put("title", this.title);
			params.put("content", this.content);
			return params;
		}

		@Override
		public void run() {
			Model_StoreReport.this.mConnProxy.submitDeal(this, Model_StoreReport.this, true, false);
		}

		public int which() {
			return 0;
		}
	}
}
