/*
 * Fetches a URL as a plain string through Volley. requestBuilder wires a builder to the queue from
 * NetWorker, build() requires a URL, and the inherited request() builds the signed header before
 * calling createRequest. The resulting StringRequest always uses GET. Its listeners route results
 * through handleResponse or handleError, which log the request details when logging is enabled and
 * then forward the result to the caller's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/*
 * GET无参数 只是获取数据的
 */

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String> {

    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> builder) {
        super(builder);
    }


    /**
     * head is captured by both anonymous listeners, so the logged details show the header built
     * for this particular call. The method set through the builder's Method setter (POST by
     * default) is not used to build this request; it only appears in the log lines.
     */
    @Override
    protected Request<?> createRequest(final String head, JSONObject body) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(head, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(head, error);
            }
        };

        StringRequest request = new StringRequest(Request.Method.GET, mRequestUrl, responseListener, errorListener);

        return request;
    }

    /**
     * Logging runs only when LogUtils reports it as enabled, and a null response is logged as an
     * empty string. The response is then passed on unchanged, or dropped if no Success listener
     * was set.
     */
    private void handleResponse(String head, String response) {
        if (LogUtils.isLogEnable()) {
            String tag = StringDecoder.decode("");
            LogUtils.logv(tag, StringDecoder.decode(""));
            LogUtils.logv(tag, StringDecoder.decode(""));
            LogUtils.logv(tag, StringDecoder.decode("") + mMethod);
            LogUtils.logv(tag, StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(tag, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(tag, StringDecoder.decode("") + head);
            LogUtils.logv(tag, StringDecoder.decode("") + (response != null ? response : ""));
            LogUtils.logv(tag, StringDecoder.decode(""));
        }

        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Mirrors handleResponse for failures: only the error's message is logged, and without a Fail
     * listener the error goes nowhere.
     */
    private void handleError(String head, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            String tag = StringDecoder.decode("");
            LogUtils.logv(tag, StringDecoder.decode(""));
            LogUtils.logv(tag, StringDecoder.decode(""));
            LogUtils.logv(tag, StringDecoder.decode("") + mMethod);
            LogUtils.logv(tag, StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(tag, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(tag, StringDecoder.decode("") + head);
            LogUtils.logv(tag, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(tag, StringDecoder.decode(""));
        }

        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }

    private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest, String> {
        protected GETNetBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public GETNetRequest build() {
            // Only the URL is checked. Unlike NetRequest's builder, this one does not replace a
            // missing Json payload with an empty object, so mRequestData can reach transformJson
            // as null.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new GETNetRequest(this);
        }
    }

}
