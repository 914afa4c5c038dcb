/*
 * Builds JSON event payloads for ad requests, fills, impressions, clicks, closes, rewards,
 * strategy configuration and errors, and hands them to StatisticsUploader. Each public static
 * report method collects fields from a StatisticsAdBean or AdInfoBean into a fresh JSONObject,
 * usually through fillAdDetails, which starts with fillBaseInfo. It then merges the bean's own
 * event data with fillEventData and passes the object to upload or report on the lazily created
 * singleton. Both of those instance methods wrap the fields in buildPayload, which adds the
 * device-wide commonParams computed once in the constructor, plus channel, city and a timestamp.
 * upload also forwards two specific scenes to the third-party statistics component, while report
 * never does.
 */
package com.telmeno.core;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.adcore.ad.controller.StatisticsUploader;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.ad.statistics.bean.AdInfoBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsEventBean;
import com.telmeno.core.adcore.core.CoreContext;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.net.NetUtil;
import com.telmeno.core.sensorsdata.StatisticsDataAUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;
import unnamed.ChannelUtil;

public class AdStatisticsReporter {

    /**
     * Device and app fields computed once by buildCommonParams when the singleton is built. The
     * map is unmodifiable. buildPayload copies it into each payload, so per-event fields written
     * later never reach this shared map.
     */
    private final Map<String, Object> commonParams;
    /**
     * Tag used by the debug logs in buildPayload and reportSourceRequest. It is public, static and
     * not final, so any code may reassign it, and every later log line uses the new value.
     */
    public static String logTag;

    /**
     * Error codes that isIgnoredCode matches for source-request failures, each mapped to the
     * message text that must come with the code. The static block fills it once and nothing else
     * in this class writes to it.
     */
    private static final Map<Integer, String> errorCodeMessages = new HashMap<Integer, String>();
    static {
        //忽略上报前异常日志
        errorCodeMessages.put(310001, StringDecoder.decode("") );
        errorCodeMessages.put(40021, StringDecoder.decode("") );
        errorCodeMessages.put(40006, StringDecoder.decode("") );
        errorCodeMessages.put(40004, StringDecoder.decode("") );
        errorCodeMessages.put(40003, StringDecoder.decode("") );
        errorCodeMessages.put(20001, StringDecoder.decode("") );
        errorCodeMessages.put(6000, StringDecoder.decode("") );
        errorCodeMessages.put(5004, StringDecoder.decode("") );
        // Code 200 is stored with a literal empty message. isIgnoredCode returns true on an empty
        // stored message before looking at msg, so for 200 any message, even null, counts as
        // matched.
        errorCodeMessages.put(200, "" );

    }

    /**
     * Private, so the only instance is the one InstanceHolder builds. Building commonParams here
     * means the package-info and display queries run once, on the first report call that reaches
     * getInstance.
     */
    private AdStatisticsReporter() {
        commonParams = buildCommonParams();
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so constructs the instance, only when
     * getInstance first reads the field. Class initialization runs once even when several threads
     * reach it together.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter instance = new AdStatisticsReporter();
    }

    private static AdStatisticsReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns a new object each call. The JSONObject map constructor copies the commonParams
     * entries, so the puts below change only this event. A JSONException goes to the caller;
     * upload and report both swallow it, so nothing is sent for that event.
     */
    private JSONObject buildPayload(String scene, JSONObject params) throws JSONException {
        JSONObject evt = new JSONObject(commonParams);
        String channel = ChannelUtil.getChannel(CoreContext.getContext());
        evt.put(StringDecoder.decode(""), channel);

        //city
        IUserService userService = ModuleService.getService(IUserService.class);
        // A missing user-service module and a logged-out user both give a null city. org.json put
        // with a null value removes the key, so the payload then has no city key rather than a
        // null one.
        WxUserLoginResult user = userService != null ? userService.getWxUserInfo() : null;
        String city = user != null ? user.getCurrentCity() : null;
        evt.put(StringDecoder.decode(""), city);
        
  
        // Timestamp.toString gives the JDBC text form: date, time and fractional seconds, with
        // trailing zero digits trimmed. The value reflects when the payload was built, not when
        // the event happened.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        evt.put(StringDecoder.decode(""), now.toString());
        // The caller's params and evt both go to the shared merge helper. evt, not params, is what
        // this method returns and what gets uploaded, so only what ends up in evt is sent.
        StatisticsDataAUtils.mergeJson(params, evt);
        // The flag is true only when the channel exactly equals one decoded value. The channel is
        // then written again under a second key, next to a constant true flag.
        boolean forSensorsAnalyticsSDK = channel.equals(StringDecoder.decode(""));
        evt.put(StringDecoder.decode(""), forSensorsAnalyticsSDK);
        evt.put(StringDecoder.decode(""), channel);
        evt.put(StringDecoder.decode(""), true);
        // Debug-only logging. When the scene starts with one decoded prefix, only the caller's
        // fields are logged under the scene name. For any other scene, the whole merged payload is
        // logged.
        if (CoreContext.isDebug()) {
            JSONObject data = new JSONObject();
            if (scene.startsWith(StringDecoder.decode(""))){
                data.put(scene, params);
            }else {
                data.put(scene, evt);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(data.toString())  );
        }
        return evt;
    }


