package com.caldalor.sales.net2;

import android.content.Context;

import com.caldalor.sales.api.ApiEndpoint;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds all api requests here and posts them through {@code SalesHttpClient}.
 * The response is handled by {@code JsonResponseHandler}.
 */
public class SalesApi {

    /**
     * Created lazily on the first getInstance call and reused after that. No per-request state is
     * kept, so every method builds a fresh map.
     */
    private static SalesApi instance = null;

    public static SalesApi getInstance() {
        if (instance == null)
            instance = new SalesApi();
        return instance;
    }

    /**
     * Get collection list.
     *
     * @param context the context of caller
     * @param offset the offset of paging
     * @param httpCallback the callback
     */
    public void fetchCollectionList(final Context context, final int offset,
                                    final HttpCallback httpCallback) {
        // Every request goes to the single URL in SalesHttpClient, so the controller and action
        // entries are what select the server operation. Null or empty values are dropped before
        // sending, but int values, even 0, are always sent.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("offset", offset);
        // Page size is fixed at 10, so callers choose only the offset.
        dataMap.put("pageSize", 10);
        dataMap.put("controller", ApiEndpoint.CollectionList.getModule());
        dataMap.put("action", ApiEndpoint.CollectionList.getMethod());
        // Only a weak reference to the callback is passed on. The caller must hold its own strong
        // reference until the response arrives, or the result is dropped with a log line.
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Request task orders.
     *
     * @param context the context of caller
     * @param pageNo the page number
     * @param monthEnd the month filter
     * @param searchValue the search value
     * @param httpCallback httpCallback the callback
     */
    public void fetchTaskOrders(final Context context, int pageNo,
                                String monthEnd, String searchValue, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.TaskOrders.getModule());
        dataMap.put("action", ApiEndpoint.TaskOrders.getMethod());
        dataMap.put("pageNo", pageNo);
        dataMap.put("pageSize", 10);
        dataMap.put("month", monthEnd);
        dataMap.put("searchValue", searchValue);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Requests a page of tasks filtered by status, month and search text, and orderType is sent
     * under the key status. Null or empty filters are omitted.
     */
    public void fetchTaskList(final Context context, int pageNo, String orderType,
                              String monthEnd, String searchValue,
                              HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.TaskList.getModule());
        dataMap.put("action", ApiEndpoint.TaskList.getMethod());
        dataMap.put("pageNo", pageNo);
        dataMap.put("pageSize", 10);
        dataMap.put("status", orderType);
        dataMap.put("month", monthEnd);
        dataMap.put("searchValue", searchValue);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Pages by offset with a fixed total of 10. Keys differ from parameter names: searchValue goes
     * out as searchKey, state as status, and monthStart and monthEnd as startTime and endTime.
     */
    public void fetchContracts(final Context context, int productType, String productCode, String state,
                               String searchValue, String monthStart, String monthEnd,
                               int offset, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.Contracts.getModule());
        dataMap.put("action", ApiEndpoint.Contracts.getMethod());
        dataMap.put("offset", offset);
        dataMap.put("total", 10);
        dataMap.put("searchKey", searchValue);
        // The key is spelled productyType, and editing this string changes the request field name.
        dataMap.put("productyType", productType);
        dataMap.put("status", state);
        dataMap.put("productCode", productCode);
        dataMap.put("startTime", monthStart);
        dataMap.put("endTime", monthEnd);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }


