/*
 * Sends four kinds of POST request to the commerce host through the builder inherited from
 * BaseNetController, each with the caller's success and error listeners. getNewUrl joins the
 * commerce host, the function name from getFunName and a per-request path to form every URL.
 * postEvent sends one JSON object and postBatch sends a JSON array. The two fetch methods pass a
 * null JSON body.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequestController extends BaseNetController {

    private static final String PATH_EVENT = StringDecoder.decode("");
    private static final String PATH_STATUS = StringDecoder.decode("");
    private static final String PATH_INFO = StringDecoder.decode("");
    private static final String PATH_BATCH = StringDecoder.decode("");

    protected NetRequestController(Context context) {
        super(context);
    }

    public void fetchInfo(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        requestBuilder().Url(getNewUrl(PATH_INFO)).Json(null).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
    }

    /**
     * A failure while filling a field is only printed, so the request still goes out with whatever
     * fields were set before it.
     */
    public void postEvent(String attributionReason, String deviceInfo, String actionParamJson, String userJourneyJson, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), attributionReason);
            json.put(StringDecoder.decode(""), deviceInfo);
            json.put(StringDecoder.decode(""), actionParamJson);
            json.put(StringDecoder.decode(""), userJourneyJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBuilder().Url(getNewUrl(PATH_EVENT)).Json(json).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
    }

    /**
     * Each map entry becomes one two-field object in the array. An empty map still sends a
     * request, with an empty array.
     */
    public void postBatch(Map<String, String> platformAndDeviceId, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> p : platformAndDeviceId.entrySet()) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(""), p.getKey());
                json.put(StringDecoder.decode(""), p.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        requestBuilder().Url(getNewUrl(PATH_BATCH)).JsonArray(array).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
    }

    public void fetchStatus(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        requestBuilder().Url(getNewUrl(PATH_STATUS)).Json(null).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
    }

    /**
     * Every request method here sends its path through this, so changing it moves all four
     * endpoints.
     */
    @Override
    protected String getNewUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
