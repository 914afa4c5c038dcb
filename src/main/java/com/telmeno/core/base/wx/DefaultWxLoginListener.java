/*
 * Turns WeChat login results into JSON and hands them to a CompletionHandlerWrapper. A failure is
 * logged and answered at once with success false, code -1 and the message. On success the user
 * info goes to WxBindManager for binding to the account, and its result is serialized through
 * deliverResult. Both the failure path and deliverResult skip the callback when it is null.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.StringDecoder;

public class DefaultWxLoginListener implements IWxLoginResultCallback {
    private final CompletionHandlerWrapper callback;

    public DefaultWxLoginListener(CompletionHandlerWrapper callback){
        this.callback = callback;
    }

    private void deliverResult(WxBindResult result){
        if(callback != null){
            callback.complete(JSON.toJSONString(result));
        }
    }
    @Override
    public void onLoginFail(String msg) {
        // A null tag makes LogUtils fall back to its default tag.
        LogUtils.loge(null,StringDecoder.decode("") + msg );
        if(callback != null){
            WxBindResult wxBindResult = new WxBindResult();
            wxBindResult.setSuccess(false);
            wxBindResult.setCode(-1);
            wxBindResult.setMsg(msg);
            wxBindResult.setData(null);
            callback.complete(JSON.toJSONString(wxBindResult));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo wxUserInfo) {
        // Returning here leaves the callback without any answer.
        if(ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() == null || wxUserInfo == null){
            return ;
        }
        WxBindManager.getInstance().bindWeChatInfoToAccount(wxUserInfo, this::deliverResult);
    }
}
