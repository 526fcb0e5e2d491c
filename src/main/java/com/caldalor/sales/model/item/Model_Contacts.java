/*
 * Sends contact requests to the server and reports the results to observers. The requests are: one
 * page of a store's contacts, a single contact, and adding or updating a contact. Each public
 * method posts a request task to mHandler. When the task runs, it hands itself and this model to
 * mConnProxy.submitDeal, whose replies come back through handleResponseJson or
 * handleResponseError. listParams supplies the request fields. Every callback is posted through
 * mHandler and sent to each entry of mObservers cast to Contact_Observer, so every registered
 * observer must implement that interface or the cast throws ClassCastException.
 */
package com.caldalor.sales.model.item;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.ContactDetailBean;
import com.caldalor.sales.model.bean.StoreContactBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Model_Contacts extends BaseModel {

    public Model_Contacts(Context context) {
        super(context);
    }

    /**
     * offSet is turned into text because the task stores and sends it as a String. The request is
     * made only when mHandler runs the posted task, so this method returns before any result
     * exists.
     */
    public void queryContacts(String storeId, String key, int offSet) {
        mHandler.post(new ContactsWhich(storeId, key, String.valueOf(offSet)));
    }

    /**
     * The task keeps this very object and reads its getters only when listParams runs. The fields
     * sent are therefore the ones it holds at that moment.
     */
    public void editContact(String storeId, ContactDetailBean.ContactInfor inforBean) {
        mHandler.post(new ContactEditWhich(storeId, inforBean));
    }

    /**
     * The reply arrives through onQueryContact. A null contactId is stored as is and goes into the
     * request map unchanged.
     */
    public void queryContact(String contactId) {
        mHandler.post(new ContactDetailWhich(contactId));
    }

    /**
     * Each request calls only its own method here, on every observer. Null arguments stand for a
     * failed or unreadable response, as set out at each task below.
     */
    public interface Contact_Observer extends ModelObserver {
        void onQueryContacts(StoreContactBean contactBean);

        void onEdtiContact(boolean success, String msg);

        void onQueryContact(ContactDetailBean.ContactInfor info, String msg);
    }

    /**
     * One task type serves both the add and the update server actions. listParams chooses between
     * them per request.
     */
    private class ContactEditWhich implements RequestTask {
        private ContactDetailBean.ContactInfor contactinfor;
        private String storeId;

        public ContactEditWhich(String storeId, ContactDetailBean.ContactInfor contactinfor) {
            this.contactinfor = contactinfor;
            this.storeId = storeId;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contact_Observer) ob).onEdtiContact(false, null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            // Only the common BaseBean envelope is parsed here. Its success flag and result
            // message are all that onEdtiContact receives.
            final BaseBean contactBean = (BaseBean) JsonUtils.fromJson(json, new TypeToken<BaseBean>() {
            }.getType());
            // A null bean means JsonUtils returned nothing for the body. That case is reported
            // like an error, as false and null.
            if (contactBean != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Contact_Observer) ob).onEdtiContact(contactBean.isSuccess(), contactBean.getResultMsg());
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Contact_Observer) ob).onEdtiContact(false, null);
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {

            Map<String, Object> params = new HashMap<>();
            // a contact without an id is new and gets added, otherwise it is updated
            if (StringUtils.isEmpty(contactinfor.getContactId())) {
                params.put("controller", ApiEndpoint.ContactAddContact.getModule());
                params.put("action", ApiEndpoint.ContactAddContact.getMethod());
            } else {
                params.put("controller", ApiEndpoint.ContactUpdateContact.getModule());
                params.put("action", ApiEndpoint.ContactUpdateContact.getMethod());
                // contactId is put only on the update path. With an empty id, the add request has
                // no contactId key at all.
                params.put("contactId", contactinfor.getContactId());
            }
            // All remaining fields are sent on both paths, including those whose getters return
            // null. storeId goes out as businessId.
            params.put("businessId", storeId);
            params.put("name", contactinfor.getName());
            params.put("position", contactinfor.getPosition());
            params.put("mobile", contactinfor.getMobile());
            params.put("phone", contactinfor.getPhone());
            params.put("wechat", contactinfor.getWechat());
            params.put("email", contactinfor.getEmail());
            params.put("addr", contactinfor.getAddr());
            params.put("remark", contactinfor.getRemark());

            return params;
        }

        public int which() {
            return 0;
        }

        @Override
        public void run() {
            // Runs when mHandler delivers the posted task. It passes this task as the request and
            // the outer model as the second argument, with the same true, false flags used by
            // every task in this class.
            mConnProxy.submitDeal(this, Model_Contacts.this, true, false);
        }
    }

    /**
     * Loads one contact by id and hands observers its ContactInfor, not the whole response bean.
     */
    private class ContactDetailWhich implements RequestTask {
        private String contactId;

        public ContactDetailWhich(String contactId) {
            this.contactId = contactId;
        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contact_Observer) ob).onQueryContact(null, null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final ContactDetailBean contactBean = (ContactDetailBean) JsonUtils.fromJson(json, new TypeToken<ContactDetailBean>() {
            }.getType());
            if (contactBean != null) {
                // Success alone is not enough, because data and its contactInfo must both be
                // present. For example, a success reply whose data is null reaches observers as
                // onQueryContact(null, msg): the contact is null but the server's message is kept.
                if (contactBean.isSuccess() && contactBean.getData() != null && contactBean.getData().getContactInfo() != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ModelObserver ob : mObservers) {
                                ((Contact_Observer) ob).onQueryContact(contactBean.getData().getContactInfo(), contactBean.getResultMsg());
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ModelObserver ob : mObservers) {
                                ((Contact_Observer) ob).onQueryContact(null, contactBean.getResultMsg());
                            }
                        }
                    });
                }
            } else {
                // An unreadable body gives null for both arguments, indistinguishable from a
                // network error.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelObserver ob : mObservers) {
                            ((Contact_Observer) ob).onQueryContact(null, null);
                        }
                    }
                });
            }
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {

            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.ContactGetContact.getModule());
            params.put("action", ApiEndpoint.ContactGetContact.getMethod());
            params.put("contactId", contactId);

            return params;
        }

        public int which() {
            return 0;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Contacts.this, true, false);
        }
    }

    /**
     * Fetches one page of a store's contacts matching a search key.
     */
    private class ContactsWhich implements RequestTask {

        private String key;
        private String storeId;
        /**
         * Held as text because queryContacts converts the int with String.valueOf, so 20 becomes
         * "20".
         */
        private String offSet;

        public ContactsWhich(String storeId, String key, String offSet) {
            this.storeId = storeId;
            this.key = key;
            this.offSet = offSet;

        }

        @Override
        public void handleResponseError(RequestTask task, ErrorCallback.ErrorCode code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contact_Observer) ob).onQueryContacts(null);
                    }
                }
            });
        }

        @Override
        public void handleResponseJson(RequestTask task, String json) {
            final StoreContactBean contactBean = (StoreContactBean) JsonUtils.fromJson(json, new TypeToken<StoreContactBean>() {
            }.getType());
            // The parsed bean is passed on with no null or success check. Observers get null both
            // on a network error and when JsonUtils returns null, and must check the bean's
            // success themselves.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelObserver ob : mObservers) {
                        ((Contact_Observer) ob).onQueryContacts(contactBean);
                    }
                }
            });
        }

        @Override
        public Map<String, Object> listParams(RequestTask task) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.StoreContacts.getModule());
            params.put("action", ApiEndpoint.StoreContacts.getMethod());
            // With a store id, the request asks for up to ten contacts from offSet that match key.
            // Without one, businessId and searchKey are left out and offset "0" with total 0 is
            // sent, so no store is named and zero rows are asked for.
            if (!TextUtils.isEmpty(storeId)) {
                params.put("businessId", storeId);
                params.put("searchKey", key);
                params.put("offset", offSet);
                // The page size is fixed at 10 and put as an Integer, while offset is put as a
                // String.
                params.put("total", 10);
            } else {
                params.put("offset", "0");
                params.put("total", 0);
            }

            return params;
        }

        public int which() {
            return 0;
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Contacts.this, true, false);
        }
    }
}
