/*
 * Sends user feedback and fetches the help list. Each public method posts a SimpleWhich subclass
 * to mWorker. On a JSON reply, that subclass loads the reply with initJson, checks
 * getResultSuccess, and posts a success or failure callback to mHandler, which calls it on every
 * Help_Observer in mObservers. A transport error calls the same failure callback with an empty
 * message.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.HelpDetailBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Model_Help extends BaseModel {

    public Model_Help(Context context) {
        super(context);
    }

    /**
     * 意见反馈
     */
    public void submitSuggest(String title,String content,List<String> photoList){
        // photoList must not be null, because Which_Help.listParams calls size() on it; an empty
        // list just leaves photoPathList out of the request.
        mWorker.post(new Which_Help(this,title,content,photoList));
    }
    /**
     * 帮助列表
     */
    public void getHelpList(int next,int total){
        // next is sent as the offset parameter, and both numbers are sent as strings.
        mWorker.post(new Which_HelpList(this,next,total));
    }

    /**
     * Fetches one slice of help entries; unlike the other requests in these models, its which()
     * returns 1.
     */
    class Which_HelpList extends SimpleWhich{
        int offset;
        int total;
        public Which_HelpList(BaseModel model,int offset,int total) {
            super(model);
            this.offset=offset;
            this.total=total;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask rt, ErrorCallback.ErrorCode err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer:mObservers){
                        ((Help_Observer)observer).onHelpListFail("");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask rt, String json) {
            initJson(json);
            // The bean is parsed before the success check but is handed to observers only on
            // success.
            final HelpDetailBean bean = (HelpDetailBean) getBean(new TypeToken<HelpDetailBean>(){});
            if(getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver observer:mObservers){
                            ((Help_Observer)observer).onHelpListSuccess(bean);
                        }
                    }
                });
            }else{
                // getResultMsg() is called inside the Runnable, so it is read when mHandler runs
                // the callback, not when the reply arrives.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver observer:mObservers){
                            ((Help_Observer)observer).onHelpListFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.UserGetHelpList.getModule());
            params.put("action", ApiEndpoint.UserGetHelpList.getMethod());
            // Appending "" turns the ints into strings. For example, getHelpList(0, 20) sends
            // offset "0" and total "20".
            params.put("offset",offset+"");
            params.put("total",total+"");
            return params;
        }

        public int which() {
            return 1;
        }
    }

    /**
     * Submits a feedback title, content and photo paths; observers get onSubmitSuccess or
     * onSubmitFail.
     */
    class Which_Help extends SimpleWhich{
        private String title;
        private String content;
        /**
         * The list is stored without copying, so the caller's own list is the one read later in
         * listParams.
         */
        List<String> photoPathList;
        public Which_Help(BaseModel model, String title, String content, List<String> photoList) {
            super(model);
            this.title = title;
            this.content = content;
            this.photoPathList = photoList;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask rt, ErrorCallback.ErrorCode err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(ModelApi.ModelObserver observer:mObservers){
                        ((Help_Observer)observer).onSubmitFail("");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask rt, String json) {
            // Only the success flag and the message are used; no bean is parsed for a submission.
            initJson(json);
            if(getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver observer:mObservers){
                            ((Help_Observer)observer).onSubmitSuccess();
                        }
                    }
                });
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(ModelApi.ModelObserver observer:mObservers){
                            ((Help_Observer)observer).onSubmitFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask rt) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.UserSubmitSuggest.getModule());
            params.put("action", ApiEndpoint.UserSubmitSuggest.getMethod());
            params.put("title",title);
            params.put("content",content);
            // An empty list leaves the key out instead of sending an empty list, while a null list
            // throws NullPointerException here.
            if(photoPathList.size()>0){
                params.put("photoPathList",photoPathList);
            }
            return params;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Each request has a success callback and a failure callback; failure always carries a String,
     * which is empty when the request itself failed.
     */
    public interface Help_Observer extends ModelApi.ModelObserver{
        void onSubmitSuccess();
        void onSubmitFail(String msg);
        void onHelpListSuccess(HelpDetailBean listBean);
        void onHelpListFail(String msg);
    }
}
