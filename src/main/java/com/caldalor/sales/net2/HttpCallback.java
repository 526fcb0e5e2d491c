package com.caldalor.sales.net2;

import com.caldalor.sales.model.bean.BaseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one SalesApi request. T is read from the anonymous subclass's type argument:
 * JsonResponseHandler parses the response's data into it, or hands a BaseBean T the whole envelope.
 */
public abstract class HttpCallback<T> {

    public final Type responseType =
            ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    /**
     * Runs on the pool thread right after parsing, before onSuccess; preparing display values goes
     * here.
     */
    public void onParsed(T data) {
    }

    /**
     * UI thread. data is null when the server succeeded without data.
     */
    public abstract void onSuccess(T data);

    /**
     * UI thread. bean holds the server's code and resultMsg, or code -1 (transport failure) / -2
     * (parse failure).
     */
    public abstract void onFailure(BaseBean bean);

    @SuppressWarnings("unchecked")
    void onResponse(Object data) {
        onSuccess((T) data);
    }

    void onResponse(BaseBean bean) {
        onFailure(bean);
    }
}
