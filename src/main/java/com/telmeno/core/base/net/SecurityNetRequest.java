/*
 * Sends a JSON body encoded with EncodeUtils and turns the decoded reply into a JSONObject for the
 * caller's listener. createRequest wraps the body in SecurityJsonObjectRequest. Its
 * parseNetworkResponse decodes the raw bytes, deliverResponse checks a status field and extracts
 * one string field, and deliverJsonResponse parses that string into JSON. notifySuccess or
 * notifyError then log the exchange and forward it to the listeners set on the builder. Requests
 * come from SecurityBuilder, which is bound to NetWorker's default queue.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {

    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // A reply is treated as successful only when its status field equals 0.
        mSuccessCode = SecurityJsonObjectRequest.STATUS_SUCCESS;
    }


    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        // Every request made from this builder uses the shared default queue, so callbacks use
        // Volley's default delivery rather than the serial executor.
        return new SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(String key, JSONObject body) {
        SecurityNetRequest self = this;
        // The lambdas capture key so success and error logs can show which request they belong to.
        Response.Listener<JSONObject> listener = response -> self.notifySuccess(key, response);
        Response.ErrorListener errorListener = error -> self.notifyError(key, error);
        Request<String> request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, body, key, listener, errorListener, mSuccessCode);

        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // The fallback allows one retry. DefaultRetryPolicy adds timeout × multiplier on a
            // retry, so the first attempt waits 30 s and the retry waits 60 s.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        }

        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            // The logged body is the array form when one is set, otherwise the object data.
            if (mRequestArray != null) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            } else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + key);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }

    private void notifySuccess(String key, JSONObject response) {

        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + key);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // With no listener, a successful response is only logged and then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private void notifyError(String key, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + key);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }




    /**
     * Typed as String: parseNetworkResponse yields decoded text, deliverResponse narrows it to one
     * field, and the wrapping listener from the constructor converts that to JSONObject.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {

        public static final int STATUS_SUCCESS = 0;

        private String requestBody = null;

        private int successCode = STATUS_SUCCESS;

        public SecurityJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                         String key,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
            // The body handed to Volley is the encoded form of the JSON text, not the JSON itself.
            super(method, url, EncodeUtils.encode(jsonRequest.toString()), response -> deliverJsonResponse(listener, errorListener, response),
                    errorListener);

            if (LogUtils.isLogEnable()) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + EncodeUtils.encode(jsonRequest.toString()));
            }
            this.successCode = successCode;
            // The key becomes the single header value. If it parses as JSON and contains a certain
            // decoded field, that field is removed first. A key that is not JSON is sent unchanged
            // because the exception is swallowed.
            this.requestBody = key;
            try {
                JSONObject keyJson = new JSONObject(key);
                if (keyJson.has(StringDecoder.decode(""))) {
                    keyJson.remove(StringDecoder.decode(""));
                    requestBody = keyJson.toString();
                }
            } catch (JSONException e) {
            }

        }

        private static void deliverJsonResponse(Response.Listener<JSONObject> listener,
                                                Response.ErrorListener errorListener,
                                                String sourceRespStr) {
            // Text that is not valid JSON is reported to errorListener as a VolleyError instead of
            // reaching listener.
            if (listener != null) {
                try {
                    listener.onResponse(new JSONObject(sourceRespStr));
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // When a key is present, the returned map holds only that entry, so any headers from
            // the parent class are not sent.
            if (!TextUtils.isEmpty(requestBody)) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(StringDecoder.decode(""), requestBody);
                return headers;
            } else {
                return super.getHeaders();
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The bytes are turned into a String with the platform default charset before
                // EncodeUtils.decode. Any failure becomes a ParseError.
                String jsonString = EncodeUtils.decode(new String(response.data));
                return Response.success(jsonString,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);

            try {
                JSONObject responseJson = new JSONObject(response);
                int status = responseJson.optInt(StringDecoder.decode(""));
                // A status other than successCode becomes a StarbabaServerError with that code and
                // the reply's message, sent through deliverError to the error listener.
                if (status != successCode) {
                    String msg = responseJson.optString(StringDecoder.decode(""));
                    StarbabaServerError cause = new StarbabaServerError();
                    cause.setErrorCode(status);
                    cause.setMessage(msg);
                    deliverError(cause);
                    return;
                }

                // optString returns a non-null fallback for a missing field, so the choice depends
                // only on the comparison. When the field equals the decoded value, a fixed decoded
                // string is passed on instead, and deliverJsonResponse then parses that.
                if (responseJson.optString(StringDecoder.decode("")) != null
                        && !StringDecoder.decode("").equals(responseJson.optString(StringDecoder.decode("")))) {
                    super.deliverResponse(responseJson.optString(StringDecoder.decode("")));
                } else {
                    super.deliverResponse(StringDecoder.decode(""));
                }

            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError error = new ParseError(e);
                // The original stack trace is copied so logs point at the JSON failure rather than
                // at this line.
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }
    }

    private static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {

        protected SecurityBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        public SecurityNetRequest build() {
            // A missing body becomes an empty JSON object, so createRequest never calls toString
            // on null data. A missing URL fails here with IllegalArgumentException.
            if (mRequestData == null) {
                mRequestData = new JSONObject();

            }


            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }


            return new SecurityNetRequest(this);

        }
    }
}