    /**
     * Check if client side needs to be updated.
     *
     * @param context the context
     * @param httpCallback the callback
     */
    public void checkUpdate(Context context, HttpCallback httpCallback) {
        // Carries only controller and action, with no other fields.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.CheckUpdate.getModule());
        dataMap.put("action", ApiEndpoint.CheckUpdate.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * This is the interface to get a case delayed.
     *
     * @param context the caller
     * @param caseId the case id
     * @param httpCallback the callback
     */
    public void postCollectionDelay(final Context context, final String caseId,
                                    final HttpCallback httpCallback) {
        final Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("caseId", caseId);
        dataMap.put("controller", ApiEndpoint.CollectionDelay.getModule());
        dataMap.put("action", ApiEndpoint.CollectionDelay.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Sends feedback on a case: the payment goes as amount, a string passed through as given, and
     * returnType goes as code. A null or empty remark is left out.
     */
    public void submitCollectionFeedback(final Context context,
                                         final String caseId, String actualPayment,
                                         int returnType, String remark,
                                         final HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();

        dataMap.put("caseId", caseId);

        dataMap.put("amount", actualPayment);
        dataMap.put("code", returnType);
        dataMap.put("remark", remark);
        dataMap.put("controller", ApiEndpoint.CollectionFeedback.getModule());
        dataMap.put("action", ApiEndpoint.CollectionFeedback.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Shares the Reports endpoint with fetchReportsByBoard, and this form sends only owner, day
     * and hour.
     */
    public void fetchReports(Context context, String ownerId, String day, String hour,
                             HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("ownerId", ownerId);

        dataMap.put("day", day);
        dataMap.put("hour", hour);
        dataMap.put("controller", ApiEndpoint.Reports.getModule());
        dataMap.put("action", ApiEndpoint.Reports.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Update the state of a task.
     *
     * @param context the context
     * @param workOrderId the task id
     * @param endCode1 the first end code
     * @param endCode2 the second end code
     * @param remark extra information
     * @param httpCallback the callback
     */
    public void updateTaskState(Context context, final String workOrderId,
                                    final String endCode1, final String endCode2,
                                    final String remark, HttpCallback httpCallback) {
        // A null or empty endCode2 or remark is omitted, so the request then carries only the
        // fields that have values.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.TaskUpdateState.getModule());
        dataMap.put("action", ApiEndpoint.TaskUpdateState.getMethod());
        dataMap.put("workOrderId", workOrderId);
        dataMap.put("endCode1", endCode1);
        dataMap.put("endCode2", endCode2);
        dataMap.put("remark", remark);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Get risk contracts.
     *
     * @param context the context of caller
     * @param oaId the oa Id of the user
     * @param oaCode the oa Code of the user
     * @param teamId the team to filter by
     * @param overdueSpan the overdue days filter
     * @param productType the contract product type
     * @param ovedueUserType the overdue user type
     * @param sort the sort order
     * @param httpCallback the callback
     */
    public void fetchRiskContracts(final Context context, String oaId, String oaCode, String teamId,
                                   String overdueSpan, String productType, int ovedueUserType,
                                   int sort, HttpCallback httpCallback) {
        // overdueSpan is sent under overdueDays. The int filters ovedueUserType and sort are
        // always sent, but the string filters only when non-empty.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("oaId", oaId);
        dataMap.put("oaCode", oaCode);
        dataMap.put("teamId", teamId);
        dataMap.put("overdueDays", overdueSpan);

        dataMap.put("productType", productType);
        dataMap.put("ovedueUserType", ovedueUserType);
        dataMap.put("sort", sort);
        dataMap.put("controller", ApiEndpoint.RiskContracts.getModule());
        dataMap.put("action", ApiEndpoint.RiskContracts.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Get a report filtered by index and board.
     *
     * @param context the context of caller
     * @param ownerId the owner id
     * @param day the day of date
     * @param hour the hour of date
     * @param indexCode the index code of the report
     * @param boardCode the board code of the report
     * @param productType the contract product type
     * @param httpCallback the callback
     */
    public void fetchReportsByBoard(Context context, final String ownerId,
                                    final String day, final String hour,
                                    final String indexCode, final String boardCode,
                                    final String productType,
                                    HttpCallback httpCallback) {
        // Same Reports endpoint as fetchReports. When indexCode, boardCode and productType are all
        // null or empty, the request matches fetchReports with the same owner, day and hour.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("ownerId", ownerId);

        dataMap.put("day", day);
        dataMap.put("hour", hour);

        dataMap.put("indexCode", indexCode);

        dataMap.put("boardCode", boardCode);
        dataMap.put("productType", productType);
        dataMap.put("controller", ApiEndpoint.Reports.getModule());
        dataMap.put("action", ApiEndpoint.Reports.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Fetches a page of new tasks with page size fixed at 10 and no filters.
     */
    public void fetchTaskNew(Context context, int pageNo, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.TaskNew.getModule());
        dataMap.put("action", ApiEndpoint.TaskNew.getMethod());
        dataMap.put("pageNo", pageNo);
        dataMap.put("pageSize", 10);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Request the contract init data.
     *
     * @param context the context
     * @param httpCallback the callback
     */
    public void initContract(Context context, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.ContractInit.getModule());
        dataMap.put("action", ApiEndpoint.ContractInit.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Get the detailed information of a case.
     *
     * @param context the context of caller
     * @param caseId the case id
     * @param httpCallback the callback
     */
    public void fetchCollectionDetail(Context context, String caseId, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("caseId", caseId);
        dataMap.put("controller", ApiEndpoint.CollectionDetail.getModule());
        dataMap.put("action", ApiEndpoint.CollectionDetail.getMethod());
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Request teams or subordinates.
     *
     * @param context the context of caller
     * @param oaId the oa Id of the user
     * @param oaCode the oa Code of the user
     * @param teamLevel if set, teams of this level are requested;
     *                  else the subordinates are requested.
     * @param httpCallback the callback
     */
    public void fetchRiskTeams(Context context, final String oaId,
                               final String oaCode, final String teamLevel,
                               HttpCallback httpCallback) {
        // teamLevel picks the endpoint: non-null requests RiskTeams, and null requests
        // RiskSubordinate. An empty string still takes the RiskTeams branch, but buildParams then
        // drops the teamLevel entry itself.
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("oaId", oaId);
        dataMap.put("oaCode", oaCode);
        if (teamLevel != null) {
            dataMap.put("teamLevel", teamLevel);
            dataMap.put("controller", ApiEndpoint.RiskTeams.getModule());
            dataMap.put("action", ApiEndpoint.RiskTeams.getMethod());
        } else {
            dataMap.put("controller", ApiEndpoint.RiskSubordinate.getModule());
            dataMap.put("action", ApiEndpoint.RiskSubordinate.getMethod());
        }
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Get details of a task.
     *
     * @param context the context of caller
     * @param workOrderId the task id
     * @param httpCallback the callback
     */
    public void fetchTaskDetail(Context context, String workOrderId, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.TaskDetail.getModule());
        dataMap.put("action", ApiEndpoint.TaskDetail.getMethod());
        dataMap.put("workOrderId", workOrderId);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

    /**
     * Confirm a task.
     *
     * @param context the context of caller
     * @param workOrderId the task we want to confirm
     * @param httpCallback the callback
     */
    public void confirmTask(Context context, String workOrderId, HttpCallback httpCallback) {
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("controller", ApiEndpoint.TaskConfirm.getModule());
        dataMap.put("action", ApiEndpoint.TaskConfirm.getMethod());
        dataMap.put("workOrderId", workOrderId);
        SalesHttpClient.post(context, dataMap, new WeakReference<HttpCallback>(httpCallback));
    }

}
