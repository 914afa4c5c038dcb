package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class SecureNetController extends BaseNetController {

    protected SecureNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }



    public void sendSecureEvent(String secretMsg, int type){
        JSONObject param = new JSONObject();
        final String key = StringDecoder.decode("");
        try {
            param.put(key, StatsReporter.getEventKey(type));
            param.put(StringDecoder.decode(""), secretMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = getUrl(StringDecoder.decode(""));

        final SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext).Url(url).Json(param).Method(Request.Method.POST).Success(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
            }
        }).Fail(new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }).build();
        request.request();
    }

    @Override
    protected String getUrl(String bizAction) {
        String environmentName = getEnvironmentName();
        return NetSeverUtils.getUrl(environmentName, getFunName(), bizAction);
    }

    private String getEnvironmentName() {
        if(ModuleService.getService(IModuleSceneAdService.class).getNetMode()==0){
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

}
