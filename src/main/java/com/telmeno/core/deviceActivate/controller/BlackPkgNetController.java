/*
 * Posts the device id as JSON through BaseNetController's request builder, and hands the server's
 * answer or error straight to the caller's listeners.
 */
package com.telmeno.core.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server whether this device id is on the black list of packages. */
public class BlackPkgNetController extends BaseNetController {

    public BlackPkgNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "";
    }

    public void requestBlackPkg(String deviceId, Response.Listener<JSONObject> response, Response.ErrorListener errListener) {
        JSONObject body = new JSONObject();
        try {
            // If this put fails, the request still goes out, with an empty body.
            body.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing waits here: the result comes only through the two listeners.
        requestBuilder().Url(getNewUrl("")).Json(body)
                .Success(response).Fail(errListener).Method(Request.Method.POST).build().request();
    }
}
