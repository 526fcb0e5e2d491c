package com.caldalor.sales.net2;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.net.RequestBuilder;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handle requests and response in a unified way.
 * <p>
 * Note:
 * {@code SalesHttpClient.shutdown()} cancels all requests and shuts the thread pool down.
 */
public class SalesHttpClient {
    
    /**
     * The same cached pool runs post tasks and the client's own request work. shutdown() replaces
     * it with a fresh pool, so the app still works when it is started again in the same process.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private static AsyncHttpClient client = new AsyncHttpClient() {
        // 每个请求用自己的 HttpContext (以共用的为父, cookie 仍共用): 共用一个时, 并发的请求会读到别的请求已释放的连接
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    static {
        client.setThreadPool(executor);
        // Both timeouts are in milliseconds, so 60000 means 60 seconds.
        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
    }

    /**
     * Build HTTP request parameters according to the parameter map.
     * This will automatically filter entries whose values are null or empty.
     *
     * @param param a map containing all the parameters
     * @return {@code RequestParams}
     */
    public static RequestParams buildParams(Map<String,Object> param) {
        RequestParams requestParams = new RequestParams();

        Map<String, Object> filterParam = new HashMap<>();

        // Keeps entries whose value is non-null and whose toString is non-empty, so {a=null, b="",
        // c=0} keeps only c.
        for(Map.Entry<String, Object> configs : param.entrySet()) {
            Object value = configs.getValue();
            if(value != null && !TextUtils.isEmpty(value.toString())) {
                filterParam.put(configs.getKey(), configs.getValue());
            }
        }

        requestParams.put("data", RequestBuilder.toDataJson(filterParam));
        requestParams.put("system", RequestBuilder.buildHeaderJson(filterParam));

        return requestParams;
    }

    /**
     * Cancel all requests and shut the thread pool down.
     */
    public static void shutdown() {
        if (!executor.isShutdown()) {
            client.cancelAllRequests(true);
            executor.shutdown();
            // 进程留存时应用可再次启动: 换上新的线程池
            executor = Executors.newCachedThreadPool();
            client.setThreadPool(executor);
        }
    }

    /**
     * Cancel all requests of the context
     *
     * @param context the context/activity which the request is originated from
     */
    public static void cancelAll(Context context){
        client.cancelRequests(context, true);
    }

    public static void post(final Context context, final Map<String,Object> param,
                            final WeakReference<HttpCallback> callbackRef) {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Params are built on the pool thread, and the context is passed so that
                // cancelAll(context) can find the request.
                RequestParams params = buildParams(param);
                client.post(context, ApiEndpoint.url("https://gateway.example/crm/deal"), params, new JsonResponseHandler(callbackRef));
            }
        });
    }

    public static AsyncHttpClient getClient() {
        return client;
    }
}
