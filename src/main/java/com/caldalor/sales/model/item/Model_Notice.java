/*
 * Sends two notice requests, a paged notice list and a single notice by id, and reports the
 * results to registered observers. Each public method stores its arguments in a SimpleWhich task
 * and posts it to mWorker. The task builds its request through listParams and later receives
 * either handleResponseJson or handleResponseError. Results are posted to mHandler, and each
 * observer is cast to Notice_Observer, so every observer registered on this model must implement
 * that interface. Transport errors go to the generic onResult, while server-side failures go to
 * the typed fail callback with the response message.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.NoticeBean;
import com.caldalor.sales.model.bean.NoticeDetailBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_Notice extends BaseModel {

    public Model_Notice(Context ctx) {
        super(ctx);
    }
    /**
     * Callbacks come in pairs, one pair per request. List success carries a NoticeBean and detail
     * success carries a NoticeDetailBean, while both fail callbacks carry the message read from
     * the parsed response.
     */
    public interface Notice_Observer extends ModelApi.ModelObserver{
        void getNoticeListSuccess(NoticeBean noticeBean);
        void getNoticeListFail(String msg);
        void getNoticeSuccess(NoticeDetailBean noticeDetailBean);
        void getNoticeFail(String msg);
    }
    //获取公告列表
    public void getNoticeList(int offset,int total){
        // Returns at once; offset and total are kept in the task and sent later as the "offset"
        // and "total" parameters.
        mWorker.post(new Which_GetNoticeList(this,offset,total));
    }
    /**
     *获取公告列表
     */
    class Which_GetNoticeList extends SimpleWhich{
        private int offset;
        private int total;
        public Which_GetNoticeList(BaseModel baseModel,int offset,int total) {
            super(baseModel);
            this.offset = offset;
            this.total = total;
        }
        @Override
        public int which() {
            // Codes differ per request within this model: 0 for the list and 1 for the single
            // notice.
            return 0;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            // The controller and action pair selects the server endpoint; the remaining entries
            // are that endpoint's arguments.
            params.put("controller", ApiEndpoint.NoticeGetNoticeList.getModule());
            params.put("action", ApiEndpoint.NoticeGetNoticeList.getMethod());
            params.put("offset",offset);
            params.put("total",total);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            // Errors are delivered through the base onResult with this model as the source, not
            // through the Notice_Observer fail methods, so observers must handle both paths.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Notice.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            // initJson must run first, because getBean, getResultSuccess and getResultMsg read the
            // response state it loads.
            this.initJson(json);
            // Parsed before the success check, inside this handler rather than in the posted
            // Runnable, so one bean instance is handed to every observer; it is delivered only
            // when the result is successful.
            final NoticeBean noticeBean = (NoticeBean) this.getBean(new TypeToken<NoticeBean>(){});
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Notice_Observer) obs).getNoticeListSuccess(noticeBean);
                        }
                    }
                });
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getResultMsg resolves to this task and is read when the posted Runnable
                        // runs, not when the response arrives.
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Notice_Observer) obs).getNoticeListFail(getResultMsg());
                        }
                    }
                });
            }
        }
    }
    //获取公告
    public void getNotice(String noticeId){
        // Follows the same flow as getNoticeList, with noticeId as the only endpoint argument.
        mWorker.post(new Which_GetNotice(this,noticeId));
    }
    /**
     *获取公告
     */
    class Which_GetNotice extends SimpleWhich{
        private String noticeId;
        public Which_GetNotice(BaseModel baseModel,String noticeId) {
            super(baseModel);
            this.noticeId = noticeId;
        }
        @Override
        public int which() {
            return 1;
        }
        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("controller", ApiEndpoint.NoticeGetNotice.getModule());
            params.put("action", ApiEndpoint.NoticeGetNotice.getMethod());
            params.put("noticeId", noticeId);
            return params;
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode errCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver obs : mObservers) {
                        obs.onResult(Model_Notice.this, errCode);
                    }
                }
            });
        }
        @Override
        public void handleResponseJson(ModelApi.RequestTask task, String json) {
            this.initJson(json);
            // Parsed once and shared by all observers, as in the list request.
            final NoticeDetailBean noticeDetailBean = (NoticeDetailBean) this.getBean(new TypeToken<NoticeDetailBean>(){});
            if(this.getResultSuccess()){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Notice_Observer) obs).getNoticeSuccess(noticeDetailBean);
                        }
                    }
                });
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver obs : mObservers) {
                            ((Notice_Observer) obs).getNoticeFail(getResultMsg());
                        }
                    }
                });
            }
        }
    }
}
