package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.deviceActivate.DeviceActivateManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxLoginManager {
    private final CommerceNetController loginApi;
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    private final List<Response.ErrorListener> errorListeners;
    private long serverTime;
    private long overrideTime;
    private static final String accountStoreId = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String overrideTimeKey = StringDecoder.decode("");
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private WxUserLoginResult loginResult;

    public WxLoginManager(Context context){
        loginApi = new CommerceNetController(context);
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();
        MMKV kv = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        serverTime = kv.decodeLong(StringDecoder.decode(""));
        overrideTime = kv.decodeLong(StringDecoder.decode(""));
    }

    private void saveServerTime(long ctime) {
        if(ctime == 0) {
            return;
        }
        serverTime = ctime;
        MMKVUtils.mmkvWithID(accountStoreId).encode(ctimeKey, serverTime);
    }

    public long getEffectiveTime(){
        if(overrideTime > 0){
            return overrideTime;
        }
        return serverTime;
    }

    public void requestLoginInfo(final Response.Listener<WxUserLoginResult> respListener, final Response.ErrorListener errorListener) {
        if(loginResult!=null){
            if(respListener != null) {
                respListener.onResponse(loginResult);
            }
            return;
        }

        if(successListeners.isEmpty() && errorListeners.isEmpty()) {
            if (respListener != null) {
                successListeners.add(respListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            loginApi.requestConfig(this::completePendingRequests, this::failPendingRequests);
        }else {
            if (respListener != null) {
                successListeners.add(respListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            LogUtils.logi(null, StringDecoder.decode(""));
        }
    }


    public void loginWithWx(WxLoginResult wxLoginResult,final Response.Listener<WxUserLoginResult> successListener, final Response.ErrorListener errorListener) {
        if(wxLoginResult == null){
            if(errorListener != null){
                errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }
        WxLoginResult.UserInfo userInfo = wxLoginResult.getUserInfo();
        String nickname = userInfo != null ? userInfo.getNickName() : "";
        String avatar = userInfo != null ? userInfo.getIconUrl() : "";
        loginApi.submitInfo(avatar, nickname, wxLoginResult.getOpenId(), wxLoginResult.getUnionId(), data -> handleWxLoginResponse(successListener, data), error -> logRequestError(errorListener, error));
    }


    public void bindAliUserId(final String aliUserToken) {
        if(!TextUtils.isEmpty(aliUserToken) && loginResult != null){
            loginResult.setAliUserId(aliUserToken);
            loginResult.setBindAliFlag(true);
            bindAliFlag = true;
        }
    }

    public boolean isAliBound(){
        return bindAliFlag;
    }

    public void queryAliBindStatus(String aliUserId, final Response.Listener<JSONObject> successListener, final Response.ErrorListener errorListener) {
        if(loginResult == null){
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), aliUserId);
        loginApi.submitBatch(params, successListener, errorListener);
    }


    public void loginWithOpenId(String icon, String nickname, String openId, String unionId){
        if(bindWeixinFlag){
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        loginApi.submitInfo(icon, nickname, openId, unionId, this::updateLoginInfo, WxLoginManager::logErrorResponse);
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setOverrideTime(long overTime){
        if(overTime == 0){
            return;
        }
        overrideTime = overTime;
        MMKVUtils.mmkvWithID(accountStoreId).encode(overrideTimeKey, overrideTime);
    }

    public void fetchLoginInfo(final Response.Listener<WxUserLoginResult> respListener, final Response.ErrorListener errorListener) {
        loginApi.requestQuery(data -> dispatchLoginResponse(respListener, data), error -> handleWxError(respListener, errorListener, error));
    }

    public void queryBindStatus(String wxOpenId, final Response.Listener<JSONObject> successListener, final Response.ErrorListener errorListener) {
        if(loginResult == null){
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), wxOpenId);
        loginApi.submitBatch(params, successListener, errorListener);
    }

    public WxUserLoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isWeixinBound(){
        return bindWeixinFlag;
    }

    private static void logErrorResponse(VolleyError error) {
        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
    }

    private void updateLoginInfo(JSONObject data) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + data);
        loginResult = JSON.parseObject(data.toString(), WxUserLoginResult.class);
        saveServerTime(loginResult.getCtime());
        if(loginResult != null && loginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
    }

    private static void dispatchLoginResponse(Response.Listener<WxUserLoginResult> respListener, JSONObject data) {
        if(respListener != null) {
            respListener.onResponse(JSON.parseObject(data.toString(), WxUserLoginResult.class));
        }
    }

    private static void handleWxError(Response.Listener<WxUserLoginResult> respListener, Response.ErrorListener errorListener, VolleyError error) {
        if(errorListener != null) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
            errorListener.onErrorResponse(error);
        }
    }

    private void completePendingRequests(JSONObject data) {
        loginResult = JSON.parseObject(data.toString(), WxUserLoginResult.class);
        if(loginResult != null){
            DeviceActivateManager.getInstance().setLoginSuccess(true);
            bindWeixinFlag = loginResult.isBindWeixinFlag();
            bindAliFlag = loginResult.isBindAliFlag();
            TimeCompat.updateCurrentTime(loginResult.getCurrentTimeStamp());
            saveServerTime(loginResult.getCtime());
        }
        for (Response.Listener<WxUserLoginResult> listener : successListeners) {
            if (listener != null){
                listener.onResponse(loginResult);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    private void failPendingRequests(VolleyError error) {
        DeviceActivateManager.getInstance().setLoginSuccess(false);
        for (Response.ErrorListener listener : errorListeners) {
            if(listener != null){
                listener.onErrorResponse(error);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    private void handleWxLoginResponse(Response.Listener<WxUserLoginResult> respListener, JSONObject data) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + data);

        loginResult = JSON.parseObject(data.toString(), WxUserLoginResult.class);
        saveServerTime(loginResult.getCtime());
        if(loginResult != null && loginResult.isBindWeixinFlag()){
            bindWeixinFlag = true;
        }
        if(respListener != null){
            respListener.onResponse(loginResult);
        }
    }

    private static void logRequestError(Response.ErrorListener errorListener, VolleyError error) {
        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        if(errorListener != null){
            errorListener.onErrorResponse(error);
        }
    }
}
