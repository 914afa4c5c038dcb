/*
 * Extends StarbabaJsonObjectRequest by gzip-compressing the JSON body the parent produces and
 * adding one decoded header on top of the parent's headers. Response parsing is inherited, and it
 * already runs the reply through FileUtil.getUnZipString.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 支持gzip压缩请求和接收的JsonObject请求
 */
public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String key, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, key, listener, errorListener);
    }

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String key, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int status) {
        super(method, url, jsonRequest, key, listener, errorListener, status);
    }

    @Override
    public byte[] getBody() {
        // The parent's JSON bytes are compressed with FileUtil.getGZIPBytes before sending.
        byte[] src = super.getBody();
        return FileUtil.getGZIPBytes(src);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // The parent's map is copied first because Volley's base getHeaders returns an empty
        // immutable map, which would reject put.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return headers;
    }
}
