/*
 * Uploads the phone's device details to the UserSaveUserMechineInfo endpoint and tells observers
 * when the server reports success. getMechineInfo posts a SimpleWhich task to mWorker, whose
 * listParams copies six fields from the bean. A successful response is announced through mHandler
 * to every observer, cast to MechineInfo_Observer.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.MechineInfoBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_Mechine extends BaseModel {

	public Model_Mechine(Context context) {
		super(context);
	}

	/**
	 * 保存手机设备信息
	 */
	public void getMechineInfo(MechineInfoBean bean) {
		mWorker.post(new Which_Mechine(this, bean));
	}
	class Which_Mechine extends SimpleWhich {
		/**
		 * Only the reference is stored, so the bean's fields are read when listParams runs, not
		 * when the task is created; the bean must be non-null by then.
		 */
		private MechineInfoBean bean;

		public Which_Mechine(BaseModel m, MechineInfoBean bean) {
			super(m);
			this.bean = bean;
		}

		public int which() {
			return 0;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.UserSaveUserMechineInfo.getModule());
			params.put("action", ApiEndpoint.UserSaveUserMechineInfo.getMethod());
			params.put("macAddress", bean.macAddress);
			params.put("imei", bean.imei);
			params.put("ip", bean.ip);
			params.put("phoneSystem", bean.phoneSystem);
			params.put("phoneBrand", bean.phoneBrand);
			params.put("phoneModel", bean.phoneModel);
			return params;
		}

		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {

		}

		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			initJson(strResponse);
			// Only success is reported; when getResultSuccess is false, nothing is posted.
			if (getResultSuccess()) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (ModelObserver mod : mObservers) {
							((MechineInfo_Observer) mod).onGetMechineSuccess();
						}
					}
				});
			}
		}
	}

	public interface MechineInfo_Observer extends ModelObserver {
		//保存手机设备信息成功
		void onGetMechineSuccess();
	}

}
