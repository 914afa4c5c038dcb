/*
 * A non-generic JSON request, assembled the same way as AbstractNetRequest's subclasses.
 * NetRequestBuilder gathers the URL, payload, listeners, method and retry policy, and build()
 * fills in defaults. request() or requestOpen() then signs a header, builds the body and queues a
 * StarbabaJsonObjectRequest; the two entry points differ only in the salt used for the header.
 * Callbacks pass through handleResponse and handleError, which log the call before forwarding a
 * JSONObject response or a VolleyError to the caller's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequest {
    protected static final String TAG = StringDecoder.decode("");
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;
    @NonNull
    protected String mRequestUrl;
    protected Response.Listener<JSONObject> mListener;
    protected Response.ErrorListener mErrorListener;
    protected DefaultRetryPolicy mDefaultRetryPolicy;
    protected RequestQueue mRequestQueue;
    protected Context mContext;
    protected int mMethod;
    protected int mSuccessCode;

    protected NetRequest(NetRequestBuilder builder) {
        mRequestData = builder.requestData;
        mRequestArray = builder.requestArray;

        mRequestUrl = builder.requestUrl;
        mListener = builder.listener;
        mErrorListener = builder.errorListener;
        mContext = builder.context;
        mDefaultRetryPolicy = builder.retryPolicy;
        mRequestQueue = builder.requestQueue;
        mMethod = builder.method;
        mSuccessCode = builder.successCode;
    }

    /**
     * A JSONException from header building is printed and swallowed, which leaves nothing queued
     * and no listener called. requestOpen below follows the same path but uses the open salt.
     */
    public final void request() {
        try {
            Request<?> request = createRequest(transformHeader(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void requestOpen() {
        try {
            Request<?> request = createRequest(transformHeader(true), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the public entry point for a builder, because the builder's constructor is private
     * and create is package-private. It wires in the queue NetWorker supplies for the given
     * context.
     */
    public static NetRequestBuilder requestBuilder(Context context) {
        return NetRequestBuilder.create(context, NetWorker.getRequestQueue(context));
    }

    /**
     * head is captured by both listeners, so each callback logs the header built for this call.
     * The method, URL, body, head and mSuccessCode all go into StarbabaJsonObjectRequest.
     */
    protected Request<?> createRequest(final String head, JSONObject body) {
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(head, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(head, error);
            }
        };

        Request<?> request = new StarbabaJsonObjectRequest(mMethod, mRequestUrl, body, head, responseListener, errorListener, mSuccessCode);
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // The fallback policy uses a 30 000 ms first timeout, one retry and a multiplier of 1.
            // Volley's DefaultRetryPolicy adds timeout × multiplier on each retry, so the single
            // retry waits 60 000 ms before the error listener fires.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(30 * 1000, 1, 1f);
            request.setRetryPolicy(policy);
        }
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
        LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
        // The array is logged whenever it is non-null, even if it is empty, whereas transformJson
        // sends it only when it has elements.
        if (mRequestArray != null) {
            LogUtils.logv(TAG, StringDecoder.decode("") + mRequestArray.toString());
        } else {
            LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
        }
        LogUtils.logv(TAG, StringDecoder.decode("") + head);
        LogUtils.logv(TAG, StringDecoder.decode(""));
        return request;

    }

    /**
     * Logs the call and the response (a null response is shown as an empty string), then forwards
     * the response. With no Success listener, the response is dropped.
     */
    private void handleResponse(String head, JSONObject response) {
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
        LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
        LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
        LogUtils.logv(TAG, StringDecoder.decode("") + head);
        LogUtils.logv(TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Works like handleResponse but logs only the error's message. Without a Fail listener, the
     * error is dropped.
     */
    private void handleError(String head, VolleyError error) {
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
        LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
        LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
        LogUtils.logv(TAG, StringDecoder.decode("") + head);
        LogUtils.logv(TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        LogUtils.logv(TAG, StringDecoder.decode(""));
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }

    }

    protected String transformHeader(boolean isOpen) throws JSONException {
        JSONObject head = NetSeverUtils.getPheadJson(mContext);
        // Unlike AbstractNetRequest, the timestamp here comes straight from
        // System.currentTimeMillis. It is put into the head before the salt is computed, so the
        // salt function sees it, and the verifier runs only after the salt is added.
        long time = System.currentTimeMillis();

        head.put(StringDecoder.decode(""), time);
        String salt;

        if (isOpen) {
            salt = EncodeUtils.openSalt(head);
        } else {
            salt = EncodeUtils.signedSalt(head);
        }
        head.put(StringDecoder.decode(""), salt);
        SecureVerifier.secureVerifyAdHead(head);
        return head.toString();
    }

    protected JSONObject transformJson() {
        JSONObject body;
        // For requests made through build(), mRequestData is at least an empty object. The object
        // branch therefore has a payload even when neither Json nor JsonArray was called.
        if (mRequestArray != null && mRequestArray.length() > 0) {
            body = NetSeverUtils.getParamJsonArray(mRequestArray);
        } else {
            body = NetSeverUtils.getParamJsonObject(mRequestData);
        }
        return body;
    }

    public static class NetRequestBuilder {
        /**
         * The defaults are POST and a success code of 0.
         */
        private int method = Request.Method.POST;
        private JSONObject requestData;
        private JSONArray requestArray;
        private String requestUrl;
        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;
        private DefaultRetryPolicy retryPolicy;
        private RequestQueue requestQueue;
        private Context context;
        private int successCode = 0;

        private NetRequestBuilder(Context context) {
            this.context = context;
        }

        static NetRequestBuilder create(Context context, RequestQueue requestQueue) {
            NetRequestBuilder builder = new NetRequestBuilder(context);
            builder.requestQueue = requestQueue;
            return builder;
        }

        public NetRequestBuilder Fail(Response.ErrorListener onErrorListener) {
            errorListener = onErrorListener;
            return this;
        }

        public NetRequestBuilder Json(JSONObject json) {
            requestData = json;
            return this;
        }

        public NetRequestBuilder JsonArray(JSONArray jsonArray) {
            requestArray = jsonArray;
            return this;
        }

        public NetRequestBuilder Method(int method) {
            this.method = method;
            return this;
        }

        public NetRequestBuilder Success(Response.Listener<JSONObject> onResponseListener) {
            listener = onResponseListener;
            return this;
        }

        public NetRequestBuilder SuccessCode(int code) {
            successCode = code;
            return this;
        }

        public NetRequestBuilder Url(String url) {
            requestUrl = url;
            return this;
        }

        /**
         * An absent payload becomes an empty JSONObject, so transformJson and the logs always have
         * an object to use. A missing URL is the only error, and it throws
         * IllegalArgumentException.
         */
        public NetRequest build() {
            if (requestData == null) {
                requestData = new JSONObject();
            }
            if (requestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new NetRequest(this);
        }

        public NetRequestBuilder retryPolicy(DefaultRetryPolicy retry) {
            this.retryPolicy = retry;
            return this;
        }
    }

}
