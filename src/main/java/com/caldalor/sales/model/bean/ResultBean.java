package com.caldalor.sales.model.bean;

import com.google.gson.JsonElement;

/**
 * Whole response envelope. data stays raw JSON, so its toString() is the JSON text to parse into
 * the caller's own type.
 */
public class ResultBean extends BaseBean {

    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
