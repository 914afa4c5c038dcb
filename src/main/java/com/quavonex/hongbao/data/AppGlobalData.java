package com.quavonex.hongbao.data;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;

/** What the app learned at start: account, device, channel and build. */
public class AppGlobalData {
    public static String xmUserId = "";
    public static String xmDeviceId = "";
    public static String channelCode = "";
    public static boolean isNatureChannel = false;
    public static String marketingPlatform = "";
    public static String packageName = "";
    public static String versionName = "";
    public static String OAID = "";
    public static WxUserLoginResult xmWXUserLoginResult;
}
