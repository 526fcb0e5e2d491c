/*
 * Sends user-account requests (identity card, mobile and SMS checks, profile query, password and
 * mobile changes, head image upload) and reports their outcomes to the model's observers. Each
 * public method wraps its arguments in a SimpleWhich subclass and posts it to mWorker. That
 * subclass's listParams builds the parameter map, whose controller and action come from one
 * ApiEndpoint entry. Replies come in through handleResponseJson, which calls initJson first, or
 * through handleResponseError with an ErrorCode. Every handler posts a Runnable to mHandler that
 * loops over mObservers, and the JSON paths cast each observer to UserInfo_Observer, so each
 * registered observer must implement that interface.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.CheckIdcardBean;
import com.caldalor.sales.model.bean.MobileStateBean;
import com.caldalor.sales.model.bean.UserInfoBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no request state of its own: each call builds a fresh Which object, so two calls in a row
 * create two independent requests whose replies are delivered separately.
 */
public class Model_User extends BaseModel {

    public Model_User(Context context) {
        super(context);
    }


    /**
     * The result arrives as a CheckIdcardBean through onUserSuccess, or as a server message
     * through onUserFail.
     */
    public void checkUserIdcard(String idcard) {
        mWorker.post(new Which_CheckIdCard(this, idcard));
    }


    /**
     * The result arrives as a MobileStateBean through onUserSuccess, or as a server message
     * through onUserFail.
     */
    public void checkUserMobile(String mobile, String oaCardNo) {
        mWorker.post(new Which_CheckMobile(this, mobile, oaCardNo));
    }


    /**
     * Success is reported as onWhichUserSuccess(7). Unlike checkUserSmsCodeForUpdate, the card
     * number goes along with the mobile and code.
     */
    public void checkUserSmsCode(String oacardno, String mobile, String smsCode) {
        mWorker.post(new Which_CheckSmsCode(this, oacardno, mobile, smsCode));
    }


    /**
     * Success is reported as onWhichUserSuccess(8). Only the mobile and the code are sent.
     */
    public void checkUserSmsCodeForUpdate(String mobile, String smsCode) {
        mWorker.post(new Which_CheckSmsCodeForUpdate(this, mobile, smsCode));
    }


    /**
     * The result arrives as a UserInfoBean through onUserSuccess.
     */
    public void queryUserInfo() {
        mWorker.post(new Which_UserInfo(this));
    }


    /**
     * The opw argument becomes the newPwd request parameter. mobileState only chooses the endpoint
     * and is not sent itself. Success is reported as onWhichUserSuccess(3) whichever endpoint was
     * used.
     */
    public void resetPwd(String oaCardNo, String mobile, String smsCode, String opw, int mobileState) {
        mWorker.post(new Which_ResetPwd(this, oaCardNo, mobile, smsCode, opw, mobileState));
    }


    /**
     * Success is reported as onWhichUserSuccess(1).
     */
    public void updateMobile(String mobile) {
        mWorker.post(new Which_UpdateMobile(this, mobile));
    }


    /**
     * Success is reported as onWhichUserSuccess(2).
     */
    public void updatePwd(String oldPwd, String newPwd, String mobile, String smsCode) {
        mWorker.post(new Which_UpdatePwd(this, oldPwd, newPwd, mobile, smsCode));
    }


    /**
     * Success is reported as onWhichUserSuccess(4).
     */
    public void userUploadHead(List<String> attachmentUrls) {
        mWorker.post(new Which_UploadHead(this, attachmentUrls));
    }


    class Which_UploadHead extends SimpleWhich {

        /**
         * Kept by reference and read only when listParams builds the map, so any change the caller
         * makes to the list before then is what gets sent.
         */
        private List<String> attachmentUrls;

        public Which_UploadHead(BaseModel model, List<String> attachmentUrls) {
            super(model);
            this.attachmentUrls = attachmentUrls;
        }

