/*
 * Contract between models, their request tasks and ModelManager. ModelType, MODEL_CLASS_NAMES and
 * MODEL_WORKER_INDEX are parallel by position: a type's ordinal picks both the class that
 * ModelManager loads by reflection and the worker thread it runs on. A task runs as a Runnable and
 * receives its response or error through its handle methods. Observers learn the outcome through
 * onResult.
 */
package com.caldalor.sales.model.base;

import android.os.Handler;

import com.caldalor.sales.net.ConnProxy;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.Map;

public interface ModelApi extends ErrorCallback {

    /**
     * Order matters here: each constant's ordinal indexes both tables below. A new type needs an
     * entry at the same position in each table, ahead of MODEL_MAX.
     */
    public enum ModelType {
        MODEL_INDEX,
        MODEL_LOGIN,
        MODEL_USER,
        MODEL_SMS,
        MODEL_MERCHANTS,
        MODEL_STORE_REPORT,
        MODEL_STORE_VIEWS,
        MODEL_STORE_DETAILS,
        MODEL_STORE_CONTACTS,
        MODEL_STORE_VISIT,
        MODEL_DATA_STORES,
        MODEL_DATA_VISITS,
        MODEL_DATA_CATEGORYS,
        MODEL_CONTACTS,
        MODEL_UPLOAD,
        MODEL_EMULATIONINFO,
        MODEL_EMULATIONDETAIL,
        MODEL_NOTICE,
        MODEL_HELP,
        MODEL_SUBMEMBER,
        MODEL_SIGN,
        MODEL_MECHINE,
        MODEL_FILTER,
        MODEL_OUTLET,
        MODEL_AUDITEVENT,
        MODEL_AREA,
        MODEL_STORES, MODEL_EMPLOYEES, MODEL_REPORTS,
        MODEL_O2O, MODEL_CONTRACT, MODEL_MERCHANTSTORE_DETAILS, MODEL_FACTORY, MODEL_BANKS, MODEL_CONTRACTS,
        Model_RISK, MODEL_BIND,
        /**
         * Not a model. Its ordinal, 37, is the number of types before it and sizes ModelManager's
         * model array; it has no entry in either table.
         */
        MODEL_MAX,
    }

    /**
     * Told of a finished request, with the model that ran it and an error code.
     */
    public static interface ModelObserver {

        void onResult(ModelApi api, final ErrorCallback.ErrorCode error);
    }

    /**
     * Unit of work for a model. run() starts the request, and the result comes back through
     * handleResponseJson or handleResponseError, each given the task itself.
     */
    public static interface RequestTask extends Runnable {

        void handleResponseJson(RequestTask task, String response);

        void handleResponseError(RequestTask task, final ErrorCallback.ErrorCode error);

        /**
         * Request parameters keyed by name, built for the given task.
         */
        Map<String, Object> listParams(RequestTask task);

        // Request code of the task, e.g. passed on to observers
        int which();
    }

    /**
     * ModelManager calls this once per model, after setWorker, setHandler and setConn, so the
     * injected handlers and connection are already available here.
     */
    void onCreate();

    /**
     * When isAsync is true, BaseModel posts the task's handling to the model's worker thread;
     * otherwise it runs on the calling thread.
     */
    void onError(RequestTask task, ErrorCallback.ErrorCode error, boolean isAsync);

    void onProgress(RequestTask task, int soFar, int total, boolean success);

    void onSuccess(RequestTask task, String json, boolean isAsync);

    void setConn(ConnProxy conn);

    void setWorker(Handler worker);

    void setHandler(Handler handler);

