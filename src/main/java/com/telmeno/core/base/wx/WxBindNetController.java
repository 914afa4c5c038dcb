/*
 * Sends a WeChat account-binding request to the commerce host. bindWx packs openId, unionId, nick
 * name and avatar into a JSON body and posts it to a fixed path through BaseNetController's
 * request builder. The caller's listeners receive the response or the error. getUrl is overridden
 * so paths from this controller resolve against NetSeverUtils.getHostCommerceNew.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxBindNetController extends BaseNetController {
    private static final String bindPath = StringDecoder.decode("");
    protected WxBindNetController(Context context) {
        super(context);
    }



    @Override
    protected String getUrl(String path, String query) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), path, query);
    }

    public void bindWx(String openId, String unionId, String nickName, String avatar,
                       Response.Listener<JSONObject> successListener,
                       Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        // A null argument leaves its key out of the body, because JSONObject.put with a null value
        // removes the mapping.
        try {
            jsonObject.put(StringDecoder.decode(""), openId);
            jsonObject.put(StringDecoder.decode(""), unionId);
            jsonObject.put(StringDecoder.decode(""), nickName);
            jsonObject.put(StringDecoder.decode(""), avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent as a POST with the JSON body; a failure reaches errorListener rather than being
        // thrown.
        requestBuilder().Url(getUrl(bindPath)).Json(jsonObject).Success(successListener).Fail(errorListener).Method(Request.Method.POST).build().request();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
