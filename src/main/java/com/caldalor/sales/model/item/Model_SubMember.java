/*
 * Loads the sub-member list for a given user id and passes it to every registered observer.
 * querySubMemberList posts a SubMenbersWhich task to mHandler, which submits itself through
 * mConnProxy. The task supplies the request fields in listParams and gets the reply in
 * handleResponseJson or handleResponseError. Results are posted back through mHandler, and an
 * error reaches observers as a null bean.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.SubMenbersBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_SubMember extends BaseModel {
	
	public interface SubMember_Observer extends ModelObserver{
		void onQuerySubmenbers(SubMenbersBean subMenbersBean);
	}

	public Model_SubMember(Context context) {
		super(context);
	}
	
	/**
	 * The id is only stored in the task; no request is made until mHandler runs it.
	 */
	public void querySubMemberList(String userId){
		mHandler.post(new SubMenbersWhich(userId));
	}
	
	private class SubMenbersWhich implements RequestTask {
		private String uid;
		
		public SubMenbersWhich(String userId){
			uid = userId;
		}

		@Override
		public void run() {
			mConnProxy.submitDeal(this, Model_SubMember.this, true, false);
		}

		public int which() {
			return 0;
		}

		@Override
		public void handleResponseError(RequestTask request, ErrorCode err) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Observers cannot tell an error from any other null result, because only null
					// is passed and the ErrorCode is dropped.
					for (ModelObserver obs : mObservers) {
						((SubMember_Observer) obs).onQuerySubmenbers(null);
					}
				}
			});
		}

		@Override
		public void handleResponseJson(RequestTask request, String json) {
			// Parsing runs before the post, so observers receive a ready bean and never the raw
			// JSON.
			final SubMenbersBean subMenberBean = (SubMenbersBean) JsonUtils.fromJson(json,
					new TypeToken<SubMenbersBean>() {
					}.getType());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					for (ModelObserver obs : mObservers) {
						((SubMember_Observer) obs)
								.onQuerySubmenbers(subMenberBean);
					}
				}
			});

		}
		@Override
		public Map<String, Object> listParams(RequestTask request) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.StoreSubMenbers.getModule());
			params.put("action", ApiEndpoint.StoreSubMenbers.getMethod());
			// The id given to querySubMemberList is the only request field besides the endpoint.
			params.put("userId", uid);
			return params;
		}
	}

}