    /**
     * Fully qualified class names, one per ModelType in ordinal order. Each class needs a
     * constructor taking a Context, which ModelManager makes accessible and calls. For example,
     * MODEL_SMS, ordinal 3, loads Model_Sms.
     */
    public static String[] MODEL_CLASS_NAMES = {
            "com.caldalor.sales.model.item.Model_Index",//MODEL_INDEX,
            "com.caldalor.sales.model.item.Model_Login",//MODEL_LOGIN,
            "com.caldalor.sales.model.item.Model_User",//MODEL_USER,
            "com.caldalor.sales.model.item.Model_Sms",//MODEL_SMS,
            "com.caldalor.sales.model.item.Model_Merchants",//MODEL_MERCHANTS,
            "com.caldalor.sales.model.item.Model_StoreReport",//MODEL_STORE_REPORT,
            "com.caldalor.sales.model.item.Model_StoreViews",//MODEL_STORE_VIEWS,
            "com.caldalor.sales.model.item.Model_StoreDetails",//MODEL_STORE_DETAILS,
            "com.caldalor.sales.model.item.Model_StoreContacts",//MODEL_STORE_CONTACTS,
            "com.caldalor.sales.model.item.Model_StoreVisit",//MODEL_STORE_VISIT,
            "com.caldalor.sales.model.item.Model_DataStores",//MODEL_DATA_STORES,
            "com.caldalor.sales.model.item.Model_DataVisits",//MODEL_DATA_VISITS,
            "com.caldalor.sales.model.item.Model_DataCategorys",//MODEL_DATA_CATEGORYS,
            "com.caldalor.sales.model.item.Model_Contacts",//MODEL_CONTACTS,
            "com.caldalor.sales.model.item.Model_Upload",//MODEL_UPLOAD,
            "com.caldalor.sales.model.item.Model_EmulationInfo",//MODEL_EMULATIONINFO,
            "com.caldalor.sales.model.item.Model_EmulationDetail",//MODEL_EMULATIONDETAIL,
            "com.caldalor.sales.model.item.Model_Notice",//MODEL_NOTICE,
            "com.caldalor.sales.model.item.Model_Help",//MODEL_HELP,
            "com.caldalor.sales.model.item.Model_SubMember",//MODEL_SUBMEMBER,
            "com.caldalor.sales.model.item.Model_Sign",//MODEL_SIGN,
            "com.caldalor.sales.model.item.Model_Mechine",//MODEL_MECHINE,
            "com.caldalor.sales.model.item.Model_FilterStores",//MODEL_FILTER,
            "com.caldalor.sales.model.item.Model_Outlet",//MODEL_OUTLET,
            "com.caldalor.sales.model.item.Model_AuditEvent",//MODEL_AUDITEVENT,
            "com.caldalor.sales.model.item.Model_Area", // MODEL_AREA,
            "com.caldalor.sales.model.item.Model_Stores",//MODEL_STORES,
            "com.caldalor.sales.model.item.Model_Employees",//MODEL_EMPLOYEES,
            "com.caldalor.sales.model.item.Model_Reports",//MODEL_REPORTS,
            "com.caldalor.sales.model.item.Model_O2O",//MODEL_O2O,
            "com.caldalor.sales.model.item.Model_Contract",//MODEL_CONTRACT,
            "com.caldalor.sales.model.item.Model_MechantSotreDetail",//MODEL_MERCHANTSTORE_DETAILS,
            "com.caldalor.sales.model.item.Model_Factory",//MODEL_FACTORY,
            "com.caldalor.sales.model.item.Model_Banks",//MODEL_BANKS,
            "com.caldalor.sales.model.item.Model_Contracts",//MODEL_CONTRACTS,
            "com.caldalor.sales.model.item.Model_Risk",//Model_RISK,
            "com.caldalor.sales.model.item.Model_Bind",//MODEL_BIND,
    };

    /**
     * Worker thread for each ModelType in ordinal order, with values from 0 to 3; ModelManager
     * takes the value modulo 4. For example, MODEL_STORE_REPORT, ordinal 5, runs on worker 3,
     * while MODEL_LOGIN and MODEL_USER share worker 1.
     */
    public static int[] MODEL_WORKER_INDEX = {
            0,//MODEL_INDEX,
            1,//MODEL_LOGIN,
            1,//MODEL_USER,
            2,//MODEL_SMS,
            2,//MODEL_MERCHANTS,
            3,//MODEL_STORE_REPORT,
            1,//MODEL_STORE_VIEWS,
            2,//MODEL_STORE_DETAILS,
            3,//MODEL_STORE_CONTACTS,
            0,//MODEL_STORE_VISIT,
            1,//MODEL_DATA_STORES,
            2,//MODEL_DATA_VISITS,
            3,//MODEL_DATA_CATEGORYS,
            0,//MODEL_CONTACTS,
            1,//MODEL_UPLOAD,
            0,//MODEL_EMULATIONINFO,
            1,//MODEL_EMULATIONDETAIL,
            0,//MODEL_NOTICE,
            0,//MODEL_HELP,
            2,//MODEL_SUBMEMBER,
            0,//MODEL_SIGN,
            0,//MODEL_MECHINE,
            1,//MODEL_FILTER,
            0,//MODEL_OUTLET,
            3,//MODEL_AUDITEVENT,
            2,// MODEL_AREA,
            0,//MODEL_STORES,
            1,//MODEL_EMPLOYEES,
            3,//MODEL_REPORTS,
            0,//MODEL_O2O,
            0,//MODEL_CONTRACT,
            2,//MODEL_MERCHANTSTORE_DETAILS,
            1,//MODEL_FACTORY,
            3,//MODEL_BANKS,
            0,//MODEL_CONTRACTS,
            2,//Model_RISK,
            1//MODEL_BIND,
    };
}
