/*
 * Collects app, page, click, widget, mini-game and ad events, builds a JSONObject for each and
 * sends most of them through doStatistics to the StatUploader built from the application context.
 * The shared instance comes from getIns. While the ad service reports Android ID as disabled,
 * doStatistics holds events in pendingStats, and disableAndroidId(false) replays them in order and
 * flushes StatCacheManager. Ad click, show, video and error events go to AdStatisticController,
 * the launch event goes to the ad service's trackEvent, and page shows are also passed to the
 * third-party statistics uploader. Two methods build ad reports for outside channels: one through
 * the UROI event builder and reporter, one as a URL request.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UroiAdEvent;
import unnamed.StringDecoder;
import unnamed.UroiReporter;

public class StatisticsManager {

    /**
     * Assigned once inside getIns; volatile so that the double-checked lock there hands other
     * threads a fully built object.
     */
    public static volatile StatisticsManager instance;

    public Context context;
    public StatisticsManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an Activity; the uploader gets the same context.
        this.context = context.getApplicationContext();
        sender = new StatUploader(this.context);
    }

    public StatUploader sender;
    /**
     * Parses launchParam, gets or creates one nested object and writes currentPage and launchPage
     * into it under two decoded keys. An existing nested object is changed in place, so its other
     * keys stay and same-named keys are overwritten; a non-object value under that key is
     * replaced. Any failure, such as unparsable JSON, returns launchParam unchanged.
     */
    public static String addEnterFromToLaunchParam(String launchParam, String currentPage,String launchPage){
        try {
            JSONObject jsonObject = new JSONObject(launchParam);
            JSONObject ext = jsonObject.optJSONObject(StringDecoder.decode(""));
            if(ext == null){
                ext = new JSONObject();
                jsonObject.put(StringDecoder.decode(""),ext);
            }
            ext.put(StringDecoder.decode(""),currentPage);
            ext.put(StringDecoder.decode(""),launchPage);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return launchParam;
        }
    }

    /**
     * One-shot source page: recordPageEnterFrom sets it, and the next doPageShowStatistics(page)
     * attaches it and clears it.
     */
    public static volatile String pageEnterFrom;

    /**
     * Only the first call's context is used; on later calls the context argument is ignored.
     */
    public static StatisticsManager getIns(Context context){
        if(instance == null){
            synchronized (StatisticsManager.class){
                if(instance == null){
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    public void init(){
        StatCacheManager.getInstance(context).setEventFilter(new StatCacheCallback(null));
    }

    public static void recordPageEnterFrom(String pageName){
        StatisticsManager.pageEnterFrom = pageName;
    }

    /**
     * Central route for most events. While Android ID is disabled the event and its payload, which
     * may be null, are queued in memory instead of sent.
     */
    public void doStatistics( String event,  JSONObject jsonObject){
        if(ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            if(pendingStats==null){
                pendingStats = new ArrayList<>();
            }
            pendingStats.add(new PendingStatistic(event, jsonObject));
        }else {
            sender.sendStatistics(event, jsonObject);
        }
    }

    /**
     * A null map becomes a null payload. If the JSONObject constructor rejects the map, for
     * example because of a null key, the event is dropped after the stack trace is printed.
     */
    public void doStatistics(String event,  Map<?,?> paramsMap){
        try {
            doStatistics(event, paramsMap == null ? null : new JSONObject(paramsMap));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void doAppStartStatistics(){
        // App-start event with no payload; it is queued like any other while Android ID is
        // disabled.
        doStatistics(StringDecoder.decode(""), (JSONObject) null);
    }

    public void doAdLoadErrorStatistic(int error_code, String ad_from, String ad_source,String msg) {
        try {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put(StringDecoder.decode(""), error_code);
            paramsObj.put(StringDecoder.decode(""), ad_from);
            paramsObj.put(StringDecoder.decode(""), ad_source);
            // The message field is added only when it is non-empty; the other three fields are
            // always written.
            if (!TextUtils.isEmpty(msg)) {
                paramsObj.put(StringDecoder.decode(""), msg);
            }
            doStatistics(StringDecoder.decode(""), paramsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The overloads with a second map pass it on to AdStatisticController as well; the others use
     * its shorter signature.
     */
    public void doAdClickStatistics(SceneAdRequest request, String page, String bannerId, int adStyle, @Nullable Map<String,Object> params, Map<String,Object> params2){
        AdStatisticController.getInstance(context).adClicked(request,page,bannerId,adStyle,params,params2);
    }
    public void doAdShowStatistics(SceneAdRequest request, String page, String bannerId, int adStyle, @Nullable Map<String,Object> params, Map<String,Object> params2){
        AdStatisticController.getInstance(context).adShowed(request,page,bannerId,adStyle,params,params2);
    }
    public void doAdClickStatistics(SceneAdRequest request,String page, String bannerId, int adStyle, @Nullable Map<String,Object> params){
        AdStatisticController.getInstance(context).adClicked(request,page,bannerId,adStyle,params);
    }
    public void doAdShowStatistics(SceneAdRequest request, String page, String bannerId, int adStyle, @Nullable Map<String,Object> params){
        AdStatisticController.getInstance(context).adShowed(request,page,bannerId,adStyle,params);
    }
    public void doAdVideoStatistics(String productId, String from, String bannerId, int adStyle, @Nullable Map<String,Object> param){
        AdStatisticController.getInstance(context).adVideo(productId,from,bannerId,adStyle,param);
    }
    public void doAdErrorStat(int error_code, String ad_from, String ad_source, String msg, String detailMsg){
        AdStatisticController.getInstance(context).adErrorStat(error_code,ad_from,ad_source,msg,detailMsg);
    }

    /**
     * request must be non-null, because its getters are called outside any null check and only
     * JSONException is caught.
     */
    public void doAdRequestStatistic(int type,SceneAdRequest request, String adFrom, String adSource, long cost, Map<String,Object> ecpm) {
        try {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put(StringDecoder.decode(""), type);
            paramsObj.put(StringDecoder.decode(""), request.getAdProductId());
            paramsObj.put(StringDecoder.decode(""), adFrom);
            paramsObj.put(StringDecoder.decode(""), adSource);
            paramsObj.put(StringDecoder.decode(""),request.getActivityEntrance());
            paramsObj.put(StringDecoder.decode(""),request.getActivitySource());
            WxUserLoginResult result = ModuleService.getService(IUserService.class).getWxUserInfo();
            String location = null;
            if(result!=null){
                location = result.getCurrentCity();
            }
            // Putting a null value removes the key in org.json, so no location field is written
            // when there is no WeChat user info or no city.
            paramsObj.put(StringDecoder.decode(""),location);
            // Cost is written only when it is positive, so zero or negative means "not measured".
            if(cost>0){
                paramsObj.put(StringDecoder.decode(""),cost);
            }
            if(ecpm!=null){
                // The ecpm entries are copied last, so a key matching an earlier field overwrites
                // it.
                for (Map.Entry<String,Object> item : ecpm.entrySet()){
                    paramsObj.put(item.getKey(),item.getValue());
                }
            }
            doStatistics(StringDecoder.decode(""), paramsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until the first deferred event; cleared after each replay. It has no size limit.
     */
    public List<PendingStatistic> pendingStats;
    /**
     * Inner record of one deferred event: the event name and the payload as it was passed in.
     */
    public class PendingStatistic{
        public PendingStatistic(String eventName,JSONObject data){
            this.eventName = eventName;this.data = data;
        }
        public String eventName;
        public JSONObject data;
    }

    public void disableAndroidId(boolean disabled){
        // The flag is updated before the replay so that each replayed doStatistics call takes the
        // send path and does not queue the event again.
        ModuleService.getService(IModuleSceneAdService.class).setDisableAndroidId(disabled);
        if(!disabled){
            if(pendingStats!=null){
                for(PendingStatistic stat : pendingStats){
                    doStatistics(stat.eventName,stat.data);
                }
                pendingStats.clear();
            }
            // Flushed only when re-enabling; disabling just sets the flag.
            StatCacheManager.getInstance(context).flush();
        }
    }
    public void doClickStatistics(String page,String key,String value){
        // Without a key nothing is recorded; the value and the page are optional and are added
        // only when non-empty.
        if(TextUtils.isEmpty(key)) return;
        try {
           JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), key);
            if (!TextUtils.isEmpty(value)) {
                params.put(StringDecoder.decode(""), value);
            }
            if(!TextUtils.isEmpty(page)){
                params.put(StringDecoder.decode(""),page);
            }
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPageShowStatistics(String page){
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), page);
            // Example: recordPageEnterFrom("A"), then show("B") carries A, and a following
            // show("C") carries no source because the field was cleared.
            if(!TextUtils.isEmpty(pageEnterFrom)){
                params.put(StringDecoder.decode(""),pageEnterFrom);
                pageEnterFrom = null;
            }
            doStatistics(StringDecoder.decode(""), params);
            // The same params object goes to the third-party uploader under its own decoded event
            // name.
            ThirdPartyFactory.getStatistics().execUpload(context,StringDecoder.decode(""),params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPageHideStatistics(String page,long timeConsume){
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), page);
            params.put(StringDecoder.decode(""),timeConsume);
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the enterFrom passed in and neither reads nor clears the static pageEnterFrom.
     */
    public void doPageShowStatistics(String page,String enterFrom){
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), page);
            if(!TextUtils.isEmpty(enterFrom)){
                params.put(StringDecoder.decode(""),enterFrom);
            }
            doStatistics(StringDecoder.decode(""), params);
            ThirdPartyFactory.getStatistics().execUpload(context,StringDecoder.decode(""),params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void doPopWindowName(String page){
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), page);
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void doLaunchStatistics(){
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes straight to the ad service's trackEvent, skipping doStatistics, so it is never
        // queued while Android ID is disabled.
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(StringDecoder.decode(""),params);
    }
    public void doWidgetEvent(String type,String operate){
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), type);
            params.put(StringDecoder.decode(""), operate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so a failed put still sends the partly filled params.
        doStatistics(StringDecoder.decode(""), params);
    }

    /**
     * When params is given, the caller's object gets the game name added to it.
     */
    public void doPlayMiniGameEven(String gameName, JSONObject params){

        try {
            if(params==null){
                params = new JSONObject();
            }
            params.put(StringDecoder.decode(""), gameName);
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as doPlayMiniGameEven but stores the event string; the caller's params object is
     * changed too.
     */
    public void doMiniGameEven(String event, JSONObject params){
        try {
            if(params==null){
                params = new JSONObject();
            }
            params.put(StringDecoder.decode(""), event);
            doStatistics(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void doRequestAdConfigStatistic(String url) {
        try {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put(StringDecoder.decode(""), url);
            doStatistics(StringDecoder.decode(""), paramsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadPackages(){
    }
    public void uploadActivityShow(String activityName, String activityId){
        //埋点
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), activityName);
            params.put(StringDecoder.decode(""), activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent before the tracker is touched; a failed put still sends the partial params.
        doStatistics(StringDecoder.decode(""),params);
        // The tracker is created lazily on first use, and each shown id is recorded in it.
        if (ActivityShowTracker.instance == null) {
            ActivityShowTracker.instance = new ActivityShowTracker();
        }
        ActivityShowTracker.instance.activityIds.add(activityId);
        ActivityShowTracker tracker = ActivityShowTracker.instance;
        Context appContext = BaseApplicationProxy.getContext();
        //活动id为空或未登记时输出警告
        if (TextUtils.isEmpty(activityId) || !tracker.activityIds.contains(activityId)) {
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, activityId));
        }
    }

    /**
     * Returns without reporting when the ad service says the UROI SDK is not initialised.
     */
    public void uploadStatisticsToCSJ(String from,@NonNull String productInfoId, @NonNull UROIAdEnum.Operate operate, @NonNull String ADN, @Nullable Double ecpm,@Nullable String rit){
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        if(!service.hasCsjUroiSdkInit()){
            return;
        }
        UroiAdEvent.Builder builder = new UroiAdEvent.Builder();
        builder.productId(productInfoId).operate(operate);
        // Compares ADN with three decoded names in order; any other value, null included, maps to
        // ADN.other.
        if(StringDecoder.decode("").equals(ADN)){
            builder.adn(UROIAdEnum.ADN.bytedance_pangle);
        }else if(StringDecoder.decode("").equals(ADN)){
            builder.adn(UROIAdEnum.ADN.gdt);
        }else if(StringDecoder.decode("").equals(ADN)){
            builder.adn(UROIAdEnum.ADN.baidu);
        }else{
            builder.adn(UROIAdEnum.ADN.other);
        }
        builder.show(operate==UROIAdEnum.Operate.ad_show);
        builder.from(from).sdkVersion(String.valueOf(service.getSDKVersionCode()));
        if(!TextUtils.isEmpty(rit)){
            // Only an MD5 hash of rit is sent, and only when rit is non-empty.
            builder.ritMd5(Md5Utils.MD5Encode(rit));
        }
        // Price data is set only for click and show operations: a null or zero ecpm is reported as
        // unknown price, and any other value as a waterfall target with the ecpm as a string.
        if(operate==UROIAdEnum.Operate.ad_click || operate==UROIAdEnum.Operate.ad_show){
            if(ecpm==null || ecpm==0D){
                builder.unionType(UROIAdEnum.UnionType.unknown_price);
            }else{
                builder.unionType(UROIAdEnum.UnionType.waterfall_target);
                builder.ecpm(String.valueOf(ecpm));
            }
        }
        UroiReporter.report(builder.build());
    }

    //广告展示上报（快手）
    public void uploadAdShowStatisticsToKuaiShou(String request_id, long showTime){
        // A missing request id or a non-positive show time is logged and skipped.
        if(TextUtils.isEmpty(request_id) || showTime<=0){
            LogUtils.logw(null,StringDecoder.decode(""));
            return;
        }
        //展示时间与当前时间不是一年中的同一天时不上报
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(showTime);
        Calendar cal2 = Calendar.getInstance();
        // Only DAY_OF_YEAR is compared, both in the default time zone; for example a show at 23:59
        // yesterday checked at 00:01 today gives different days and is dropped.
        if(cal1.get(Calendar.DAY_OF_YEAR)!=cal2.get(Calendar.DAY_OF_YEAR)){
            LogUtils.logw(null,StringDecoder.decode(""));
            return;
        }
        // request_id is treated as a URL: two query parameters are appended, one of them the
        // current time in milliseconds, and the result is requested through the uploader.
        Uri.Builder uriBuilder = Uri.parse(request_id).buildUpon();
        uriBuilder.appendQueryParameter(StringDecoder.decode(""),StringDecoder.decode(""));
        uriBuilder.appendQueryParameter(StringDecoder.decode(""),String.valueOf(System.currentTimeMillis()));
        request_id = uriBuilder.build().toString();
        LogUtils.logi(null,StringDecoder.decode("")+request_id);
        sender.requestUrl(request_id);
    }
}
