/*
 * Base for request tasks that send through the owning model's connection and then read a response
 * envelope. In that envelope, a numeric code of 0 means success, there is a resultMsg, and the
 * data and system objects are mapped to beans with the shared Gson. initJson must be called with
 * the response before the readers are used; otherwise the readers fall back to defaults.
 */
package com.caldalor.sales.model.base;

import com.caldalor.sales.api.ApiEndpoint;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleWhich implements ModelApi.RequestTask {
    public String url = "";
    public BaseModel model = null;
    protected JSONObject obj;

    public SimpleWhich(BaseModel model) {
        url = ApiEndpoint.url("https://salesgw.example/crm/deal");
        this.model = model;
    }

    public SimpleWhich(String url, BaseModel model) {
        this.url = url;
        this.model = model;
    }

    @Override
    public void run() {
        model.getConn().requestSimple(this, model, false);
    }

    protected void initJson(String data) {
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when initJson was not called, the body did not parse, or code is missing,
     * since code then stays -1.
     */
    protected boolean getResultSuccess() {
        int code = -1;
        boolean resultSuccess = false;
        if (obj != null) {
            try {
                code = obj.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultSuccess = code == 0;
        }
        return resultSuccess;
    }

    /**
     * Like getBean, returns null when obj is unset, the system object is absent or mapping fails,
     * because every exception is caught and logged.
     */
    protected <T> Object getSystem(TypeToken<T> token) {
        Object c = null;
        try {
            c = JsonUtils.fromJson(obj.getJSONObject("system").toString(), token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    protected String getResultMsg() {
        String msg = "";
        if (obj != null) {
            try {
                msg = obj.getString("resultMsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    protected <T> Object getBean(TypeToken<T> token) {
        Object c = null;
        try {
            c = JsonUtils.fromJson(obj.getJSONObject("data").toString(), token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

}