    /**
     * 广告请求
     */
    public static void reportAdRequest(StatisticsAdBean adBean) {
        // A null bean is dropped silently. Otherwise the shared ad details, request start and
        // finish times and request duration are written, and the bean's event data is merged last.
        // A JSONException stops the remaining puts and skips the upload; it only prints a stack
        // trace.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as reportAdRequest, with two differences. It adds the unit request count and type,
     * and it writes the reward duration in place of the request duration. It also uses its own
     * scene.
     */
    public static void reportRewardAdRequest(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRewardTake());
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the sibling methods, a null bean logs a warning before returning, and each call logs
     * the placement id at debug level. The code is stored as its decimal string: 40003 becomes
     * "40003".
     */
    public static void reportAdRequestCode(StatisticsAdBean adBean, int code) {
        if (adBean == null) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") );
            return;
        }
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + adBean.getPlacementId() + StringDecoder.decode(""));
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            result.put(StringDecoder.decode(""), String.valueOf(code));
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as reportAdRequestCode, but the code is stored as an int rather than a string,
     * and null beans are dropped without any log.
     */
    public static void reportAdRequestWithCode(StatisticsAdBean adBean, int code) {
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            result.put(StringDecoder.decode(""), code);
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void reportAdInfo(AdInfoBean adInfoBean) {

        // There is no null check: a null adInfoBean throws NullPointerException inside fillAdInfo,
        // and the JSONException catch does not handle that. The call to report sits outside the
        // try, so after a JSONException the fields already written are still sent, with no
        // third-party forwarding.
        JSONObject result = new JSONObject();
        try {
            fillAdInfo(adInfoBean, result);
            result.put(StringDecoder.decode(""), adInfoBean.getEventCode());
            result.put(StringDecoder.decode(""), adInfoBean.getEventMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().report(StringDecoder.decode(""), result);
    }

    public static void reportAdInfoDetail(AdInfoBean adInfoBean) {
        // Adds bid type, request type and order, load mode, ecpm text and level, and cache
        // position fields to what fillAdInfo writes. Null handling and failure handling are the
        // same as in reportAdInfo.
        JSONObject result = new JSONObject();
        try {
            fillAdInfo(adInfoBean, result);
            result.put(StringDecoder.decode(""), adInfoBean.getBidType());
            result.put(StringDecoder.decode(""), adInfoBean.getRequestType());
            result.put(StringDecoder.decode(""), adInfoBean.getRequestOrder());
            result.put(StringDecoder.decode(""), adInfoBean.getLoadMode());
            long loadTake = adInfoBean.getLoadTake();
            // Load time is written only when positive. A value of 0 leaves the key out rather than
            // reporting zero.
            if (loadTake > 0) {
                result.put(StringDecoder.decode(""), loadTake);
            }
            result.put(StringDecoder.decode(""), adInfoBean.getEcpmStr());
            result.put(StringDecoder.decode(""), adInfoBean.getEcpmLevel());
            int cacheIndex = adInfoBean.getCacheIndex();
            // 无效的序号用默认值代替
            Object cacheIndexValue = cacheIndex >= 0 ? (Object) cacheIndex : StringDecoder.decode("");
            result.put(StringDecoder.decode(""), cacheIndexValue);
            int cacheCount = adInfoBean.getCacheCount();
            // Any count of zero or below becomes -1: both 0 and -5 are written as -1, while 4
            // stays 4.
            result.put(StringDecoder.decode(""), cacheCount > 0 ? cacheCount : -1);
            // The debug lines print load time, ecpm text and level, and the raw cacheIndex and
            // cacheCount, taken before the substitutions above, between two marker lines.
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""),
                    StringDecoder.decode("") + loadTake + StringDecoder.decode("") + StringDecoder.decode("")
                    + StringDecoder.decode("") + adInfoBean.getEcpmStr() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + adInfoBean.getEcpmLevel()
                    + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + cacheIndex + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode("") + cacheCount + StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().report(StringDecoder.decode(""), result);
    }

    private static void fillAdInfo(AdInfoBean adInfoBean, JSONObject result) throws JSONException {
        // Writes the fields both AdInfoBean reports share and throws JSONException to the caller.
        // Getters that return null leave their keys out, because org.json put removes a key when
        // given a null value.
        String unitId = adInfoBean.getUnitId();
        result.put(StringDecoder.decode(""), unitId);
        String adSourceId = adInfoBean.getAdSourceId();
        result.put(StringDecoder.decode(""), adSourceId);

        String ssId = adInfoBean.getSsId();
        result.put(StringDecoder.decode(""), ssId);
        String adPlacementId = adInfoBean.getAdPlacementId();
        result.put(StringDecoder.decode(""), adPlacementId);

        int adType = adInfoBean.getAdType();
        result.put(StringDecoder.decode(""), adType);

        String adSpec = adInfoBean.getAdSpec();
        result.put(StringDecoder.decode(""), adSpec);
        // Decides which unit and placement pair fills the two shared keys. With no virtual unit id
        // (null or empty), the real unit id and placement id are used. Otherwise the virtual unit
        // id and virtual placement id are used, and a null virtual placement id leaves that key
        // out.
        if (TextUtils.isEmpty(adInfoBean.getVirtualUnitId())) {
            result.put(StringDecoder.decode(""), adInfoBean.getUnitId());
            result.put(StringDecoder.decode(""), adInfoBean.getAdPlacementId());
        } else {
            result.put(StringDecoder.decode(""), adInfoBean.getVirtualUnitId());
            result.put(StringDecoder.decode(""), adInfoBean.getVirtualPlacementId());
        }

        String adPositionName = adInfoBean.getAdPositionName();
        result.put(StringDecoder.decode(""), adPositionName);

        String adSpecName = adInfoBean.getAdSpecName();
        result.put(StringDecoder.decode(""), adSpecName);
        String adStyle = adInfoBean.getAdStyle();
        result.put(StringDecoder.decode(""), adStyle);

        int priority = adInfoBean.getPriority();
        result.put(StringDecoder.decode(""), priority);
        // org.json put of a double throws JSONException for NaN or infinite values. That stops the
        // remaining puts here, and the caller catches and prints it.
        double eCPM = adInfoBean.getEcpm();
        result.put(StringDecoder.decode(""), eCPM);
        double ecpmPrecision = adInfoBean.getEcpmPrecision();
        result.put(StringDecoder.decode(""), ecpmPrecision);
    }


    public static void reportAdClickDetail(StatisticsAdBean adBean) {
        // Click event: unit request count and type, timing, click duration and the install flag
        // are always written. The ad-pool position id and the click-same flag are written only
        // when non-null, so they are absent rather than null when unset.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            if (adBean.getAdpoolAdposId() != null){
                result.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            result.put(StringDecoder.decode(""), adBean.getAdClickTake());
            result.put(StringDecoder.decode(""), adBean.isInstall());
            if (adBean.getIsCilckSame() != null) {
                result.put(StringDecoder.decode(""), adBean.getIsCilckSame());
            }
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告上报
     */
    public static void reportAdCloseDetail(StatisticsAdBean adBean) {
        // Close event: uses the close duration and adds the click-same flag only when non-null.
        // Unlike the click event, it writes no install flag and no ad-pool position id.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdCloseTake());
            if (adBean.getIsCilckSame() != null) {
                result.put(StringDecoder.decode(""), adBean.getIsCilckSame());
            }
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportAdClickInstall(StatisticsAdBean adBean) {

        // Same fields as reportAdClickDetail except the click-same flag, sent under its own scene.
        // A null bean is dropped silently.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            if (adBean.getAdpoolAdposId() != null){
                result.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            result.put(StringDecoder.decode(""), adBean.getAdClickTake());
            result.put(StringDecoder.decode(""), adBean.isInstall());
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告上报
     */
    public static void reportAdRewardDetail(StatisticsAdBean adBean) {
        // Reward event: writes the reward duration, and the show-with-view flag only when
        // non-null. Failure handling is the same as in the other detail reports.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRewardTake());
            if (adBean.getIsShowWithView() != null) {
                result.put(StringDecoder.decode(""), adBean.getIsShowWithView());
            }
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 风控上报
     */
    public static void reportStrategyConfig(StatisticsAdBean adBean) {
        // No null guard. fillBaseInfo catches only JSONException, so a null bean throws
        // NullPointerException out of this method. fillEventData and upload run after the try, so
        // a JSONException partway through still uploads the fields written before it.
        JSONObject result = new JSONObject();
        try {
            fillBaseInfo(adBean, result);

            result.put(StringDecoder.decode(""), adBean.getStgType());
            result.put(StringDecoder.decode(""), adBean.getStgId());
            result.put(StringDecoder.decode(""), adBean.getStgName());
            result.put(StringDecoder.decode(""), adBean.getCrowdId());
            result.put(StringDecoder.decode(""), adBean.getAdModule());
            result.put(StringDecoder.decode(""), adBean.getAdModuleName());
            result.put(StringDecoder.decode(""), adBean.getConfigResultCode());
            result.put(StringDecoder.decode(""), adBean.getConfigResultMessage());

            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            result.put(StringDecoder.decode(""), adBean.getSessionId());
            // Limit strategy, ad-id and platform lists are appended only when non-empty, as set
            // earlier by applyPositionLimits.
            fillLimits(result, adBean);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillEventData(result, adBean);
        getInstance().upload(StringDecoder.decode(""), result);
    }

    /**
     * The body is empty: calling this method has no effect and sends nothing.
     */
    public static void reportNoop(StatisticsAdBean adBean) {

    }

    /**
     * 将广告位配置中的风控限制写入统计数据
     */
    public static void applyPositionLimits(StatisticsAdBean adBean, PositionConfigBean adPosConfigFromMem) {
        // Changes the bean only; nothing is reported here. A non-empty limit strategy is copied
        // and sets limitType to 7. Otherwise limitType is reset to 0 and the bean's existing limit
        // strategy is left as it was. reportAdPlacementDetail and fillLimits later read these
        // fields.
        if (!TextUtils.isEmpty(adPosConfigFromMem.getLimitStg())) {
            String reason = StringDecoder.decode("") + adPosConfigFromMem.getLimitStg();
            LogUtils.logi(StringDecoder.decode(""), reason);
            adBean.setLimitStg(adPosConfigFromMem.getLimitStg());
            adBean.setLimitType(7);
        } else {
            adBean.setLimitType(0);
        }
        // The ad-id and platform lists are copied only when non-empty, so a null or empty list in
        // the config leaves the bean's previous list in place. The lists are serialized for
        // logging only in debug builds.
        if (adPosConfigFromMem.getLimitAdId() != null && adPosConfigFromMem.getLimitAdId().size() > 0) {
            if(CoreContext.isDebug()){
                String reason = StringDecoder.decode("") + JSON.toJSONString(adPosConfigFromMem.getLimitAdId());
                LogUtils.logi(StringDecoder.decode(""), reason);
            }
            adBean.setLimitAdId(adPosConfigFromMem.getLimitAdId());
        }
        if (adPosConfigFromMem.getLimitPlatform() != null && adPosConfigFromMem.getLimitPlatform().size() > 0) {
            if(CoreContext.isDebug()) {
                String reason = StringDecoder.decode("") + JSON.toJSONString(adPosConfigFromMem.getLimitPlatform());
                LogUtils.logi(StringDecoder.decode(""), reason);
            }
            adBean.setLimitPlatform(adPosConfigFromMem.getLimitPlatform());
        }
    }

    public static void reportAdPosRequest(StatisticsAdBean adBean) {
        // Position-level event with only four fields and no fillBaseInfo. The config and strategy
        // versions are read at send time. A null bean throws NullPointerException at getAdPosId,
        // and a JSONException still uploads the partial object.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), adBean.getAdPosId());
            result.put(StringDecoder.decode(""), adBean.getSessionId());
            String configVersion = AdConfigManager.getInstance().getConfigVersion();
            result.put(StringDecoder.decode(""), configVersion);
            String strategyVersion = CoreContext.getParams().getStrategyVersion();
            result.put(StringDecoder.decode(""), strategyVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillEventData(result, adBean);
        getInstance().upload(StringDecoder.decode(""), result);
    }

    /**
     * 广告子源请求上报
     */
    public static void reportSourceRequest(StatisticsAdBean adBean, int errorCode, String msg) {
        // A null bean is dropped. When the bean's source-request upload switch is off, nothing is
        // sent; debug builds instead log the same fields that the upload path would build, under a
        // label, and then return.
        if (adBean == null) {
            return;
        }
        if (!adBean.isSourceRequestUpload()) {
            //debug环境 单独打印log
            if(CoreContext.isDebug()){
                try {
                    JSONObject result = new JSONObject();
                    fillAdDetails(adBean, result);
                    result.put(StringDecoder.decode(""), errorCode);
                    result.put(StringDecoder.decode(""), msg);
                    result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
                    result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
                    result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
                    if(adBean.getS2SRequestPriceTake()>0){
                        result.put(StringDecoder.decode(""), adBean.getS2SRequestPriceTake());
                    }
                    if(adBean.getS2SRequestMaterialTake()>0){
                        result.put(StringDecoder.decode(""), adBean.getS2SRequestMaterialTake());
                    }
                    JSONObject log = new JSONObject();
                    log.put(StringDecoder.decode(""), StringDecoder.decode("") );
                    log.put(StringDecoder.decode(""), result);
                    LogUtils.logd(logTag, JsonUtils.formatJson(log.toString()) );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Only beans whose strategy type equals one decoded value pass through the priority and
        // error-code check below. Any other strategy type goes straight to the upload. getStgType
        // must not be null here, or equals throws NullPointerException.
        if (adBean.getStgType().equals(StringDecoder.decode(""))) {
            String priority = adBean.getPriority();
            // For any priority other than one decoded value, isIgnoredCode decides. A code and
            // message pair it matches falls through to the upload. Any other pair is only logged
            // in debug builds, and the method then returns without sending. For that decoded
            // priority itself, an info line is logged and the event is uploaded.
            if (!StringDecoder.decode("").equals(priority)) {
                //判断是否需要忽略异常code
                if (!isIgnoredCode(errorCode, msg)) {
                    if(CoreContext.isDebug()){
                        try {
                            JSONObject result = new JSONObject();
                            fillAdDetails(adBean, result);
                            result.put(StringDecoder.decode(""), errorCode);
                            result.put(StringDecoder.decode(""), msg);
                            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
                            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
                            result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
                            // The S2S price and material durations are written only when positive,
                            // so 0 means the key is absent. The same rule appears in every branch
                            // of this method.
                            if(adBean.getS2SRequestPriceTake()>0){
                                result.put(StringDecoder.decode(""), adBean.getS2SRequestPriceTake());
                            }
                            if(adBean.getS2SRequestMaterialTake()>0){
                                result.put(StringDecoder.decode(""), adBean.getS2SRequestMaterialTake());
                            }
                            JSONObject log = new JSONObject();
                            log.put(StringDecoder.decode(""), StringDecoder.decode("") );
                            log.put(StringDecoder.decode(""), result);
                            LogUtils.logd(logTag, JsonUtils.formatJson(log.toString()) );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

            } else {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }
        // Upload path: the same fields as the debug logs above, plus the bean's event data merged
        // last. A JSONException prints a stack trace and skips the upload.
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), errorCode);
            result.put(StringDecoder.decode(""), msg);
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            result.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            if(adBean.getS2SRequestPriceTake()>0){
                result.put(StringDecoder.decode(""), adBean.getS2SRequestPriceTake());
            }
            if(adBean.getS2SRequestMaterialTake()>0){
                result.put(StringDecoder.decode(""), adBean.getS2SRequestMaterialTake());
            }
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isIgnoredCode(int errorCode, String msg) {
        // Codes not in the map never match. When the stored message is empty, any msg matches.
        // When it contains the decoded separator, it is split (String.split treats the separator
        // as a regex) and msg must equal one piece exactly. Otherwise msg must equal the whole
        // stored text. A null msg therefore matches only codes stored with an empty message.
        if (errorCodeMessages.containsKey(errorCode)){
            String ignoredMsg = errorCodeMessages.get(errorCode);
            if(TextUtils.isEmpty(ignoredMsg)){
                //不打印日志的错误编码
                return true;
            }
            if (ignoredMsg.contains(StringDecoder.decode(""))){
                String[] msgs = ignoredMsg.split(StringDecoder.decode(""));
                for (String s: msgs){
                    if(s.equals(msg)){
                        return true;
                    }
                }
                return false;
            }else {
                return  ignoredMsg.equals(msg);
            }
        }
        return false;
    }

    /**
     * 广告填充上报
     */
    public static void reportAdFill(StatisticsAdBean adBean, boolean fillResult, int errorCode) {

        // Fill event: written without fillAdDetails, so it carries no base or position fields. It
        // holds the fill result as one of two decoded texts, the error code as a decimal string,
        // source, placement, ecpm and a session id.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), fillResult ? StringDecoder.decode("") : StringDecoder.decode(""));
            result.put(StringDecoder.decode(""), String.valueOf(errorCode));
            result.put(StringDecoder.decode(""), adBean.getSourceId());
            result.put(StringDecoder.decode(""), adBean.getPlacementId());
            result.put(StringDecoder.decode(""), adBean.getAdEcpm());
            // Session id precedence: the request session id if non-empty, else the bean's session
            // id if non-empty, else a literal empty string, so the key is always present. Example:
            // request id "" and session "s1" gives "s1".
            if(!TextUtils.isEmpty(adBean.getReqSessionId())) {
                result.put(StringDecoder.decode(""), adBean.getReqSessionId());
            }else if(!TextUtils.isEmpty(adBean.getSessionId())) {
                result.put(StringDecoder.decode(""), adBean.getSessionId());
            }else {
                result.put(StringDecoder.decode(""), "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so a JSONException above still merges event data and uploads whatever
        // fields were written.
        fillEventData(result, adBean);
        getInstance().upload(StringDecoder.decode(""), result);
    }


    /**
     * 广告曝光上报
     */
    public static void reportAdImpression(StatisticsAdBean adBean, AdInfoBean adInfoBean, int errorCode, String msg) {
        // Impression event: the shared details plus result code and message, impression type and
        // order, timing, impression duration, today and total impression counts, and device flags.
        // A null adBean is dropped, but adInfoBean may be null.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), errorCode);
            result.put(StringDecoder.decode(""), msg);
            // The cache-pool text captured at show time is written only when non-empty.
            if(!TextUtils.isEmpty(adBean.getCachePoolStrWhenAdShow())) {
                result.put(StringDecoder.decode(""), adBean.getCachePoolStrWhenAdShow());
            }
            result.put(StringDecoder.decode(""), adBean.getImpressionType());
            result.put(StringDecoder.decode(""), adBean.getImpressionOrder());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            if (adBean.getAdpoolAdposId() != null){
                result.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            result.put(StringDecoder.decode(""), adBean.getAdImpressionTake());
            // -1 marks "no cached placement ecpm" and leaves the key out. Every other value,
            // including 0, is written.
            if(adBean.getAdPoolCachePlacementEcpm()!=-1){
                result.put(StringDecoder.decode(""), adBean.getAdPoolCachePlacementEcpm());
            }
            // The impressing duration is written only when positive.
            if(adBean.getAdImpressingTake() > 0)
                result.put(StringDecoder.decode(""), adBean.getAdImpressingTake());
            // A null adInfoBean is allowed. Its source id is added only when non-empty, and its
            // extra info only when non-null.
            if(adInfoBean != null) {
                if(!TextUtils.isEmpty(adInfoBean.getAdSourceId())){
                    result.put(StringDecoder.decode(""), adInfoBean.getAdSourceId());
                }
                if(adInfoBean.getExtraInfo() != null){
                    result.put(StringDecoder.decode(""), adInfoBean.getExtraInfo());
                }
            }
            result.put(StringDecoder.decode(""), adBean.getTodayImpTimes());
            result.put(StringDecoder.decode(""), adBean.getTotalImpTimes());
            if (adBean.getIsShowWithView() != null) {
                result.put(StringDecoder.decode(""), adBean.getIsShowWithView());
            }
            if (adBean.getIsSameResource() != null) {
                result.put(StringDecoder.decode(""), adBean.getIsSameResource());
            }
            // The development-settings, USB-debugging and VPN flags are checked at report time on
            // each impression, not cached in commonParams.
            result.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(CoreContext.getContext()));
            result.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(CoreContext.getContext()));
            result.put(StringDecoder.decode(""), NetUtil.isVPN());
            fillEventData(result, adBean);
            // The scene depends on the code: exactly 200 uses the first scene, and any other code
            // uses the second. Both branches send the same payload.
            if (errorCode == 200) {
                getInstance().upload(StringDecoder.decode(""), result);
            } else {
                getInstance().upload(StringDecoder.decode(""), result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportAdImpressionWithError(StatisticsAdBean adBean, String exceptionInfo, int errorCode, String msg) {
        // Error variant of reportAdImpression. It has no impression duration, no adInfoBean fields
        // and no device flags. msg and exceptionInfo are added only when non-empty, while
        // errorCode is always written.
        if (adBean == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            fillAdDetails(adBean, result);
            result.put(StringDecoder.decode(""), errorCode);
            if(!TextUtils.isEmpty(msg)) {
                result.put(StringDecoder.decode(""), msg);
            }
            if(!TextUtils.isEmpty(exceptionInfo)) {
                result.put(StringDecoder.decode(""), exceptionInfo);
            }

            if(!TextUtils.isEmpty(adBean.getCachePoolStrWhenAdShow())) {
                result.put(StringDecoder.decode(""), adBean.getCachePoolStrWhenAdShow());
            }
            result.put(StringDecoder.decode(""), adBean.getImpressionType());
            result.put(StringDecoder.decode(""), adBean.getImpressionOrder());
            result.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            result.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            if (adBean.getAdpoolAdposId() != null){
                result.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            if(adBean.getAdPoolCachePlacementEcpm()!=-1){
                result.put(StringDecoder.decode(""), adBean.getAdPoolCachePlacementEcpm());
            }
            result.put(StringDecoder.decode(""), adBean.getTodayImpTimes());
            result.put(StringDecoder.decode(""), adBean.getTotalImpTimes());
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 广告位信息上报
     */
    public static void reportAdPlacementDetail(StatisticsAdBean adBean, long fetchLongTime, long cacheLongTime, long loadLongTime) {
        // No null guard: a null bean throws NullPointerException from fillBaseInfo, outside the
        // JSONException catch. The three duration arguments are written exactly as passed, with no
        // sign or zero check.
        JSONObject result = new JSONObject();
        try {
            fillBaseInfo(adBean, result);

            result.put(StringDecoder.decode(""), adBean.getSourceId());
            result.put(StringDecoder.decode(""), adBean.getPlacementId());
            result.put(StringDecoder.decode(""), adBean.getStgId());
            result.put(StringDecoder.decode(""), adBean.getStgName());
            result.put(StringDecoder.decode(""), adBean.getCrowdId());
            result.put(StringDecoder.decode(""), adBean.getAdModule());
            result.put(StringDecoder.decode(""), adBean.getAdModuleName());
            result.put(StringDecoder.decode(""), adBean.getStgType());
            result.put(StringDecoder.decode(""), adBean.getAdEcpm());
            result.put(StringDecoder.decode(""), adBean.getAdEcpmReveal());
            result.put(StringDecoder.decode(""), adBean.getFillCount());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            result.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            result.put(StringDecoder.decode(""), adBean.getPriority());
            result.put(StringDecoder.decode(""), adBean.getWeight());
            result.put(StringDecoder.decode(""), adBean.getStratifyBestWaiting());
            result.put(StringDecoder.decode(""), fetchLongTime);
            result.put(StringDecoder.decode(""), cacheLongTime);
            result.put(StringDecoder.decode(""), loadLongTime);
            result.put(StringDecoder.decode(""), adBean.getSessionId());
            result.put(StringDecoder.decode(""), adBean.isUseLocalStg());
            result.put(StringDecoder.decode(""), adBean.getCachePlacementId());
            result.put(StringDecoder.decode(""), adBean.getCacheSourceId());
            // Cached and current placement each have their own id, source, ecpm and priority. An
            // ecpm of -1 means none and leaves the key out; 0 is still written.
            if(adBean.getCachePlacementEcpm()!=-1){
                result.put(StringDecoder.decode(""), adBean.getCachePlacementEcpm());
            }
            result.put(StringDecoder.decode(""), adBean.getCachePlacementPriority());
            result.put(StringDecoder.decode(""), adBean.getCurrentPlacementId());
            result.put(StringDecoder.decode(""), adBean.getCurrentSourceId());
            if(adBean.getCurrentPlacementEcpm()!=-1){
                result.put(StringDecoder.decode(""), adBean.getCurrentPlacementEcpm());
            }
            result.put(StringDecoder.decode(""), adBean.getCurrentPlacementPriority());
            // The cache duration is written only when positive.
            if(adBean.getCacheTake()>0) {
                result.put(StringDecoder.decode(""), adBean.getCacheTake());
            }
            // limitType is always written. applyPositionLimits sets it to 7 when a limit strategy
            // exists and to 0 otherwise.
            result.put(StringDecoder.decode(""), adBean.getLimitType());
            if (!TextUtils.isEmpty(adBean.getLimitStg())) {
                result.put(StringDecoder.decode(""), adBean.getLimitStg());
            }
            if (adBean.getLimitAdId() != null && adBean.getLimitAdId().size() > 0) {
                result.put(StringDecoder.decode(""), adBean.getLimitAdId());
            }
            if (adBean.getLimitPlatform() != null && adBean.getLimitPlatform().size() > 0) {
                result.put(StringDecoder.decode(""), adBean.getLimitPlatform());
            }
            // The extra session id is written only when non-empty, unlike the main session id,
            // which is always written.
            if (!TextUtils.isEmpty(adBean.getMSessionId())) {
                result.put(StringDecoder.decode(""), adBean.getMSessionId());
            }
            result.put(StringDecoder.decode(""), adBean.getPreloadType());
            fillLimits(result, adBean);
            fillEventData(result, adBean);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告信息上报
     */
    private static void fillAdDetails(StatisticsAdBean adBean, JSONObject result) {
        // fillBaseInfo runs first, so every detailed event carries the position and config fields.
        // This method has its own try: a JSONException stops only the remaining ad fields, and the
        // caller then continues with its own puts.
        fillBaseInfo(adBean, result);
        try {
            result.put(StringDecoder.decode(""), adBean.getSourceId());
            result.put(StringDecoder.decode(""), adBean.getPlacementId());
            result.put(StringDecoder.decode(""), adBean.getMediation());
            result.put(StringDecoder.decode(""), adBean.getMediationId());
            result.put(StringDecoder.decode(""), adBean.getStgId());
            result.put(StringDecoder.decode(""), adBean.getStgName());
            result.put(StringDecoder.decode(""), adBean.getCrowdId());
            result.put(StringDecoder.decode(""), adBean.getAdModule());
            result.put(StringDecoder.decode(""), adBean.getAdModuleName());
            result.put(StringDecoder.decode(""), adBean.getStgType());
            // -1 means there is no stratify waiting value and the key is left out. Other values,
            // including 0, are written.
            long stratifyBestWaitingWhenShow = adBean.getStratifyBestWaiting();
            if (stratifyBestWaitingWhenShow != -1) {
                result.put(StringDecoder.decode(""), stratifyBestWaitingWhenShow);
            }
            // These optional text fields are added only when non-empty, so consumers see a missing
            // key rather than an empty string.
            if (!TextUtils.isEmpty(adBean.getAderIds())) {
                result.put(StringDecoder.decode(""), adBean.getAderIds());
            }
            if (!TextUtils.isEmpty(adBean.getAdFromId())) {
                result.put(StringDecoder.decode(""), adBean.getAdFromId());
            }
            if (!TextUtils.isEmpty(adBean.getAdAppName())) {
                result.put(StringDecoder.decode(""), adBean.getAdAppName());
            }
            if (!TextUtils.isEmpty(adBean.getAdAppPackageName())) {
                result.put(StringDecoder.decode(""), adBean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(adBean.getAdAppDeveloperName())) {
                result.put(StringDecoder.decode(""), adBean.getAdAppDeveloperName());
            }
            if (!TextUtils.isEmpty(adBean.getAdReflectionAbnormalClassName())) {
                result.put(StringDecoder.decode(""), adBean.getAdReflectionAbnormalClassName());
            }
            if (!TextUtils.isEmpty(adBean.getAdvertiser())) {
                result.put(StringDecoder.decode(""), adBean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(adBean.getAdTitle())) {
                result.put(StringDecoder.decode(""), adBean.getAdTitle());
            }
            if (!TextUtils.isEmpty(adBean.getAdDesc())) {
                result.put(StringDecoder.decode(""), adBean.getAdDesc());
            }
            // The promotion ecpm is written only when non-null. The ad ecpm and revealed ecpm
            // below are always written.
            if (adBean.getPromotionPrdEcpm() != null) {
                result.put(StringDecoder.decode(""), adBean.getPromotionPrdEcpm());
            }
            result.put(StringDecoder.decode(""), adBean.getAdEcpm());
            result.put(StringDecoder.decode(""), adBean.getAdEcpmReveal());
            result.put(StringDecoder.decode(""), adBean.getAdType());
            String adStyleName = adBean.getAdStyleName();
            if (!TextUtils.isEmpty(adStyleName)) {
                result.put(StringDecoder.decode(""), adStyleName);
            }
            result.put(StringDecoder.decode(""), adBean.getAdStyle());
            result.put(StringDecoder.decode(""), adBean.getAdMode());
            result.put(StringDecoder.decode(""), adBean.getPriority());
            result.put(StringDecoder.decode(""), adBean.getWeight());
            result.put(StringDecoder.decode(""), adBean.getSessionId());
            result.put(StringDecoder.decode(""), adBean.getReqSessionId());
            if(!TextUtils.isEmpty(adBean.getSourceSessionId())){
                result.put(StringDecoder.decode(""), adBean.getSourceSessionId());
            }
            // The SDK version code is gated on the version name, so a code is never sent without
            // its name.
            if (!TextUtils.isEmpty(adBean.getAdSdkVersionName())) {
                result.put(StringDecoder.decode(""), adBean.getAdSdkVersionCode());
                result.put(StringDecoder.decode(""), adBean.getAdSdkVersionName());
            }
            // The fill type is written only together with a non-empty fill ad position.
            if (!TextUtils.isEmpty(adBean.getFillAdpos())) {
                result.put(StringDecoder.decode(""), adBean.getFillType());
                result.put(StringDecoder.decode(""), adBean.getFillAdpos());
            }
            // The bean's share flag is always written. The global share ratio is added only when
            // sharing is on and the ratio is non-null. The early return on a null ratio ends only
            // this method, and since this is the last step, nothing else is skipped.
            boolean isOpen = AdConfigManager.isShareOpen();
            result.put(StringDecoder.decode(""), adBean.isOpenShare());
            if(isOpen){
                Double value = AdConfigManager.getShareRatio();
                if(value == null) {
                    return;
                }
                result.put(StringDecoder.decode(""), value.doubleValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 基础上报信息
     */
    private static void fillBaseInfo(StatisticsAdBean adBean, JSONObject result) {
        try {
            // Writes position and config fields shared by every detailed report. A JSONException
            // stops the remaining fields here but does not reach the caller.
            result.put(StringDecoder.decode(""), adBean.getPositionId());
            result.put(StringDecoder.decode(""), adBean.getAdPosId());
            result.put(StringDecoder.decode(""), adBean.getAdPosDbId());
            String vAdPosId = adBean.getvAdPosId();
            // With a non-empty virtual ad position id, that id and the virtual name fill the
            // shared pair. Otherwise the real id and name are used. The real name is written again
            // under its own key in both cases.
            if (!TextUtils.isEmpty(vAdPosId)) {
                result.put(StringDecoder.decode(""), vAdPosId);
                result.put(StringDecoder.decode(""), adBean.getvAdPosName());
            } else {
                result.put(StringDecoder.decode(""), adBean.getAdPosId());
                result.put(StringDecoder.decode(""), adBean.getAdPosName());
            }
            result.put(StringDecoder.decode(""), adBean.getAdPosName());
            result.put(StringDecoder.decode(""), adBean.getAdPositionType());
            result.put(StringDecoder.decode(""), adBean.getAdPositionTypeName());
            result.put(StringDecoder.decode(""), adBean.getShowLimit());
            result.put(StringDecoder.decode(""), adBean.getEcpmLimit());

            // The config and strategy versions are read at report time, so an event reflects the
            // config active when it is sent.
            result.put(StringDecoder.decode(""), AdConfigManager.getInstance().getConfigVersion());
            result.put(StringDecoder.decode(""), CoreContext.getParams().getStrategyVersion());
            result.put(StringDecoder.decode(""), adBean.getLoadMode());
            // Both request ids are optional and are added only when non-empty.
            if(!TextUtils.isEmpty(adBean.getCsjRequestId())) {
                result.put(StringDecoder.decode(""), adBean.getCsjRequestId());
            }

            if(!TextUtils.isEmpty(adBean.getPlacementRequestId())) {
                result.put(StringDecoder.decode(""), adBean.getPlacementRequestId());
            }
            // IP and city are written only when the user service is registered and returns a user.
            // buildPayload writes city again under its own key for every event.
            IUserService userService = ModuleService.getService(IUserService.class);
            if (userService != null) {
                WxUserLoginResult user = userService.getWxUserInfo();
                if (user != null) {
                    String ip = user.getCurrentIp();
                    String city = user.getCurrentCity();
                    result.put(StringDecoder.decode(""), ip);
                    result.put(StringDecoder.decode(""), city);
                }
            }
            result.put(StringDecoder.decode(""), adBean.getTargetAdWorkerHashCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装数据
     */
    private static void fillEventData(JSONObject result, StatisticsAdBean adBean) {
        // A null event-data object merges nothing. The report methods call this after writing
        // their own fields.
        if (adBean.getEventDataJsonObject() != null) {
            StatisticsDataAUtils.mergeJson(adBean.getEventDataJsonObject(), result);
        }

    }

    private static void fillLimits(JSONObject result, StatisticsAdBean adBean) throws JSONException {
        // Uses the same non-empty tests as reportAdPlacementDetail and writes nothing when there
        // are no limits. A JSONException goes to the caller.
        if (!TextUtils.isEmpty(adBean.getLimitStg())) {
            result.put(StringDecoder.decode(""), adBean.getLimitStg());
        }
        if(adBean.getLimitAdId() != null && adBean.getLimitAdId().size()>0){
            result.put(StringDecoder.decode(""), adBean.getLimitAdId());
        }
        if(adBean.getLimitPlatform() != null && adBean.getLimitPlatform().size()>0){
            result.put(StringDecoder.decode(""), adBean.getLimitPlatform());
        }
    }

    private Map<String, Object> buildCommonParams() {
        // Runs once, from the constructor. Values read here stay fixed for the life of the
        // process, even if the app version or screen orientation changes later.
        HashMap<String, Object> tempParams = new HashMap<>();
        tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));

        String osVersion = Build.VERSION.RELEASE;
        // A null Build.VERSION.RELEASE falls back to a decoded default. The same value is stored
        // under two keys.
        tempParams.put(StringDecoder.decode(""), osVersion == null ? StringDecoder.decode("") : osVersion);
        tempParams.put(StringDecoder.decode(""), osVersion == null ? StringDecoder.decode("") : osVersion);

        // Both keys below receive the same getDeviceId result, fetched twice.
        String androidId = StatisticsDataAUtils.getDeviceId();
        tempParams.put(StringDecoder.decode(""), androidId);

        String imei = StatisticsDataAUtils.getDeviceId();
        tempParams.put(StringDecoder.decode(""), imei);

        String manufacturer = Build.BRAND;
        tempParams.put(StringDecoder.decode(""), manufacturer);

        String equipmentModels = Build.MODEL;
        // A missing model falls back to decoded defaults. Otherwise the trimmed model goes under
        // two keys.
        if (TextUtils.isEmpty(equipmentModels)) {
            tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            tempParams.put(StringDecoder.decode(""), equipmentModels.trim());
            tempParams.put(StringDecoder.decode(""), equipmentModels.trim());
        }

        //versions
        try {
            // Any failure, such as a missing package, is swallowed. The three version keys are
            // then simply absent from every payload.
            PackageInfo packageInfo = CoreContext.getContext().getPackageManager().getPackageInfo(CoreContext.getContext().getPackageName(), 0);
            tempParams.put(StringDecoder.decode(""), packageInfo.versionName);
            tempParams.put(StringDecoder.decode(""), packageInfo.versionCode);
            tempParams.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception e) {
        }

        //  Display
        DisplayMetrics metrics = CoreContext.getContext().getResources().getDisplayMetrics();
        // Starts from the DisplayMetrics size, which may leave out system decoration. On API 17
        // (JELLY_BEAN_MR1) and above, getRealSize replaces it. The helpers receive the rotation to
        // orient width and height. On any exception, such as a null WindowManager, the unrotated
        // metric sizes are used instead.
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        try {
            WindowManager wm = (WindowManager) CoreContext.getContext().getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                realWidth = point.x;
                realHeight = point.y;
            }
            tempParams.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenWidth(rotation, realWidth, realHeight));
            tempParams.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenHeight(rotation, realWidth, realHeight));
            tempParams.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenWidth(rotation, realWidth, realHeight));
            tempParams.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenHeight(rotation, realWidth, realHeight));
        } catch (Exception e) {
            tempParams.put(StringDecoder.decode(""), realWidth);
            tempParams.put(StringDecoder.decode(""), realHeight);
            tempParams.put(StringDecoder.decode(""), realWidth);
            tempParams.put(StringDecoder.decode(""), realHeight);
        }

        // The Android id is stored under two keys only when non-empty. Otherwise those keys are
        // left out.
        String deviceKey = Machine.getDeviceAndroidId(CoreContext.getContext());
        if (!TextUtils.isEmpty(deviceKey)) {
            tempParams.put(StringDecoder.decode(""), deviceKey);
            tempParams.put(StringDecoder.decode(""), deviceKey);
        }

        String base = CoreContext.getBaseInfo();
        tempParams.put(StringDecoder.decode(""), base);
        // Fixed values that are the same for every event from this build.
        tempParams.put(StringDecoder.decode(""), 23063);
        tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        tempParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // Wrapped as unmodifiable: any later put on commonParams throws
        // UnsupportedOperationException, so per-event data must go into buildPayload's copy.
        return Collections.unmodifiableMap(tempParams);
    }

    public void upload(String scene, JSONObject params) {
        // Each scene is sent to StatisticsUploader. Two specific scenes also pass the same payload
        // object to the third-party statistics component. A JSONException from buildPayload is
        // swallowed with no log, so nothing is sent for that event.
        try {
            JSONObject data = buildPayload(scene, params);
            StatisticsUploader.getInstance(CoreContext.getContext()).upload(scene, data);
            //广告上报 交给启动第三方sdk的statistics组件上报
            if (scene.equals(StringDecoder.decode("")) || scene.equals(StringDecoder.decode(""))) {
                ThirdPartyFactory.getStatistics().execUpload(CoreContext.getContext(), scene, data);
            }
        } catch (JSONException e) {
        }
    }

    public void report(String scene, JSONObject params) {
        // Same as upload but without third-party forwarding. A JSONException is also swallowed
        // silently.
        try {
            JSONObject data = buildPayload(scene, params);
            StatisticsUploader.getInstance(CoreContext.getContext()).upload(scene, data);
        } catch (JSONException e) {
        }
    }

    public static String newSessionId() {
        // Delegates to SceneUtil, so this class keeps no session state of its own.
        return SceneUtil.newSessionId();
    }

    /**
     * 上报通用错误信息
     * @param type 错误类型
     * @param msg 错误异长信息
     */
    public static void reportError(int type, String msg){
        // Sent through reportRaw, and so through report with no third-party forwarding. If either
        // put throws, the exception is swallowed silently and nothing is sent.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), type);
            result.put(StringDecoder.decode(""), msg);
            reportRaw(StringDecoder.decode(""), result);
        } catch (JSONException e) {
        }
    }

    public static void reportSimpleEvent(String eventId, String eventValue) {
        // report sits outside the try, so the event is sent even when a put fails, with only the
        // fields written before the failure.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), eventId);
            result.put(StringDecoder.decode(""), eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().report(StringDecoder.decode(""), result);
    }

    public static void reportRaw(String eventId , JSONObject result){
        // The caller supplies both the scene and the fields, which pass straight to report. No
        // bean event data is merged.
        getInstance().report(eventId, result);
    }

    public static void reportAdPlacementSimple(AdInfoBean adInfoBean) {
        // Sends only unit, source and ssId, with no null check: a null adInfoBean throws
        // NullPointerException before report runs.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(""), adInfoBean.getUnitId());
            result.put(StringDecoder.decode(""), adInfoBean.getAdSourceId());
            result.put(StringDecoder.decode(""), adInfoBean.getSsId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().report(StringDecoder.decode(""), result);
    }

    public static void reportEventBean(StatisticsEventBean bean) {
        // Serializes the bean with fastjson, using an ExcludePropertyFilter built from its runtime
        // class, then parses the text into an org.json object so buildPayload can merge it. A null
        // bean throws NullPointerException at getClass. upload is used, so third-party forwarding
        // applies when the scene matches.
        ExcludePropertyFilter excludePropertySerializer = new ExcludePropertyFilter(bean.getClass());
        String respJsonString = JSON.toJSONString(bean, excludePropertySerializer);
        JSONObject result = null;
        try {
            result = new JSONObject(respJsonString);
            getInstance().upload(StringDecoder.decode(""), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
