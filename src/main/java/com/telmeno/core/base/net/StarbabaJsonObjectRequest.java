/*
 * Sends a JSON body through Volley, puts a key string in a single header, unzips replies with
 * FileUtil, and compares a status field with a success code. On a match the listener receives one
 * nested object from the reply; otherwise a StarbabaServerError or ParseError goes to the error
 * listener. StarbabaJsonObjectGzipRequest builds on this class and changes only the body and
 * headers.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public  class StarbabaJsonObjectRequest extends JsonObjectRequest {
    public static final int STATUS_SUCCESS = 0;        //请求成功
    public static final int STATUS_SERVER_HANDLE_ERROR = -1; //服务器处理错误
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2; //业务逻辑处理错误
    public static final int STATUS_OVERDUE = -3;
    public static final int STATUS_REGISTER = -4;       //client还没注册

    /**
     * Holds the header value derived from the key, not the HTTP body.
     */
    private String requestBody = null;

    private int successCode = STATUS_SUCCESS;

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                     String key,
                                     Response.Listener< JSONObject> listener, Response.ErrorListener errorListener) {
        // Delegates with success code 0, so only status 0 counts as success.
        this(method, url, jsonRequest, key, listener, errorListener, 0/*STATUS_SUCCESS*/);
    }

    @Override
    public byte[] getBody() {
        // Returns the parent's JSON bytes unchanged; the gzip subclass compresses them.
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if(!TextUtils.isEmpty(requestBody)) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(StringDecoder.decode(""), requestBody);
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The reply bytes pass through FileUtil.getUnZipString before JSON parsing. A failure
            // in either step becomes a ParseError.
            String jsonString = FileUtil.getUnZipString(response.data);
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String key,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int status) {
        super(method, url, jsonRequest,
                listener, errorListener);
        // Header handling matches SecurityJsonObjectRequest: a certain decoded field is removed
        // from a JSON key, and a non-JSON key is kept as is after its stack trace is printed.
        requestBody = key;
        try {
            JSONObject keyJson = new JSONObject(key);
            if (keyJson.has(StringDecoder.decode(""))) {
                keyJson.remove(StringDecoder.decode(""));
                requestBody = keyJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        successCode = status;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);

        try {
            int status = response.optInt(StringDecoder.decode(""));

            // Example: with successCode 0, status 0 passes the nested object to the listener, and
            // it is null if that field is missing or not an object. Status -3 produces a
            // StarbabaServerError with code -3.
            if (status == successCode) {

                super.deliverResponse(response.optJSONObject(StringDecoder.decode("")));
            } else {
                String msg = response.optString(StringDecoder.decode(""));
                StarbabaServerError cause = new StarbabaServerError();
                cause.setErrorCode(status);
                cause.setMessage(msg);
                deliverError(cause);
            }
        } catch (Exception e) {
            if (LogUtils.isLogEnable()) {
                e.printStackTrace();
            }
            ParseError error = new ParseError(e);
            error.setStackTrace(e.getStackTrace());
            deliverError(error);
        }
    }

    @Override
    public String getBodyContentType() {

        // Overrides the content type that JsonRequest would send with a decoded value.
        return StringDecoder.decode("");
    }

}
