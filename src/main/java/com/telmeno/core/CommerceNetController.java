/*
 * Sends POST requests to a commerce service through the request builder inherited from
 * BaseNetController. Each public method picks one of the path constants and turns it into a full
 * URL with getNewUrl, which joins the commerce host, the function name from getFunName and that
 * path. It then attaches a body and the two listeners before sending. Results reach the caller
 * only through the success or error listener, never as a return value.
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

public class CommerceNetController extends BaseNetController{
    private static final String reportUrlPath = StringDecoder.decode("");
    private static final String queryUrlPath = StringDecoder.decode("");
    private static final String configUrlPath = StringDecoder.decode("");
    private static final String batchUrlPath = StringDecoder.decode("");


    protected CommerceNetController(Context context) {
        super(context);
    }

    /**
     * Posts with a null JSON body, so only the URL selects what the server returns.
     */
    public void requestConfig(Response.Listener<JSONObject> response, Response.ErrorListener errListener) {
        requestBuilder().Url(getNewUrl(configUrlPath)).Json(null)
                .Success(response).Fail(errListener).Method(Request.Method.POST).build().request();

    }


    public void submitInfo(String dataJson, String keyBized,String callBackInfo,String signInfo,
                           Response.Listener<JSONObject> response, Response.ErrorListener errListener) {
        JSONObject jsonObject = new JSONObject();

        // Any put failure is only printed, and the request is still sent with whichever of the
        // four fields were added before the failure.
        try {
            jsonObject.put(StringDecoder.decode(""), dataJson);
            jsonObject.put(StringDecoder.decode(""), keyBized);
            jsonObject.put(StringDecoder.decode(""), callBackInfo);
            jsonObject.put(StringDecoder.decode(""), signInfo);
        }catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder().Url(getNewUrl(reportUrlPath)).Json(jsonObject)
                .Success(response).Fail(errListener).Method(Request.Method.POST).build().request();
    }

    /**
     * Each map entry becomes its own two-field object holding the key and the value, in the map's
     * iteration order. An empty map sends an empty array.
     */
    public void submitBatch(Map<String,String> batchInfo,
                            Response.Listener<JSONObject> response,
                            Response.ErrorListener errListener) {
        JSONArray jsonArray = new JSONArray();
        for(Map.Entry<String,String> entry : batchInfo.entrySet()) {
            JSONObject json = new JSONObject();
            // A failed put is printed and the partly filled object is still added, so the array
            // keeps one element per entry.
            try {
                json.put(StringDecoder.decode(""),entry.getKey());
                json.put(StringDecoder.decode(""),entry.getValue());
            }catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(json);
        }

        // Uses JsonArray rather than Json because the body is an array of entry objects.
        requestBuilder().Url(getNewUrl(batchUrlPath)).JsonArray(jsonArray)
                .Success(response).Fail(errListener).Method(Request.Method.POST).build().request();

    }

    public void requestQuery(Response.Listener<JSONObject> response, Response.ErrorListener errListener) {
        requestBuilder().Url(getNewUrl(queryUrlPath)).Json(null)
                .Success(response).Fail(errListener).Method(Request.Method.POST).build().request();
    }

    /**
     * Both getNewUrl and getFunName override the base class, so every request from this controller
     * goes to the commerce host under this controller's function name.
     */
    @Override
    protected String getNewUrl(String commerceQuery) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), commerceQuery);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

}
