/*
 * Saves a visit log and reads one back. addVisitLog posts a VisitEditWhich that sends every field
 * of a VisitLog to the StoreVisitUpdate endpoint and reports a success flag through
 * onUpdateVisitLog. queryVisitLog posts a StoreVisitLogWhich that fetches one log by its id and
 * reports it through onQueryVisit. Each task's run passes it to mConnProxy.submitDeal, and its
 * response handlers post a loop over mObservers to mHandler.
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
import com.caldalor.sales.model.bean.StoreVisitBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Model_StoreVisit extends BaseModel {

	public Model_StoreVisit(Context context) {
		super(context);
	}

	/**
	 * 拜访记录
	 */
	// 拜访记录及修改
	public void addVisitLog(StoreVisitBean.VisitLog log) {
		// log must not be null, since listParams calls its getters. Only the reference is kept, so
		// values are taken when listParams runs, and a change made to log before then is what gets
		// sent.
		this.mHandler.post(new VisitEditWhich(log));
	}

	// 查询拜访记录详情
	public void queryVisitLog(String strID) {
		this.mHandler.post(new StoreVisitLogWhich(strID));
	}

	/**
	 * Each registered observer must implement both callbacks. The handlers cast every entry of
	 * mObservers to this interface and call every observer, whichever request was made.
	 */
	public interface StoreVisit_Observer extends ModelObserver {
		public void onQueryVisit(StoreVisitBean.VisitLog log, String msg);

		public void onUpdateVisitLog(boolean success, String msg);
	}

	private class VisitEditWhich implements RequestTask {
		private StoreVisitBean.VisitLog visitlog;
		public VisitEditWhich(StoreVisitBean.VisitLog log){
			this.visitlog = log;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			// A transport error yields onUpdateVisitLog(false, null), the same result as an
			// unparseable reply further down.
			Model_StoreVisit.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
						((StoreVisit_Observer) observer).onUpdateVisitLog(false, null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String jsonString) {
			// The save reply is parsed as a plain BaseBean, and only isSuccess and getResultMsg
			// are used from it.
			Type type = new TypeToken<BaseBean>() {}.getType();
			final BaseBean bean = (BaseBean) JsonUtils.fromJson(jsonString, type);
			if (bean != null) {
				boolean success = bean.isSuccess();
				if (success) {
					Model_StoreVisit.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
								((StoreVisit_Observer) observer).onUpdateVisitLog(true, bean.getResultMsg());
							}
						}
					});
				} else {
					Model_StoreVisit.this.mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
								((StoreVisit_Observer) observer).onUpdateVisitLog(false, bean.getResultMsg());
							}
						}
					});
				}

			} else {
				Model_StoreVisit.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
							((StoreVisit_Observer) observer).onUpdateVisitLog(false, null);
						}
					}
				});
			}
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreVisitUpdate.getModule());
			params.put("action", ApiEndpoint.StoreVisitUpdate.getMethod());
			// The parameters carry no log id, only the store's businessId and the visit fields.
			params.put("businessId", visitlog.getBusinessId());
			params.put("visitTime", visitlog.getVisitTime());
			params.put("eventType", visitlog.getEventType());
			params.put("memberId", visitlog.getMemberId());
			params.put("memberComment", visitlog.getMemberComment());
			params.put("name", visitlog.getName());
			params.put("position", visitlog.getPosition());
			params.put("visitType", visitlog.getVisitType());
			params.put("visitLevel", visitlog.getVisitLevel());
			params.put("nextTime", visitlog.getNextTime());
			params.put("visitStyle", visitlog.getVisitStyle());
			params.put("latitude", visitlog.getLatitude());
			params.put("longitude", visitlog.getLongitude());
			params.put("addressDetil", visitlog.getAddressDetil());
			params.put("content", visitlog.getContent());
			// The value of getPhotoUrlList travels under the key photoPathList, so renaming the
			// key changes what the server receives.
			params.put("photoPathList", visitlog.getPhotoUrlList());
			params.put("visitResult", visitlog.getVisitResult());
			return params;
		}

		@Override
		public void run() {
			Model_StoreVisit.this.mConnProxy.submitDeal(this, Model_StoreVisit.this, true, false);
		}

		public int which() {
			return 0;
		}
	}

	private class StoreVisitLogWhich implements RequestTask {
		private String id;

		public StoreVisitLogWhich(String strID) {
			this.id = strID;
		}

		@Override
		public void handleResponseError(RequestTask task,
				ErrorCode errorCode) {
			Model_StoreVisit.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
						((StoreVisit_Observer) observer).onQueryVisit(null, null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask task, String jsonString) {
			// The query reply is parsed as a StoreVisitBean, whose nested data holds the VisitLog.
			Type type = new TypeToken<StoreVisitBean>() {}.getType();
			final StoreVisitBean bean = (StoreVisitBean) JsonUtils.fromJson(jsonString, type);
			if (bean != null) {
				boolean success = bean.isSuccess();
				// The visit log sits two levels deep, in bean.getData().getData(). isSuccess must
				// be true and both levels non-null, or observers get a null log together with the
				// server's message.
				if (success && bean.getData() != null && bean.getData().getData() != null) {
					Model_StoreVisit.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
								((StoreVisit_Observer) observer).onQueryVisit(bean.getData().getData(), bean.getResultMsg());
							}
						}
					});
				} else {
					Model_StoreVisit.this.mHandler.post(new Runnable() {

						@Override
						public void run() {
							for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
								((StoreVisit_Observer) observer).onQueryVisit(null, bean.getResultMsg());
							}
						}
					});
				}

			} else {
				// A null parse result gives onQueryVisit(null, null), the same as a transport
				// error, so a null message means no usable server reply.
				Model_StoreVisit.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (ModelObserver observer : Model_StoreVisit.this.mObservers) {
							((StoreVisit_Observer) observer).onQueryVisit(null, null);
						}
					}
				});
			}
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreQueryVisitLog.getModule());
			params.put("action", ApiEndpoint.StoreQueryVisitLog.getMethod());
			// The id given to queryVisitLog is sent as logId, not businessId, so
			// queryVisitLog("42") sends logId "42".
			params.put("logId", this.id);
			return params;
		}

		@Override
		public void run() {
			Model_StoreVisit.this.mConnProxy.submitDeal(this, Model_StoreVisit.this, true, false);
		}

		public int which() {
			return 0;
		}
	}
}
