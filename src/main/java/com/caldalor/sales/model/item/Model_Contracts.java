/*
 * Queries contracts for a list screen and a detail screen, and changes the phone number tied to a
 * user. Each public method posts a SimpleWhich subclass to mWorker. Its listParams builds the
 * server fields, and its handlers parse the body with JsonUtils and post observer callbacks
 * through mHandler. The normal and the overdue detail queries share onQueryDetail, so an observer
 * cannot tell from the callback which of them produced the bean.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ContractDetailBean;
import com.caldalor.sales.model.bean.ContractsBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.HashMap;
import java.util.Map;

public class Model_Contracts extends BaseModel {

    public Model_Contracts(Context context) {
        super(context);
    }

    /**
     * onQueryList gets null on any failure. onQueryDetail gets null only on a network error, and
     * an empty bean when the body could not be parsed.
     */
    public interface Contracts_Observer extends ModelObserver {
        void onQueryList(ContractsBean bean);

        void onEditPhone(boolean sucess, String msg);

        void onQueryDetail(ContractDetailBean bean);
    }

    /**
     * All five filters are strings passed through unchanged, so null values are put into the
     * request map as nulls.
     */
    public void queryContracts(String key, String offset, String statue, String type, String isActive) {
        mWorker.post(new ListWhich(this, key, offset, statue, type, isActive));
    }

    /**
     * type is an int here and is sent as productType. The reply goes to onQueryDetail.
     */
    public void queryDetail(String id, String customerId, String orderId, int type) {
        mWorker.post(new DetailWhich(this, id, customerId, orderId, type));
    }

    /**
     * uid is sent as userId, and the outcome arrives through onEditPhone.
     */
    public void editContractPhone(String uid, String phone) {
        mWorker.post(new EditWhich(this, uid, phone));
    }

    /**
     * Unlike queryDetail, type is a String here and no orderId is sent. The reply also goes to
     * onQueryDetail.
     */
    public void queryOverdueDetail(String id, String type, String customerId) {
        mWorker.post(new OverdueDetailWhich(this, id, type, customerId));
    }

    /**
     * Loads one page of contracts filtered by search key, status, type and active flag.
     */
    private class ListWhich extends SimpleWhich {

        private String key;
        private String offset;
        private String type;
        private String statue;
        private String isActive;

        public ListWhich(BaseModel m, String key, String offset, String statue, String type, String isActive) {
            super(m);
            this.key = key;
            this.offset = offset;
            this.statue = statue;
            this.type = type;
            this.isActive = isActive;

        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contracts_Observer) ob).onQueryList(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {

            // No null check follows. Observers get null both on a network error and when JsonUtils
            // returns null for the body.
            final ContractsBean bean = (ContractsBean) JsonUtils.fromJson(json, new TypeToken<ContractsBean>() {
            }.getType());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contracts_Observer) ob).onQueryList(bean);
                    }
                }
            });

        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.Contracts.getModule());
            params.put("action", ApiEndpoint.Contracts.getMethod());
            params.put("offset", offset);
            // The type filter is sent under the key productyType.
            params.put("productyType", type);
            params.put("searchKey", key);
            params.put("status", statue);

            params.put("isActive", isActive);
            // The page size is fixed at 15 and put as an Integer, while offset stays a String.
            params.put("total", 15);
            return params;
        }

        public int which() {
            return 0;
        }
    }


    /**
     * Loads one contract's detail using customer, order, type and contract number.
     */
    private class DetailWhich extends SimpleWhich {
        private String contractId;
        private int type;
        private String customerId;
        private String orderId;

        public DetailWhich(BaseModel m, String contractId, String customerId, String orderId, int type) {
            super(m);
            this.contractId = contractId;
            this.customerId = customerId;
            this.type = type;
            this.orderId = orderId;

        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contracts_Observer) ob).onQueryDetail(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final ContractDetailBean bean = (ContractDetailBean) JsonUtils.fromJson(json, new TypeToken<ContractDetailBean>() {
            }.getType());
            // The loop below walks a copy of mObservers. Observers added or removed while these
            // callbacks run do not change the loop already in progress.
            if (bean != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 详情页建客户页时该页才登记为观察者, 按副本通知
                        for (ModelObserver ob : new java.util.ArrayList<>(mObservers)) {
                            ((Contracts_Observer) ob).onQueryDetail(bean);
                        }
                    }
                });
            } else {
                // A null parse result is replaced by an empty ContractDetailBean. Only
                // handleResponseError delivers null, so observers can tell a network error (null)
                // from an unreadable body (empty bean).
                final ContractDetailBean nbean = new ContractDetailBean();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : new java.util.ArrayList<>(mObservers)) {
                            ((Contracts_Observer) ob).onQueryDetail(nbean);
                        }
                    }
                });
            }

        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.ContractDetail.getModule());
            params.put("action", ApiEndpoint.ContractDetail.getMethod());
            params.put("customerId", customerId);
            params.put("orderId", orderId);
            // type is boxed as an Integer here, while the overdue request puts a String under the
            // same productType key.
            params.put("productType", type);
            // The contract id goes out as contractNo.
            params.put("contractNo", contractId);
            return params;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Loads the detail of an overdue contract. No orderId is sent, and type arrives as a String.
     */
    private class OverdueDetailWhich extends SimpleWhich {
        private String contractId;
        private String type;
        private String customerId;

        public OverdueDetailWhich(BaseModel m, String contractId, String type, String customerId) {
            super(m);
            this.contractId = contractId;
            this.type = type;
            this.customerId = customerId;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contracts_Observer) ob).onQueryDetail(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final ContractDetailBean bean = (ContractDetailBean) JsonUtils.fromJson(json, new TypeToken<ContractDetailBean>() {
            }.getType());
            // Success walks a copy of mObservers, as DetailWhich does.
            if (bean != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : new java.util.ArrayList<>(mObservers)) {
                            ((Contracts_Observer) ob).onQueryDetail(bean);
                        }
                    }
                });
            else {
                final ContractDetailBean nbean = new ContractDetailBean();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Contracts_Observer) ob).onQueryDetail(nbean);
                        }
                    }
                });
            }

        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<>();
            // This uses the OverdueContractDetail endpoint but reports through the same
            // onQueryDetail as DetailWhich.
            params.put("controller", ApiEndpoint.OverdueContractDetail.getModule());
            params.put("action", ApiEndpoint.OverdueContractDetail.getMethod());
            params.put("productType", type);
            params.put("contractNo", contractId);
            params.put("customerId", customerId);
            return params;
        }

        public int which() {
            return 0;
        }
    }

    /**
     * Changes the phone number stored for a user id.
     */
    private class EditWhich extends SimpleWhich {

        private String uid;
        private String phone;

        public EditWhich(BaseModel m, String uid, String phone) {
            super(m);
            this.uid = uid;
            this.phone = phone;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contracts_Observer) ob).onEditPhone(false, "");
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final BaseBean bean = (BaseBean) JsonUtils.fromJson(json, new TypeToken<BaseBean>() {
            }.getType());
            // The flag and message come from the parsed BaseBean envelope, so a server rejection
            // still reaches observers with its own text.
            if (bean != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Contracts_Observer) ob).onEditPhone(bean.isSuccess(), bean.getResultMsg());
                        }
                    }
                });
            } else {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Contracts_Observer) ob).onEditPhone(false, "");
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.EditContractPhone.getModule());
            params.put("action", ApiEndpoint.EditContractPhone.getMethod());
            // uid is sent as userId next to the new phone.
            params.put("userId", uid);
            params.put("phone", phone);
            return params;
        }

        public int which() {
            return 0;
        }
    }
}
