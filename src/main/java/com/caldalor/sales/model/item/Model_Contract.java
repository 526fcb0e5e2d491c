/*
 * Runs three contract requests: a paged list, applying for a contract, and sending one. Every
 * outcome goes to observers through one shared pair of callbacks. Each public method posts a
 * SimpleWhich subclass, built with this model, to mWorker. On a reply, handleResponseJson calls
 * initJson on the body, branches on getResultSuccess, and on success passes getBean a TypeToken
 * for the type that task expects. As a result, onSuccessContract receives an Object whose class
 * depends on which request finished. All callbacks are posted through mHandler to every observer
 * cast to Observer_Contract.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.ContractApplyBean;
import com.caldalor.sales.model.bean.ContractListBean;
import com.caldalor.sales.model.bean.ContractSendBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_Contract extends BaseModel {

    public Model_Contract(Context context) {
        super(context);
    }

    /**
     * statue and type are ints, and 0 leaves that filter out of the request. pageNum and pageSize
     * pass through as strings.
     */
    public void queryContract(String oaId, int statue, int type, String pageNum, String pageSize) {
        mWorker.post(new Which_Contract(this, oaId, statue, type, pageNum, pageSize));
    }

    /**
     * On success, observers receive a ContractApplyBean through onSuccessContract. Otherwise they
     * receive a message through onFailContract.
     */
    public void applyContract(String oaId, String contractType) {
        mWorker.post(new Which_ApplyContract(this, oaId, contractType));
    }

    /**
     * number is sent under the key contractNumber. On success, observers receive a
     * ContractSendBean.
     */
    public void sendContract(String oaId, String number, String contractType) {
        mWorker.post(new Which_SendContract(this, oaId, number, contractType));
    }

    /**
     * All three requests share these two methods. An observer with more than one request in flight
     * can tell them apart only by the class of the object passed to onSuccessContract.
     */
    public interface Observer_Contract extends ModelObserver {
        void onSuccessContract(Object bean);

        void onFailContract(String msg);
    }

    /**
     * Asks the server to apply for a contract of the given type for oaId.
     */
    class Which_ApplyContract extends SimpleWhich {
        private String oaId;
        private String contractType;

        public Which_ApplyContract(BaseModel m, String oaId, String contractType) {
            super(m);
            this.oaId = oaId;
            this.contractType = contractType;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Observer_Contract) ob).onFailContract("");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            initJson(json);
            // getBean is called inside the posted Runnable, once for each observer, rather than
            // once before posting.
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Observer_Contract) ob).onSuccessContract(getBean(new TypeToken<ContractApplyBean>() {
                            }));
                        }
                    }
                });
            } else {
                // A reply that initJson handled but that reports failure forwards getResultMsg,
                // which is also read inside the Runnable.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Observer_Contract) ob).onFailContract(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {

            // Both fields are sent as given, even when null.
            Map<String, Object> param = new HashMap<>();
            param.put("controller", ApiEndpoint.ContractApply.getModule());
            param.put("action", ApiEndpoint.ContractApply.getMethod());
            param.put("contractType", contractType);
            param.put("oaId", oaId);

            return param;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Sends an existing contract, named by its number and type, for oaId.
     */
    class Which_SendContract extends SimpleWhich {
        private String oaId;
        private String contractNumber;
        private String contractType;

        public Which_SendContract(BaseModel m, String oaId, String contractNumber, String contractType) {
            super(m);
            this.oaId = oaId;
            this.contractNumber = contractNumber;
            this.contractType = contractType;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Observer_Contract) ob).onFailContract("");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // Same flow as Which_ApplyContract. Only the TypeToken differs, so success carries a
            // ContractSendBean.
            initJson(json);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Observer_Contract) ob).onSuccessContract(getBean(new TypeToken<ContractSendBean>() {
                            }));
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Observer_Contract) ob).onFailContract(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {

            Map<String, Object> param = new HashMap<>();
            // All three identifying fields go out on every send request.
            param.put("controller", ApiEndpoint.ContractSend.getModule());
            param.put("action", ApiEndpoint.ContractSend.getMethod());
            param.put("contractNumber", contractNumber);
            param.put("contractType", contractType);
            param.put("oaId", oaId);

            return param;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Requests one page of contracts for oaId, optionally filtered by order type and status.
     */
    class Which_Contract extends SimpleWhich {

        private String oaId;
        private int type;
        /**
         * 0 means unset. Any other value is shifted down by one before sending, so 3 is sent as
         * "2" and 1 as "0".
         */
        private int statue;
        private String pageNum;
        private String pageSize;

        public Which_Contract(BaseModel m, String oaId, int statue, int type, String pageNum, String pageSize) {
            super(m);
            this.oaId = oaId;
            this.type = type;
            this.statue = statue;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Observer_Contract) ob).onFailContract("");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // On success, getBean is asked for a ContractListBean.
            initJson(json);
            if (getResultSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Observer_Contract) ob).onSuccessContract(getBean(new TypeToken<ContractListBean>() {
                            }));
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Observer_Contract) ob).onFailContract(getResultMsg());
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {

            Map<String, Object> param = new HashMap<>();
            param.put("controller", ApiEndpoint.ContractList.getModule());
            param.put("action", ApiEndpoint.ContractList.getMethod());
            param.put("oaId", oaId);
            // A type of 0 leaves orderType out. Any other value is sent as its decimal string, so
            // 2 becomes "2".
            if (type != 0)
                param.put("orderType", "" + type);
            if (statue != 0) {
                // 0 means no status filter; the server expects the status zero-based
                param.put("status", "" + (statue - 1));
            }
            // pageNum and pageSize are sent on every request, whether or not they are null.
            param.put("pageNum", pageNum);
            param.put("pageSize", pageSize);
            return param;
        }

        public int which() {
            return 0;
        }
    }

}
