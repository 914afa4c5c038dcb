/*
 * Turns ad lifecycle events into statistics uploads. Each public ad entry point calls reportEvent
 * with a fixed event type code. reportEvent gathers ad, request, custom, user-city and show/click
 * counter fields into one JSONObject, lifts the extra fields to its top level, maps the type code
 * to an event name and hands the result to the third-party statistics uploader. The shared
 * instance from getInstance keeps the application context for the counter lookups and the upload.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatUploader;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 广告事件统计，上报展示、点击、下载等事件
 */
public class AdStatisticController {

    public static volatile AdStatisticController instance;
    /**
     * Application context taken in the constructor, so the shared instance does not keep an
     * activity; it is used for counter lookups and the upload.
     */
    public Context appContext;
    public StatUploader uploader;

    public AdStatisticController(Context context){
        appContext = context.getApplicationContext();
        uploader = new StatUploader(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    /**
     * The show and click variants pass the request, so its activity entrance and source are added.
     * The install, video, download and pre-download variants pass no request and omit those
     * fields.
     */
    public void adShowed(SceneAdRequest sceneAdRequest, String sdkType, String adType, int cpm, Map<String,Object> customParams){
        reportEvent(sceneAdRequest.getSceneAdIdInt(),sdkType, adType,cpm,0,sceneAdRequest,customParams, null);
    }

    public void adClicked(SceneAdRequest sceneAdRequest, String sdkType, String adType, int cpm, Map<String,Object> customParams){
        reportEvent(sceneAdRequest.getSceneAdIdInt(),sdkType, adType,cpm,1,sceneAdRequest,customParams, null);
    }

    public void adInstall(String sceneAdId, String sdkType, String adType, int cpm, Map<String,Object> customParams){
        reportEvent(sceneAdId,sdkType, adType,cpm,2,null,customParams, null);
    }
    public void adVideo(String sceneAdId, String sdkType, String adType, int cpm, Map<String,Object> customParams){
        reportEvent(sceneAdId,sdkType, adType,cpm,3,null,customParams, null);
    }
    public void adDownload(String sceneAdId, String sdkType, String adType, int cpm, Map<String,Object> customParams){
        reportEvent(sceneAdId,sdkType, adType,cpm,4,null,customParams, null);
    }
    /**
     * Pre-download has no sdkType parameter and always reports a fixed value in its place.
     */
    public void adPreDownload(String sceneAdId, String adType, int cpm, Map<String,Object> customParams){
        reportEvent(sceneAdId,StringDecoder.decode(""), adType,cpm,5,null,customParams, null);
    }

    public void adShowed(SceneAdRequest sceneAdRequest, String sdkType, String adType, int cpm, Map<String,Object> customParams, Map<String,Object> extraParams){
        reportEvent(sceneAdRequest.getSceneAdIdInt(),sdkType, adType,cpm,0,sceneAdRequest,customParams, extraParams);
    }

    public void adClicked(SceneAdRequest sceneAdRequest, String sdkType, String adType, int cpm, Map<String,Object> customParams, Map<String,Object> extraParams){
        reportEvent(sceneAdRequest.getSceneAdIdInt(),sdkType, adType,cpm,1,sceneAdRequest,customParams, extraParams);
    }


    /**
     * 事件类型 0 展示 1 点击 2 安装 3 播放 4 广告下载 5 广告预载
     */
    public final void reportEvent(String sceneAdId, String sdkType, String adType, int cpm, int eventType, SceneAdRequest sceneAdRequest, Map<String,Object> customParams, Map<String,Object> extraParams){
        // Stays empty unless the switch below maps eventType to a name, and an empty name means no
        // upload.
        String eventName = "";
        JSONObject jsonParams = new JSONObject();
        int adConfigId = -1;
        try {
            // Integer.parseInt also throws on null, so a null id is reported as -1 as well.
            adConfigId = Integer.parseInt(sceneAdId);
        }catch (Exception e){
            // 非数字时保持-1
        }
        try {
            jsonParams.put(StringDecoder.decode(""), adConfigId);
            jsonParams.put(StringDecoder.decode(""), sdkType);
            jsonParams.put(StringDecoder.decode(""), eventType);
            jsonParams.put(StringDecoder.decode(""), adType);
            // cpm is reported as text only when positive: 120 becomes "120", while 0 or a negative
            // value becomes an empty string.
            jsonParams.put(StringDecoder.decode(""), cpm > 0 ? String.valueOf(cpm) : "");
            // This field takes one of two fixed values, depending on whether sdkType equals a
            // fixed constant.
            jsonParams.put(StringDecoder.decode(""), TextUtils.equals(sdkType,StringDecoder.decode(""))?StringDecoder.decode(""):StringDecoder.decode(""));
            if(sceneAdRequest != null) {
                jsonParams.put(StringDecoder.decode(""), sceneAdRequest.getActivityEntrance());
                jsonParams.put(StringDecoder.decode(""), sceneAdRequest.getActivitySource());
            }
            if(customParams != null){
                // Custom entries are put after the fixed fields, so a custom key with the same
                // name overwrites the fixed value, and a null value removes that key.
                for(Map.Entry<String, Object> param: customParams.entrySet()){
                    jsonParams.put(param.getKey(), param.getValue());
                }
            }
            // A caller-supplied map is written into directly, so it keeps the city entry after
            // this call.
            if(extraParams == null){
                extraParams = new HashMap<>();
            }
            IUserService iUserService = ModuleService.getService(IUserService.class);
            WxUserLoginResult wxUserInfo = iUserService.getWxUserInfo();
            String city = null;
            // City stays null when the user service has no login info.
            if(wxUserInfo != null){
                city = wxUserInfo.getCurrentCity();
            }
            extraParams.put(StringDecoder.decode(""), city);
            JSONObject jsonObjectExtraParams = new JSONObject(extraParams);
            jsonParams.put(StringDecoder.decode(""), jsonObjectExtraParams);
            ISdkConfigService sdkConfigService = ModuleService.getService(ISdkConfigService.class);
            int adShowTimes = sdkConfigService.getAdShowTimes(appContext);
            // The show and click counters from the SDK config service are added only when
            // positive, so a zero count leaves the key absent.
            if(adShowTimes > 0){
                jsonParams.put(StringDecoder.decode(""), adShowTimes);
            }
            int adClickTimes = sdkConfigService.getAdClickTimes(appContext);
            if(adClickTimes > 0){
                jsonParams.put(StringDecoder.decode(""), adClickTimes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 安装事件(2)没有对应的事件名，不上报
        switch (eventType){
            case 0:
                eventName = StringDecoder.decode("");
                break;
            case 1:
                eventName = StringDecoder.decode("");
                break;
            case 3:
                eventName = StringDecoder.decode("");
                break;
            case 4:
                eventName = StringDecoder.decode("");
                break;
            case 5:
                eventName = StringDecoder.decode("");
                break;
        }
        if(!TextUtils.isEmpty(eventName)) {
            // The extras object nested earlier is lifted to the top level: the nested key is
            // removed and each extra entry is copied up, overwriting any top-level field with the
            // same key.
            JSONObject extraParamsJson = jsonParams.optJSONObject(StringDecoder.decode(""));
            if(extraParamsJson != null){
                jsonParams.remove(StringDecoder.decode(""));
                try {
                    Iterator<String> keyIterator = extraParamsJson.keys();
                    while (keyIterator.hasNext()){
                        String key = keyIterator.next();
                        jsonParams.put(key, extraParamsJson.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The upload goes through the statistics implementation that ThirdPartyFactory
            // returns, and is given the application context.
            ThirdPartyFactory.getStatistics().execUpload(appContext, eventName, jsonParams);
        }
    }


    public void adErrorStat(int errorCode, String sceneId, String sdkType, String adType, String reason) {
        Response.Listener<JSONObject> responseListener = response -> LogUtils.logd(null, StringDecoder.decode(""));
        Response.ErrorListener errorListener = (VolleyError error) -> LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
    }
}
