package com.telmeno.core.base.services;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.BuildConfig;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * The SDK's settings, read from the app's own data: the Application, its package, the channel
 * and OAID that the app found, and its build settings.
 */
public class IModuleSceneAdService implements IModuleService {
    /** The production servers: modes 0, 2 and 3 are test and pre-release hosts. */
    public static final int NET_MODE_PRODUCTION = 1;

    private Application application;
    private volatile boolean disableAndroidId;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public int getNetMode() {
        return NET_MODE_PRODUCTION;
    }

    public boolean isDebug() {
        return AppConfigDef.debug;
    }

    public String getPrdId() {
        return AppConfigDef.gameId;
    }

    public String getActivityChannel() {
        return AppGlobalData.channelCode;
    }

    public String getCurChannel() {
        return AppGlobalData.channelCode;
    }

    public String getSDKVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public int getSDKVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public int getAppPversionCode() {
        return getAppVersionCode();
    }

    public String getOaId() {
        return AppGlobalData.OAID;
    }

    /** Where the user came from: this app is started only from its launcher. */
    public String getStartFrom() {
        return "";
    }

    public String getCdId() {
        return "";
    }

    public String getShumeiDeviceId() {
        return AppGlobalData.xmDeviceId;
    }

    /** The device id that the mid-info service gave; empty, so the android id is read instead. */
    public String getMidInfoDeviceId() {
        return "";
    }

    /** Whether the SDK was only pre-initialized (before the user agreed to the privacy terms). */
    public boolean isOnlyPreInit() {
        return false;
    }

    public boolean isDisableAndroidId() {
        return disableAndroidId;
    }

    public void setDisableAndroidId(boolean disableAndroidId) {
        this.disableAndroidId = disableAndroidId;
    }

    /** The access key and secret key of the signed requests: not issued to this build. */
    public String getAk() {
        return "";
    }

    public String getSk() {
        return "";
    }

    /** The UROI ad-attribution service is in this build (its stand-in). */
    public boolean hasCsjUroiSdkInit() {
        return true;
    }

    public void trackEvent(String event, JSONObject params) {
        StatisticsManager.getIns(application).doStatistics(event, params);
    }

    private PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
