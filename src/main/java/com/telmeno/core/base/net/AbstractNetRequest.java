/*
 * Generic base for signed Volley requests. A builder subclass collects the URL, JSON payload,
 * listeners, method, retry policy and queue, and build() hands them to a request subclass whose
 * constructor copies them into fields. Calling request() then assembles a signed header string and
 * a parameter body, asks the subclass's createRequest for the concrete Volley request, and adds it
 * to the builder's queue. The self-referencing type parameter T lets each builder's build() return
 * its own request subclass, while R is the response type the Success listener receives.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, R>, R> {
    protected static final String TAG = StringDecoder.decode("");
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;
    @NonNull
    protected String mRequestUrl;
    protected Response.Listener<R> mListener;
    protected Response.ErrorListener mErrorListener;
    protected DefaultRetryPolicy mDefaultRetryPolicy;
    protected RequestQueue mRequestQueue;
    protected Context mContext;
    protected int mMethod;
    protected int mSuccessCode;

    protected AbstractNetRequest(AbstractNetRequestBuilder<T, R> builder) {
        mRequestData = builder.mRequestData;
        mRequestArray = builder.mRequestArray;

        mRequestUrl = builder.mRequestUrl;
        mListener = builder.mListener;
        mErrorListener = builder.mErrorListener;
        mContext = builder.mContext;
        mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        mRequestQueue = builder.mRequestQueue;
        mMethod = builder.mMethod;
        mSuccessCode = builder.mSuccessCode;
    }

    /**
     * The header is built before the body, and a JSONException while building it is only printed.
     * In that case nothing is added to the queue and neither listener is ever called. This path
     * always passes false, so only the signed salt is used here, never the open one.
     */
    public final void request() {
        try {
            Request<?> request = createRequest(transformHeader(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp is put into the head before the salt is computed, so the salt function
     * receives a head that already holds this request's time. The salt is then added under its own
     * key, and the verifier runs last, on the finished head. isOpen chooses openSalt over
     * signedSalt.
     */
    protected String transformHeader(boolean isOpen) throws JSONException {
        JSONObject head = NetSeverUtils.getPheadJson(mContext);

        long time = TimeCompat.currentTimeMillis();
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


    /**
     * A JSONArray is used only when it is non-null and has at least one element. For example, an
     * empty array passed to JsonArray(new JSONArray()) falls back to mRequestData, which in this
     * base stays null if Json was never called.
     */
    protected JSONObject transformJson() {
        JSONObject body;
        if (mRequestArray != null && mRequestArray.length() > 0) {
            body = NetSeverUtils.getParamJsonArray(mRequestArray);
        } else {
            body = NetSeverUtils.getParamJsonObject(mRequestData);
        }
        return body;
    }

    protected abstract Request<?> createRequest(String head, JSONObject body);


    public static abstract class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, R>, R> {
        protected JSONObject mRequestData;
        protected JSONArray mRequestArray;
        protected String mRequestUrl;
        protected Response.Listener<R> mListener;
        protected Response.ErrorListener mErrorListener;
        protected DefaultRetryPolicy mDefaultRetryPolicy;
        protected RequestQueue mRequestQueue;
        protected Context mContext;
        /**
         * The method defaults to POST, and mSuccessCode stays at the int default 0 unless
         * SuccessCode is called.
         */
        protected int mMethod = Request.Method.POST;
        protected int mSuccessCode;

        protected AbstractNetRequestBuilder(Context context, RequestQueue requestQueue) {
            this.mContext = context;
            this.mRequestQueue = requestQueue;
        }

        public AbstractNetRequestBuilder<T, R> Fail(Response.ErrorListener onErrorListener) {
            this.mErrorListener = onErrorListener;
            return this;
        }

        public AbstractNetRequestBuilder<T, R> Json(JSONObject json) {
            this.mRequestData = json;
            return this;
        }

        public AbstractNetRequestBuilder<T, R> JsonArray(JSONArray jsonArray) {
            this.mRequestArray = jsonArray;
            return this;
        }

        public AbstractNetRequestBuilder<T, R> Method(int method) {
            this.mMethod = method;
            return this;
        }

        public AbstractNetRequestBuilder<T, R> Success(Response.Listener<R> onResponseListener) {
            this.mListener = onResponseListener;
            return this;
        }

        public AbstractNetRequestBuilder<T, R> SuccessCode(int successCode) {
            this.mSuccessCode = successCode;
            return this;
        }

        public AbstractNetRequestBuilder<T, R> Url(String url) {
            this.mRequestUrl = url;
            return this;
        }

        public abstract T build();

        public AbstractNetRequestBuilder<T, R> retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.mDefaultRetryPolicy = retryPolicy;
            return this;
        }
    }
}
