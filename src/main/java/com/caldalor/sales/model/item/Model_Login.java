/*
 * Sends login, logout and head-picture requests and reports their outcomes to observers. Each
 * public method posts a SimpleWhich task to mWorker. That task supplies the request parameters
 * through listParams and later receives the response in handleResponseJson or handleResponseError.
 * Result callbacks are posted through mHandler and delivered to every registered observer, cast to
 * Login_Observers. Transport errors instead go to the generic onResult with this model and the
 * error code. The three tasks are told apart by which(), which returns 0, 1 and 2.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.FilePicBean;
import com.caldalor.sales.model.bean.UserBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class Model_Login extends BaseModel {

	public Model_Login(Context context) {
		super(context);
	}

	/**
	 * Only queues the request; the outcome arrives later as loginSuccess, loginFail or onResult on
	 * the observers.
	 */
	public void login(String mobile, String password, String clientId) {
		mWorker.post(new Which_Login(this, mobile, password, clientId));
	}

	/**
	 * Every observer registered on this model must implement this interface, because each one is
	 * cast to it without a check before a result is delivered; transport errors bypass these
	 * methods and use ModelObserver.onResult instead.
	 */
	public interface Login_Observers extends ModelObserver {
		void loginSuccess(UserBean bean);

		void loginFail(String msg);

		void loginOutSuccess();

		void loginOutFail(String msg);

		void getUserHeadPicSuccess(FilePicBean bean);

		void getUserHeadPicFail(String msg);

	}

	/**
	 * Keeps the credentials until listParams builds the request from them.
	 */
	public class Which_Login extends SimpleWhich {

		String mobile;
		String password;
		String clientId;
		public Which_Login(BaseModel m, String mobile, String password, String clientId) {
			super(m);
			this.mobile = mobile;
			this.password = password;
			this.clientId = clientId;

		}

		@Override
		public void handleResponseJson(com.caldalor.sales.model.base.ModelApi.RequestTask task, String strResponse) {
			// Kept ahead of getBean and getResultSuccess, matching every handler in this file that
			// reads the result.
			initJson(strResponse);
			final UserBean bean = (UserBean) getBean(new TypeToken<UserBean>() {
			});
			// The system section is attached only when a user bean was parsed, but the success or
			// failure branch below depends on getResultSuccess alone, so loginSuccess can still be
			// given a null bean.
			if (bean != null) {
				bean.system = (UserBean.SystemEntity) getSystem(new TypeToken<UserBean.SystemEntity>() {});
			}
			if (getResultSuccess()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ModelObserver mod : mObservers) {
							((Login_Observers) mod).loginSuccess(bean);
						}
					}
				});
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// getResultMsg is evaluated when the runnable runs, not when it is posted.
						for (ModelObserver mod : mObservers) {
							((Login_Observers) mod).loginFail(getResultMsg());
						}
					}
				});
			}
		}

		@Override
		public void handleResponseError(com.caldalor.sales.model.base.ModelApi.RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						mod.onResult(Model_Login.this, errorCode);
					}
				}
			});
		}

		/**
		 * Identifies login among this model's tasks; logout returns 1 and the head-picture request
		 * returns 2.
		 */
		public int which() {
			return 0;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("controller", ApiEndpoint.Login.getModule());
			map.put("action", ApiEndpoint.Login.getMethod());
			map.put("mobile", mobile);
			map.put("password", password);
			map.put("clientId", clientId);
			return map;
		}

	}
	/**
	 * Logout sends only controller and action, and its outcome arrives as loginOutSuccess,
	 * loginOutFail or onResult.
	 */
	public void loginOut() {
		mWorker.post(new Which_LoginOut(this));
	}


	public class Which_LoginOut extends SimpleWhich {
		public Which_LoginOut(BaseModel m) {
			super(m);
		}

		@Override
		public void handleResponseJson(com.caldalor.sales.model.base.ModelApi.RequestTask task, String strResponse) {
			initJson(strResponse);
			if (getResultSuccess()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ModelObserver mod : mObservers) {
							((Login_Observers) mod).loginOutSuccess();
						}
					}
				});
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ModelObserver mod : mObservers) {
							((Login_Observers) mod).loginOutFail(getResultMsg());
						}
					}
				});
			}
		}

		@Override
		public void handleResponseError(com.caldalor.sales.model.base.ModelApi.RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						mod.onResult(Model_Login.this, errorCode);
					}
				}
			});
		}

		public int which() {
			return 1;
		}

		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("controller", ApiEndpoint.LoginOut.getModule());
			map.put("action", ApiEndpoint.LoginOut.getMethod());
			return map;
		}

	}

	/**
	 * 获取用户头像
	 */
	public void getUesrHeadPic(){
		// Fetches the head picture through the UserGetUploadFile endpoint; the parsed FilePicBean
		// is handed to getUserHeadPicSuccess without a null check.
		mWorker.post(new Which_GetUserHeadPic(this));
	}
	class Which_GetUserHeadPic extends SimpleWhich{
		public Which_GetUserHeadPic(BaseModel m) {
			super(m);
		}


		public int which() {
			return 2;
		}


		@Override
		public void handleResponseJson(RequestTask task, String strResponse) {
			initJson(strResponse);
			final FilePicBean bean = (FilePicBean) getBean(new TypeToken<FilePicBean>() {
			});

			if (getResultSuccess()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ModelObserver mod : mObservers) {
							((Login_Observers) mod).getUserHeadPicSuccess(bean);
						}
					}
				});
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ModelObserver mod : mObservers) {
							((Login_Observers) mod).getUserHeadPicFail(getResultMsg());
						}
					}
				});
			}
		}


		@Override
		public void handleResponseError(RequestTask task, ErrorCode errorCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ModelObserver mod : mObservers) {
						mod.onResult(Model_Login.this, errorCode);
					}
				}
			});

		}


		@Override
		public Map<String, Object> listParams(RequestTask task) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("controller", ApiEndpoint.UserGetUploadFile.getModule());
			map.put("action", ApiEndpoint.UserGetUploadFile.getMethod());
			return map;
		}
	}


}
