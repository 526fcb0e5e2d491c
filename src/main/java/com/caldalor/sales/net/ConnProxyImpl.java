/*
 * Sends model requests as POSTs through the shared SalesHttpClient and reports each result back to
 * the calling ModelApi through onSuccess, onError or onProgress. Most calls send a "data" JSON and
 * a signed "system" JSON built by RequestBuilder. requestSimple and submitDeal share postRequest,
 * which can also save the raw response in PageCache under the MD5 of the URL. submitO2O sends only
 * a mobile field, and uploadPhoto adds an image file as a multipart part.
 */
package com.caldalor.sales.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.net2.SalesHttpClient;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.file.PageCache;
import com.caldalor.yyfqandroid.log.LogUtils;
import com.caldalor.yyfqandroid.util.ErrorUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnProxyImpl implements ConnProxy {

    /**
     * Used here only to write responses to the page cache.
     */
    private Context context;

    public ConnProxyImpl(Context context) {
        this.context = context;
    }

    /**
     * Null values and values whose string form is empty are dropped, e.g. {name:"a", note:""}
     * keeps only name. Both "data" and "system" are then built from this same filtered map, so the
     * signature covers exactly the fields sent.
     */
    private void fillParams(final ModelApi.RequestTask request, final ModelApi caller, RequestParams params) {
        Map data = new HashMap();
        for (Map.Entry entry : request.listParams(request).entrySet()) {
            Object obj = entry.getValue();
            if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("data", RequestBuilder.toDataJson(data));
        params.put("system", RequestBuilder.buildHeaderJson(data));
    }

    /**
     * Any failure, whether an HTTP error status or a network error, is reported to the caller as
     * ERR_TIMEOUT.
     */
    private void postRequest(final String url, final ModelApi.RequestTask request, final ModelApi caller, final boolean pushExtension, final boolean cache) {
        RequestParams params = new RequestParams();
        fillParams(request, caller, params);
        SalesHttpClient.getClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                caller.onError(request, ErrorCallback.ErrorCode.ERR_TIMEOUT, pushExtension);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The cache is written before the caller is notified. It is keyed by URL alone, so
                // different parameters sent to the same URL overwrite one entry.
                if (cache) {
                    PageCache.writePage(context, responseString, Md5Utils.md5(url));
                }
                caller.onSuccess(request, responseString, pushExtension);
            }
        });
    }

    @Override
    public void requestSimple(final SimpleWhich request, final BaseModel caller, final boolean cache) {
        // requestSimple always passes true as the flag handed back to the caller.
        postRequest(request.url, request, caller, true, cache);
    }

    @Override
    public void submitO2O(final ModelApi.RequestTask request, final ModelApi caller, final boolean pushExtension) {
        RequestParams params = new RequestParams();
        // The "data" entry's string becomes the "mobile" field. This request is not built by
        // RequestBuilder, so it carries no "system" header or signature.
        Map data = request.listParams(request);

        JSONObject object = new JSONObject();
        try {
            object.put("mobile",data.get("data").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add("data",object.toString());

        SalesHttpClient.getClient().post(ApiEndpoint.url("https://gateway.example/O2O/index"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                caller.onError(request, ErrorCallback.ErrorCode.ERR_TIMEOUT, pushExtension);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                caller.onSuccess(request, s, pushExtension);
            }
        });
    }

    @Override
    public void submitDeal(final ModelApi.RequestTask request, final ModelApi caller, final boolean pushExtension, final boolean cache) {
        // The interface's showLoading argument arrives here as pushExtension and only goes back to
        // the caller's callbacks.
        postRequest(ApiEndpoint.url("https://gateway.example/crm/deal"), request, caller, pushExtension, cache);
    }

    private static String[] allowedMimeTypes = {
            "application/xml",
            "application/pdf",
            "application/octet-stream",
            "image/jpeg",
            "image/png",
            "image/gif"
    };

    @Override
    public void uploadPhoto(final ModelApi.RequestTask request, final ModelApi caller, final boolean showLoading) {
        RequestParams params = new RequestParams();
        Map data = request.listParams(request);
        // Every entry except image_file is copied; keys and values are cast to String, so a
        // non-String value throws ClassCastException.
        Map needToPost = new HashMap<String, Object>();
        if (data != null) {
            for (Iterator iter = data.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry e = (Map.Entry) iter.next();
                if (!((String) e.getKey()).equals("image_file")) {
                    needToPost.put(((String) e.getKey()), ((String) e.getValue()));
                }
            }
        }

        Object obj = data.get("image_file");
        String newPath = obj.toString();
        File file = new File(newPath);
        // If the file does not exist, the request is still sent, without the image part.
        if (file != null && file.exists()) {
            LogUtils.logDebug("ConnProxyImpl uploadPhoto with file:" + newPath);
            try {
                // If attaching the file throws, the error is logged and the upload goes on without
                // the file.
                params.put("image_file", file, "image/jpg; image/jpeg; image/png; /image/gif");
            } catch (Exception e) {
                LogUtils.logDebug("ConnProxyImpl uploadPhoto met an error:" + e);
            }
        }

        params.put("data", RequestBuilder.toDataJson(needToPost));
        params.put("system", RequestBuilder.buildHeaderJson(needToPost));

        SalesHttpClient.getClient().post(ApiEndpoint.url("https://gateway.example/crm/uploadImage"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Unlike the other calls, the error code here is derived from the HTTP status.
                caller.onError(request, ErrorUtils.ErrorHandler.getErrorFromStatusCode(i), showLoading);
            }

            @Override
            public void onProgress(long writeBytes, long totalBytes) {
                super.onProgress(writeBytes, totalBytes);
                // Progress is passed to the caller as it arrives, as written and total byte
                // counts.
                caller.onProgress(request, (int) writeBytes, (int) totalBytes, showLoading);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtils.logDebug("ConnProxuImpl uploadPhoto onSuccess res:" + s);
                caller.onSuccess(request, s, showLoading);
            }
        });
    }
}
