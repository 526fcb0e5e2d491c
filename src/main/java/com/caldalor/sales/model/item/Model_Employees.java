/*
 * Fetches an outlet's employee list, fetches one employee's details and deletes a batch of
 * employees, reporting each outcome to the registered observers. Each public method only posts a
 * request task to mHandler. The task's run() passes the task and this model to
 * mConnProxy.submitDeal. Its listParams supplies the request fields, and handleResponseJson or
 * handleResponseError receives the outcome. Both handlers post a further runnable to mHandler that
 * loops over mObservers and casts each one to Employees_Observer, so every observer registered on
 * this model has to implement that interface. Failures reach observers either as a null bean or as
 * false with an empty message.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.EmployeeBean;
import com.caldalor.yyfqandroid.error.ErrorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Model_Employees extends BaseModel{

    /**
     * The list and detail callbacks get null when the request fails. The delete callback gets
     * false with an empty string on failure, otherwise the server's flag and message.
     */
    public interface Employees_Observer extends ModelApi.ModelObserver {
        void onGetEmployees(EmployeeBean bean);
        void onGetEmployee(EmployeeBean bean);
        void onDeleteEmployees(boolean success, String msg);
    }



    public Model_Employees(Context context) {
        super(context);
    }

    /**
     * Returns at once; the result arrives later through onGetEmployees. partners picks the
     * endpoint: true queries ApiEndpoint.Employees and false queries
     * ApiEndpoint.AuditingEmployees, both with the same outletId.
     */
    public void queryEmployees(String outletId,boolean partners){
        mHandler.post(new EmployeesWhich(outletId,partners));
    }

    /**
     * The result arrives through onGetEmployee, with null if the request failed.
     */
    public void queryEmployee(String oaId){
        mHandler.post(new EmployeesDetailWhich(oaId));
    }

    /**
     * The task keeps this same list object, which listParams later puts into the request
     * parameters.
     */
    public void deleteEmployees(ArrayList<String> oaIdList) {
        mHandler.post(new EmployeeDeleteWhich(oaIdList));
    }

    //------------------------------------------- Request Tasks -------------------------------------------//

    /**
     * 员工列表
     */
    private class EmployeesWhich implements ModelApi.RequestTask {


        /**
         * Kept from construction and read in listParams, where it is sent as the outletId field.
         */
        private String outletId;
        private boolean partners;

        public EmployeesWhich(String outletId,boolean p) {
            this.outletId = outletId;
            this.partners = p;

        }

        /**
         * Returns 0, as do the other two tasks in this class.
         */
        public int which() {
            return 0;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            // There are always three entries: controller, action and outletId. Example:
            // partners=false yields the AuditingEmployees module and method plus the given
            // outletId.
            Map<String, Object> p = new HashMap<>();

            //声明接口
            if (partners) {
                p.put("controller",ApiEndpoint.Employees.getModule());
                p.put("action", ApiEndpoint.Employees.getMethod());
            } else {
                p.put("controller",ApiEndpoint.AuditingEmployees.getModule());
                p.put("action", ApiEndpoint.AuditingEmployees.getMethod());
            }

            p.put("outletId", outletId);

            return p;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, final String response) {



            // Parses the whole response into an EmployeeBean. Whatever JsonUtils.fromJson returns
            // is forwarded unchecked, since no result flag is read here.
            final EmployeeBean bean = (EmployeeBean) JsonUtils.fromJson(response, new TypeToken<EmployeeBean>() {
            }.getType());

            // Observers are notified from a runnable posted to mHandler, not directly inside this
            // callback.
            mHandler.post(new Runnable() {
                public void run() {
                    for (ModelApi.ModelObserver o : mObservers) {
                        ((Employees_Observer) o).onGetEmployees(bean);
                    }
                }
            });


        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode e) {
            // A failed request is reported as onGetEmployees(null), and the error code e is not
            // forwarded.
            mHandler.post(new Runnable() {
                public void run() {
                    for (ModelApi.ModelObserver o : mObservers) {
                        ((Employees_Observer) o).onGetEmployees(null);
                    }
                }
            });
        }

        @Override
        public void run() {
            // Runs when mHandler executes the task posted by queryEmployees. It hands this task
            // and the owning model to the connection proxy.
            mConnProxy.submitDeal(this, Model_Employees.this, true, false);
        }
    }

    /**
     * 获取员工详情
     */
    private class EmployeesDetailWhich implements ModelApi.RequestTask {


        /**
         * Sent unchanged as the oaId field of the detail request.
         */
        private String oaId;

        public EmployeesDetailWhich(String oaId) {
            this.oaId = oaId;
        }

        public int which() {
            return 0;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            // Holds the controller and action for ApiEndpoint.EmployeeDetail plus oaId.
            Map<String, Object> p = new HashMap<>();

            //声明接口

            p.put("controller", ApiEndpoint.EmployeeDetail.getModule());
            p.put("action", ApiEndpoint.EmployeeDetail.getMethod());



            p.put("oaId", oaId);

            return p;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, final String response) {



            // Same parsing into EmployeeBean as the list task. The result goes to onGetEmployee
            // without any success check.
            final EmployeeBean bean = (EmployeeBean) JsonUtils.fromJson(response, new TypeToken<EmployeeBean>() {
            }.getType());

            mHandler.post(new Runnable() {
                public void run() {
                    for (ModelApi.ModelObserver o : mObservers) {
                        ((Employees_Observer) o).onGetEmployee(bean);
                    }
                }
            });


        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode e) {
            // A failure is reported as onGetEmployee(null), without the error code.
            mHandler.post(new Runnable() {
                public void run() {
                    for (ModelApi.ModelObserver o : mObservers) {
                        ((Employees_Observer) o).onGetEmployee(null);
                    }
                }
            });
        }

        @Override
        public void run() {
            // Uses the same submitDeal arguments, true and false, as the other two tasks.
            mConnProxy.submitDeal(this, Model_Employees.this, true, false);
        }
    }


    /**
     * Deletes several employees at once. Unlike the other two tasks it parses a BaseBean and reads
     * its success flag and message.
     */
    private class EmployeeDeleteWhich implements ModelApi.RequestTask {
        private ArrayList<String> oaIdList;

        public EmployeeDeleteWhich(ArrayList<String> oaIdList) {
            this.oaIdList = oaIdList;
        }

        public int which() {
            return 0;
        }

        @Override
        public Map<String, Object> listParams(ModelApi.RequestTask req) {
            Map<String, Object> params = new HashMap<>();
            params.put("controller", ApiEndpoint.EmployeeDelete.getModule());
            params.put("action", ApiEndpoint.EmployeeDelete.getMethod());
            // The ArrayList object itself is stored as the value; it is not joined into a string
            // here.
            params.put("oaIdList", oaIdList);

            return params;
        }

        @Override
        public void handleResponseJson(ModelApi.RequestTask req, String response) {
            final BaseBean bean = (BaseBean) JsonUtils.fromJson(response, new TypeToken<BaseBean>() {
            }.getType());

            // A response that parses to null is reported like a request error, as false with an
            // empty message.
            if (bean == null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ModelApi.ModelObserver o : mObservers) {
                            ((Employees_Observer) o).onDeleteEmployees(false, "");
                        }
                    }
                });
                // Returning here stops the second notification below, which reads isSuccess and
                // getResultMsg from the bean.
                return;
            }

            // The server's result decides success; its message is passed along.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ModelApi.ModelObserver o : mObservers) {
                        ((Employees_Observer) o).onDeleteEmployees(bean.isSuccess(), bean.getResultMsg());
                    }
                }
            });
        }

        @Override
        public void handleResponseError(ModelApi.RequestTask req, ErrorCallback.ErrorCode e) {
            // Request errors get the same false-and-empty-message report as an unparseable
            // response, so observers see one shape for both.
            mHandler.post(new Runnable() {
                public void run() {
                    for (ModelApi.ModelObserver o : mObservers) {
                        ((Employees_Observer) o).onDeleteEmployees(false, "");
                    }
                }
            });
        }

        @Override
        public void run() {
            mConnProxy.submitDeal(this, Model_Employees.this, true, false);
        }
    }
}
