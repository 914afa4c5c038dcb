package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class UserApiController extends BaseNetController {
    private final String tag = getClass().getSimpleName();

    public UserApiController(Context context) {
        super(context);
    }

    public void fetchConfig(Response.Listener<JSONObject> onComplete, Response.ErrorListener onFail){
        final String url = getUrl(StringDecoder.decode(""));
        try {
            final JSONObject requestBody = new JSONObject();
            requestBuilder().Url(url).Json(requestBody).Success(onComplete).Fail(onFail).Method(Request.Method.GET).build().request();
        }catch (Exception e){
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    public void postRecord(int type, int diffVal, String target, Response.Listener<JSONObject> response, Response.ErrorListener errorHandler){
        final String url = getUrl(StringDecoder.decode(""));
        try {
            final JSONObject requestBody = new JSONObject();
            requestBody.put(StringDecoder.decode(""), type);
            if(diffVal > 0){
                requestBody.put(StringDecoder.decode(""), diffVal);
            }
            requestBody.put(StringDecoder.decode(""), target);
            requestBuilder().Url(url).Json(requestBody).Success(response).Fail(errorHandler).Method(Request.Method.POST).build().request();
        }catch (Exception e){
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    public void postUpdate(int key, int previousVal, String target, Response.Listener<JSONObject> response, Response.ErrorListener errorHandler){
        final String url = getUrl(StringDecoder.decode(""));
        try {
            final JSONObject requestBody = new JSONObject();
            requestBody.put(StringDecoder.decode(""), key);
            requestBody.put(StringDecoder.decode(""), previousVal);
            requestBody.put(StringDecoder.decode(""), target);
            requestBuilder().Url(url).Json(requestBody).Success(response).Fail(errorHandler).Method(Request.Method.PUT).build().request();
        }catch (Exception e){
            LogUtils.loge(tag, e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
