/*
 * Gives SDK code static access to the app context through BaseApplicationProxy, and to settings
 * and event reporting through the registered IModuleSceneAdService and StatisticsManager.
 */
package com.telmeno.core.adcore.core;

import android.app.Application;
import android.content.Context;

import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/** The SDK's context holder, resting on BaseApplicationProxy. */
public class AppCore {

    public static Application getApplication() {
        // The cast relies on the context stored in BaseApplicationProxy being an Application.
        return (Application) BaseApplicationProxy.getContext();
    }

    public static Context getContext() {
        return BaseApplicationProxy.getContext();
    }

    public static boolean isDebug() {
        // With IModuleSceneAdService as shown, this reads AppConfigDef.debug, and getAppId reads
        // AppConfigDef.gameId.
        return ModuleService.getService(IModuleSceneAdService.class).isDebug();
    }

    public static String getAppId() {
        return ModuleService.getService(IModuleSceneAdService.class).getPrdId();
    }

    /** Reports an event through the SDK's statistics. */
    public static void uploadEvent(String event, JSONObject params) {
        // Each call looks up the StatisticsManager for the context again instead of holding one.
        StatisticsManager.getIns(getContext()).doStatistics(event, params);
    }
}
