/*
 * Fetches the competitor list for a given offset and total, and submits a new change entry with
 * optional photos for a competitor. Both public methods post SimpleWhich tasks to mWorker.
 * listParams builds each request map. handleResponseJson calls initJson and branches on
 * getResultSuccess, posting a success or failure notification to mHandler. Observers in mObservers
 * are cast to EmulationInfo_Observer when notified. Request errors bypass the typed callbacks and
 * reach observers through onResult with the error code.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.EmulationInfoBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Model_EmulationInfo extends BaseModel {

    public Model_EmulationInfo(Context context) {
        super(context);
    }


    /**
     * 获取竞争对手信息
     */
    public void queryEmulationInfo(int offset, int total) {
        // offset and total go into the request as boxed Integer values, not as text.
        mWorker.post(new Which_EmulationInfo(this, offset, total));
    }


    /**
     * 添加竞争对手信息
     */
    public void addEmulationInfo(String competitorsId, String title, String content, List<String> photoPath){
        // photoPath must not be null, because listParams calls size() on it. An empty list simply
        // leaves the photo field out of the request.
        mWorker.post(new Which_AddEmulationInfo(this, competitorsId, title, content, photoPath));
    }


    /**
     * A successful list query carries the parsed bean. A successful add is reported with no data.
     */
    public interface EmulationInfo_Observer extends ModelApi.ModelObserver {
        void queryEmualitonInfoSucess(EmulationInfoBean bean);
        void queryEmualtionInfoFail(String msg);

        void addEmulationInfoSuccess();
        void addEmulationInfoFail(String msg);
    }




    /**
     * Requests CompetitorsGetCompetitorsList. which() returns 0 here and 1 in
     * Which_AddEmulationInfo.
     */
    class Which_EmulationInfo extends SimpleWhich {

        int offset;
        int total;

        public Which_EmulationInfo(BaseModel model, int offset, int total) {
            super(model);
            this.offset = offset;
            this.total = total;
        }

        public int which() {
            return 0;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            Map<String, Object> map = new HashMap<>();

            map.put("controller", ApiEndpoint.CompetitorsGetCompetitorsList.getModule());
            map.put("action", ApiEndpoint.CompetitorsGetCompetitorsList.getMethod());
            // Example: offset 20 and total 10 are stored as the Integers 20 and 10.
            map.put("offset", offset);
            map.put("total", total);

            return map;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, String json) {
            initJson(json);

            // Read before the result check and passed on only when the check succeeds.
            final EmulationInfoBean bean = (EmulationInfoBean) getBean(new TypeToken<EmulationInfoBean>() {});

            if (getResultSuccess()){
                Model_EmulationInfo.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : Model_EmulationInfo.this.mObservers) {
                            ((EmulationInfo_Observer) o).queryEmualitonInfoSucess(bean);
                        }
                    }
                });

            }else {
                // getResultMsg() is evaluated when this runnable runs on mHandler.
                Model_EmulationInfo.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : Model_EmulationInfo.this.mObservers) {
                            ((EmulationInfo_Observer) o).queryEmualtionInfoFail(getResultMsg());
                        }
                    }
                });
            }

        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode err) {
            Model_EmulationInfo.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver o : Model_EmulationInfo.this.mObservers) {
                        // Request errors go to onResult, not to queryEmualtionInfoFail.
                        o.onResult(Model_EmulationInfo.this, err);
                    }
                }
            });
        }
    }





    /**
     * Sends the title, the content and optional photo paths for competitorsId to
     * CompetitorsAddChangeInfo.
     */
    class Which_AddEmulationInfo extends SimpleWhich {

        String competitorsId;
        String title;
        String content;
        /**
         * The same list object that was passed to addEmulationInfo, kept without copying.
         */
        List<String> photoPathList;

        public Which_AddEmulationInfo(BaseModel model, String competitorsId, String title, String content, List<String> photoPath) {
            super(model);
            this.competitorsId = competitorsId;
            this.title = title;
            this.content = content;
            this.photoPathList = photoPath;
        }

        public int which() {
            return 1;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            Map<String, Object> map = new HashMap<>();

            map.put("controller", ApiEndpoint.CompetitorsAddChangeInfo.getModule());
            map.put("action", ApiEndpoint.CompetitorsAddChangeInfo.getMethod());
            map.put("competitorsId", competitorsId);
            map.put("title", title);
            map.put("content", content);

            // The key is added only for a non-empty list. With no photos the map has five entries;
            // with one or more photos it has six, with the list itself as the value.
            if (photoPathList.size() > 0){
                map.put("photoPathList", photoPathList);
            }

            return map;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, String json) {
            // No bean is parsed here. Only the result flag and message read after initJson decide
            // which callback runs.
            initJson(json);
            if (getResultSuccess()){
                Model_EmulationInfo.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : Model_EmulationInfo.this.mObservers) {
                            ((EmulationInfo_Observer) o).addEmulationInfoSuccess();
                        }
                    }
                });

            }else {
                Model_EmulationInfo.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : Model_EmulationInfo.this.mObservers) {
                            ((EmulationInfo_Observer) o).addEmulationInfoFail(getResultMsg());
                        }
                    }
                });
            }



        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode err) {
            Model_EmulationInfo.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver o : Model_EmulationInfo.this.mObservers) {
                        // Errors take the same onResult path as in the list task.
                        o.onResult(Model_EmulationInfo.this, err);
                    }
                }
            });
        }
    }
}