        /**
         * This is the number handed to onWhichUserSuccess, so each request type here returns a
         * distinct constant.
         */
        public int which() {
            return 4;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode errorCode) {
            // Transport errors go to onResult, inherited from ModelObserver, not to
            // onWhichUserFail. An observer therefore needs both callbacks to see every failure of
            // this request.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String string) {
            // initJson runs before getResultSuccess here and before getResultMsg inside the posted
            // Runnable.
            initJson(string);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            // The cast throws ClassCastException inside the Runnable if any
                            // registered observer is only a ModelObserver.
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserSuccess(which());
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            // getResultMsg is evaluated when the Runnable runs on mHandler, not
                            // when it is posted, and it is called again for each observer.
                            userInfo_observer.onWhichUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            final Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserUploadHead.getModule());
            map.put("action", ApiEndpoint.UserUploadHead.getMethod());
            // The whole list goes into the map as one value under attachmentUrls, not as separate
            // entries.
            map.put("attachmentUrls", attachmentUrls);
            return map;
        }
    }

    class Which_ResetPwd extends SimpleWhich {

        private String oaCardNo;
        private String mobile;
        private String smsCode;
        private String newPwd;
        /**
         * Package-private, unlike the other fields. It is read only in listParams to pick the
         * endpoint.
         */
        int mobileState;

        public Which_ResetPwd(BaseModel model, String oaCardNo, String mobile, String smsCode, String newPwd, int mobileState) {
            super(model);
            this.oaCardNo = oaCardNo;
            this.mobile = mobile;
            this.smsCode = smsCode;
            this.newPwd = newPwd;
            this.mobileState = mobileState;
        }

        public int which() {
            return 3;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String string) {
            initJson(string);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserSuccess(which());
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            // Both branches put the same four data parameters, so the two endpoints receive
            // identical fields apart from controller and action.
            final Map<String, Object> map = new HashMap<>();
            // mobileState 1 goes to the set-password endpoint, anything else to reset-password
            if (1 == mobileState){
                map.put("controller", ApiEndpoint.UserSetUserPwd.getModule());
                map.put("action", ApiEndpoint.UserSetUserPwd.getMethod());
            }else {
                map.put("controller", ApiEndpoint.UserResetPwd.getModule());
                map.put("action", ApiEndpoint.UserResetPwd.getMethod());
            }

            // The key is spelled oaCardno with a lowercase n, the same spelling used by the
            // SMS-code, mobile and ID-card checks.
            map.put("oaCardno", oaCardNo);
            map.put("mobile", mobile);
            map.put("smsCode", smsCode);
            map.put("newPwd", newPwd);

            return map;
        }
    }

    /**
     * Sends the old password together with a mobile and SMS code, so the caller presumably
     * verified the code first. Success is reported as onWhichUserSuccess(2).
     */
    class Which_UpdatePwd extends SimpleWhich {

        String oldPwd;
        String newPwd;
        String mobile;
        String smsCode;

        public Which_UpdatePwd(BaseModel model, String oldPwd, String newPwd, String mobile, String smsCode) {
            super(model);
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
            this.mobile = mobile;
            this.smsCode = smsCode;
        }

        public int which() {
            return 2;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String string) {
            initJson(string);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_ob = (UserInfo_Observer) ob;
                            userInfo_ob.onWhichUserSuccess(which());
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_ob = (UserInfo_Observer) ob;
                            userInfo_ob.onWhichUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            // HashMap accepts null values, so a null argument becomes a null entry under its key
            // rather than being dropped.
            Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserUpdatePwd.getModule());
            map.put("action", ApiEndpoint.UserUpdatePwd.getMethod());
            map.put("oldPwd", oldPwd);
            map.put("newPwd", newPwd);
            map.put("mobile", mobile);
            map.put("smsCode", smsCode);
            return map;
        }
    }

    class Which_UpdateMobile extends SimpleWhich {

        /**
         * Sent under the key newMobile, unlike every other request here, which uses mobile.
         */
        String newMobile;

        public Which_UpdateMobile(BaseModel model, String mobile) {
            super(model);
            this.newMobile = mobile;
        }

        public int which() {
            return 1;
        }

        /**
         * A transport error is passed to every observer through onResult.
         */
        @Override
        public void handleResponseError(RequestTask requestTask, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask requestTask, String s) {
            initJson(s);
            // Success is tested inside the Runnable for each observer, rather than once before
            // posting as in the other handlers. Observers get the same callbacks either way, but
            // getResultSuccess is read on the mHandler side.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                        if (getResultSuccess()) {
                            userInfo_observer.onWhichUserSuccess(which());
                        } else {
                            userInfo_observer.onWhichUserFail(getResultMsg());
                        }
                    }
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask requestTask) {
            Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserUpdateMobile.getModule());
            map.put("action", ApiEndpoint.UserUpdateMobile.getMethod());
            map.put("newMobile", newMobile);
            return map;
        }
    }

    /**
     * Sends only controller and action, with no user parameters.
     */
    class Which_UserInfo extends SimpleWhich {

        public Which_UserInfo(BaseModel model) {
            super(model);
        }

        /**
         * 0 is never passed to onWhichUserSuccess, because this request reports through
         * onUserSuccess and onUserFail.
         */
        public int which() {
            return 0;
        }

        /**
         * A transport error on this query is passed to every observer through onResult.
         */
        @Override
        public void handleResponseError(RequestTask errorTask, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask requestTask, String json) {
            initJson(json);

            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer type = (UserInfo_Observer) ob;
                            // The anonymous TypeToken subclass keeps the UserInfoBean type
                            // available to Gson at runtime. Because it sits inside the loop,
                            // getBean is called and a token built once per observer.
                            type.onUserSuccess(getBean(new TypeToken<UserInfoBean>() {
                            }));
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer type = (UserInfo_Observer) ob;
                            type.onUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask t) {
            Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserGetUser.getModule());
            map.put("action", ApiEndpoint.UserGetUser.getMethod());
            return map;
        }
    }

    /**
     * Checks a code for a mobile change without a card number, unlike Which_CheckSmsCode.
     */
    class Which_CheckSmsCodeForUpdate extends SimpleWhich {

        private String mobile;
        private String smsCode;

        public Which_CheckSmsCodeForUpdate(BaseModel model, String mobile, String smsCode) {
            super(model);
            this.mobile = mobile;
            this.smsCode = smsCode;
        }

        public int which() {
            // The 8 lets an observer that also started Which_CheckSmsCode (7) tell the two code
            // checks apart in onWhichUserSuccess.
            return 8;
        }

        @Override
        public void handleResponseError(RequestTask requestTask, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask requestTask, String s) {
            initJson(s);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserSuccess(which());
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask t) {
            final Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserCheckSmsCodeForUpdate.getModule());
            map.put("action", ApiEndpoint.UserCheckSmsCodeForUpdate.getMethod());
            map.put("mobile", mobile);
            map.put("smsCode", smsCode);
            return map;
        }
    }

    /**
     * Sends card number, mobile and SMS code together. Success carries no data, only
     * onWhichUserSuccess(7).
     */
    class Which_CheckSmsCode extends SimpleWhich {
        private String oaCardNo;
        private String mobile;
        private String smsCode;

        public Which_CheckSmsCode(BaseModel model, String oaCardNo, String mobile, String smsCode) {
            super(model);
            this.oaCardNo = oaCardNo;
            this.mobile = mobile;
            this.smsCode = smsCode;
        }

        public int which() {
            return 7;
        }

        @Override
        public void handleResponseError(RequestTask requestTask, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask requestTask, String s) {
            initJson(s);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserSuccess(which());
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer userInfo_observer = (UserInfo_Observer) ob;
                            userInfo_observer.onWhichUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask t) {
            final Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserCheckSmsCode.getModule());
            map.put("action", ApiEndpoint.UserCheckSmsCode.getMethod());
            map.put("oaCardno", oaCardNo);
            map.put("mobile", mobile);
            map.put("smsCode", smsCode);
            return map;
        }
    }

    class Which_CheckMobile extends SimpleWhich {

        private String mobile;
        private String oaCardNo;

        /**
         * The parameter order is mobile then card number, the reverse of Which_CheckSmsCode's
         * constructor, and checkUserMobile passes them in this order.
         */
        public Which_CheckMobile(BaseModel model, String mobile, String oaCardno) {
            super(model);
            this.mobile = mobile;
            this.oaCardNo = oaCardno;
        }

        public int which() {
            // 5 is never reported, since success here delivers a MobileStateBean through
            // onUserSuccess instead of a which number.
            return 5;
        }

        @Override
        public void handleResponseError(RequestTask requestTask, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask requestTask, String s) {
            initJson(s);

            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer type = (UserInfo_Observer) ob;
                            // A new TypeToken is built for each observer, so each one receives its
                            // own getBean result typed as MobileStateBean.
                            type.onUserSuccess(getBean(new TypeToken<MobileStateBean>() {
                            }));
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer type = (UserInfo_Observer) ob;
                            type.onUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask t) {
            Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserCheckMobile.getModule());
            map.put("action", ApiEndpoint.UserCheckMobile.getMethod());
            map.put("mobile", mobile);
            map.put("oaCardno", oaCardNo);
            return map;
        }
    }

    /**
     * Reports through onUserSuccess with a CheckIdcardBean, so its which value of 6 is not
     * delivered to observers.
     */
    class Which_CheckIdCard extends SimpleWhich {
        private String idcard;

        public Which_CheckIdCard(BaseModel model, String idcard) {
            super(model);
            // The card number given to checkUserIdcard is stored here unchanged.
            this.idcard = idcard;
        }

        public int which() {
            return 6;
        }

        @Override
        public void handleResponseError(RequestTask requestTask, ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ob.onResult(Model_User.this, errorCode);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask requestTask, String s) {
            initJson(s);

            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer type = (UserInfo_Observer) ob;
                            type.onUserSuccess(getBean(new TypeToken<CheckIdcardBean>() {
                            }));
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            UserInfo_Observer type = (UserInfo_Observer) ob;
                            type.onUserFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask t) {
            Map<String, Object> map = new HashMap<>();
            map.put("controller", ApiEndpoint.UserCheckIdCard.getModule());
            map.put("action", ApiEndpoint.UserCheckIdCard.getMethod());
            // The identity card number is sent under the key oaCardno, the same key that carries
            // oaCardNo in the other requests.
            map.put("oaCardno", idcard);
            return map;
        }
    }


    /**
     * Every observer registered on this model must implement this interface, because the JSON
     * handlers cast to it without checking.
     */
    public interface UserInfo_Observer extends ModelObserver {
        /**
         * The Object is a UserInfoBean, MobileStateBean or CheckIdcardBean, depending on whether
         * queryUserInfo, checkUserMobile or checkUserIdcard finished. No which number comes with
         * it, so an observer with several of these in flight tells them apart by the object's
         * class.
         */
        void onUserSuccess(Object obj);

        /**
         * Gets the server message for a failed user-info, mobile or ID-card query. No request
         * number is passed, so concurrent failures of these three cannot be told apart here.
         */
        void onUserFail(String failMsg);

        /**
         * The argument is the which() value of the finished request: 1 for Which_UpdateMobile, 2 for
         * Which_UpdatePwd, 3 for Which_ResetPwd, 4 for Which_UploadHead, 7 for Which_CheckSmsCode
         * and 8 for Which_CheckSmsCodeForUpdate.
         */
        void onWhichUserSuccess(int which);

        /**
         * Gets the server message for any request that reports success through onWhichUserSuccess.
         * The which number is not passed, so the observer must know by itself which of those
         * requests failed.
         */
        void onWhichUserFail(String failMsg);
    }
}
