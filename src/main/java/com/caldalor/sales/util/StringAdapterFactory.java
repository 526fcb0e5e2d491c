/*
 * Gson factory that supplies StringTypeAdapter for String values. It returns null for every other
 * type, which makes Gson fall back to its other factories.
 */
package com.caldalor.sales.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringAdapterFactory<T> implements TypeAdapterFactory {

    public StringAdapterFactory() {
        super();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if(rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringTypeAdapter();
    }
}
