/*
 * Wraps one shared Gson, built with StringAdapterFactory registered, so JSON is read and written
 * with the same settings. Both helpers return null instead of throwing on failure.
 */
package com.caldalor.sales.model.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caldalor.sales.util.StringAdapterFactory;

import java.lang.reflect.Type;

public class JsonUtils {

    public static final Gson getGson() {
        return gson;
    }

    static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory<>()).create();

    public static Object fromJson(String json, Type type) {
        Object c = null;
        try {
            c = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public static String toJson(Object src) {
        String json = null;
        try {
            // Unlike fromJson, a failure here is swallowed without logging.
            json = gson.toJson(src);
        } catch (Exception e) {
        }

        return json;
    }


}
