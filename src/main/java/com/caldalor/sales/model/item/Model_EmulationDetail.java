/*
 * Loads a competitor's detail and a single change record, reporting each through typed success and
 * failure callbacks. The two public methods post tasks to mWorker. Each task extends SimpleWhich
 * and builds its request map in listParams. In handleResponseJson it passes the response to
 * initJson, reads a bean with getBean and branches on getResultSuccess. Notifications are posted
 * to mHandler, and each observer in mObservers is cast to EmulationDetail_Observer, so every
 * registered observer needs that interface. Request errors skip the typed callbacks and go to the
 * generic onResult together with the error code.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.ChangeInfoBean;
import com.caldalor.sales.model.bean.EmulationDetailBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_EmulationDetail extends BaseModel{

    public Model_EmulationDetail(Context context) {
        super(context);
    }


    /**
     * Asynchronous: results come back through queryEmulationDetailSuccess or
     * queryEmulationDetailFail, or through onResult on a request error.
     */
    public void queryEmulationDetail(String competitorsId, int logNum){
        mWorker.post(new Which_EmulationDetail(this, competitorsId, logNum));
    }


    public void queryChangeInfo(String changeId) {
        mWorker.post(new Which_ChangeInfo(this, changeId));
    }


    /**
     * The Fail methods carry the server's result message. Request errors never reach them; they
     * arrive through ModelObserver.onResult instead.
     */
    public interface EmulationDetail_Observer extends ModelApi.ModelObserver {
        void queryEmulationDetailSuccess(EmulationDetailBean bean);
        void queryEmulationDetailFail(String msg);

        void queryChangeInfoSuccess(ChangeInfoBean info);
        void queryChangeInfoFail(String msg);
    }


    /**
     * Requests the CompetitorsGetCompetitors endpoint. which() returns 0 here and 1 in
     * Which_ChangeInfo.
     */
    class Which_EmulationDetail extends SimpleWhich{

        private String competitorsId;
        private int logNum;

        public Which_EmulationDetail(BaseModel model, String competitorsId, int logNum) {
            super(model);
            this.competitorsId = competitorsId;
            this.logNum = logNum;
        }

        public int which() {
            return 0;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            // This is a raw Map, so the values below are added without generic type checks.
            Map map = new HashMap<>();

            map.put("controller", ApiEndpoint.CompetitorsGetCompetitors.getModule());
            map.put("action", ApiEndpoint.CompetitorsGetCompetitors.getMethod());
            map.put("competitorsId", competitorsId);
            // logNum is sent as text, so 5 becomes "5".
            map.put("logNum", ""+logNum);

            return map;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, String json) {
            // The raw response goes to initJson before the bean and the result flag are read from
            // this task.
            initJson(json);
            // The bean is read before the result check but is used only on the success branch.
            final EmulationDetailBean bean = (EmulationDetailBean) getBean(new TypeToken<EmulationDetailBean>() {});

            // Branches on the server's result flag, not on whether the bean is null.
            if (getResultSuccess()){

                Model_EmulationDetail.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : Model_EmulationDetail.this.mObservers) {
                            ((EmulationDetail_Observer) o).queryEmulationDetailSuccess(bean);
                        }
                    }
                });

            }else {
                Model_EmulationDetail.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getResultMsg() is called when the posted runnable runs, not when it is
                        // posted.
                        for (ModelApi.ModelObserver o : Model_EmulationDetail.this.mObservers) {
                            ((EmulationDetail_Observer) o).queryEmulationDetailFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode err) {
            Model_EmulationDetail.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver o : Model_EmulationDetail.this.mObservers) {
                        // Forwards the model and the raw error code through the base observer
                        // callback instead of queryEmulationDetailFail.
                        o.onResult(Model_EmulationDetail.this, err);
                    }
                }
            });
        }
    }




    /**
     * Fetches one change record by changeId from CompetitorsGetChangeInfo.
     */
    class Which_ChangeInfo extends SimpleWhich {

        private String changeId;

        public Which_ChangeInfo(BaseModel model, String changeId) {
            super(model);
            this.changeId = changeId;
        }

        public int which() {
            return 1;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            Map<String, Object> map = new HashMap<>();

            map.put("controller", ApiEndpoint.CompetitorsGetChangeInfo.getModule());
            map.put("action", ApiEndpoint.CompetitorsGetChangeInfo.getMethod());
            map.put("changeId", changeId);

            return map;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, String json) {
            initJson(json);
            // Follows the same sequence as Which_EmulationDetail: initJson, then getBean, then the
            // result flag decides which callback runs.
            final ChangeInfoBean bean = (ChangeInfoBean) getBean(new TypeToken<ChangeInfoBean>() {});

            if (getResultSuccess()){

                Model_EmulationDetail.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : Model_EmulationDetail.this.mObservers) {
                            ((EmulationDetail_Observer) o).queryChangeInfoSuccess(bean);
                        }
                    }
                });

            }else {
                Model_EmulationDetail.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // As in the detail task, the message is read only when this runnable
                        // executes.
                        for (ModelApi.ModelObserver o : Model_EmulationDetail.this.mObservers) {
                            ((EmulationDetail_Observer) o).queryChangeInfoFail(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode err) {
            Model_EmulationDetail.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver o : Model_EmulationDetail.this.mObservers) {
                        // As in the detail task, request errors reach observers only through
                        // onResult.
                        o.onResult(Model_EmulationDetail.this, err);
                    }
                }
            });
        }
    }

}
