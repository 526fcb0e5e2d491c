/*
 * Declares the four network calls models use, each taking the request, the model to report back
 * to, and flags that are passed back or control caching.
 */
package com.caldalor.sales.net;

import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;

public interface ConnProxy {

    void requestSimple(SimpleWhich request, BaseModel caller, boolean cache);

    void submitO2O(ModelApi.RequestTask request, ModelApi caller, boolean pushExtension);

    void submitDeal(ModelApi.RequestTask request, ModelApi caller, boolean showLoading, boolean cache);

    void uploadPhoto(ModelApi.RequestTask request, ModelApi caller, boolean showLoading);

}
