/*
 * Resolves server base addresses and builds the common request pieces for the networking layer.
 * Each host getter looks up the ad service through ModuleService and branches on its net mode, so
 * the address returned depends on whatever mode that service reports at call time. getPheadJson
 * gathers device, app, channel and user values into one header object, and encrypts or encodes the
 * device identifiers before storing them. The remaining helpers wrap or unwrap a payload under a
 * single key, join a host with path parts plus a millisecond timestamp, and pick the device id
 * with a system fallback.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * All members are static and hold no state of their own; each value comes from the module
 * services, the Android system or the clock at the moment of the call.
 */
public class NetSeverUtils {
    /**
     * Looked up anew on each call rather than cached, and the host getters use the result without
     * a null check.
     */
    private static IModuleSceneAdService getSceneAdService() {
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    //英中接口
    public static String getHostSdkYingzhong() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        // getNetMode is queried again for each comparison; modes 0, 2 and 3 have their own
        // address, and any other value, negative included, falls to the last branch. The same
        // four-way pattern repeats in the host getters below.
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    //商城服务器
    public static String getHostCommerceNew() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    public static String getBaseHost() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    public static String getHost2() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    public static String getHost3() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    //极光推送接口
    public static String getJPush() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    //数据采集接口
    public static String getHostXmsensors() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    //呼三呼四
    public static String getHuSanHost() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        // Unlike the other getters, only mode 0 is singled out here; modes 2, 3 and every other
        // value share the second address.
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }
    public static String getWebHost() {
        String HOST_SERVER;
        IModuleSceneAdService sceneAdService = getSceneAdService();
        if (sceneAdService.getNetMode()== 0)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 2)
            HOST_SERVER = StringDecoder.decode("");
        else if (sceneAdService.getNetMode()== 3)
            HOST_SERVER = StringDecoder.decode("");
        else
            HOST_SERVER = StringDecoder.decode("");
        return HOST_SERVER;
    }

    public static String getWebUrl(String path) {
        // Plain concatenation with no separator added or removed, so the path must carry whatever
        // slash the host lacks; a host ending in "/" joined with "/p" gives a double slash.
        return getWebHost()+path;
    }

    /***
     * 参数pheadJson值
     */
    public static JSONObject getPheadJson(Context context) {
        // With a null context the method returns this object empty; otherwise it fills in as many
        // fields as succeed.
        JSONObject jsonObject = new JSONObject();
        // The ad service is used without a null check, while the user service is checked before it
        // is used at the user id step.
        IModuleSceneAdService instance = ModuleService.getService(IModuleSceneAdService.class);
        IUserService userService = ModuleService.getService(IUserService.class);
        if (null != context) {
            // any failure outside the guarded blocks stops filling and returns what was collected so far
            try {
                String androidID;
                // When the ad service disables the Android id, a fixed decoded value replaces it,
                // and neither the mid-info id nor the system id is read.
                if (instance.isDisableAndroidId()) {
                    androidID = StringDecoder.decode("");
                } else {
                    androidID = instance.getMidInfoDeviceId();
                    // Falls back to the system Android id only when the mid-info id is null or
                    // empty.
                    if (TextUtils.isEmpty(androidID)) {
                        androidID = Machine.getAndroidId(context);//从系统获取
                    }
                }
                // Failures here are caught locally, so an encryption or encoding error does not
                // stop the later fields.
                try {
                    String aesAndroidid = "";
                    // An empty id still writes both fields, each as an empty string, so their keys
                    // are present with empty values.
                    if(!TextUtils.isEmpty(androidID)){
                        aesAndroidid = AESUtils.encrypt(androidID);
                    }
                    jsonObject.put(StringDecoder.decode(""), aesAndroidid);
                    String base64AndroidId = "";
                    if(!TextUtils.isEmpty(androidID)) {
                        base64AndroidId = EncodeUtils.encode(androidID);
                    }
                    jsonObject.put(StringDecoder.decode(""), base64AndroidId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // An empty IMEI is stored as an empty string under its key, and any exception
                    // in this block is printed and swallowed.
                    String imei = Machine.getIMEI(context);
                    String aesIMei = "";
                    if (!TextUtils.isEmpty(imei)) {
                        aesIMei = AESUtils.encrypt(imei);
                    }
                    jsonObject.put(StringDecoder.decode(""), aesIMei);
                }catch (Exception e){
                    e.printStackTrace();
                }
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                jsonObject.put(StringDecoder.decode(""), instance.getPrdId());
                jsonObject.put(StringDecoder.decode(""), instance.getActivityChannel());
                jsonObject.put(StringDecoder.decode(""), instance.getCurChannel());
                jsonObject.put(StringDecoder.decode(""), instance.getSDKVersionName());
                jsonObject.put(StringDecoder.decode(""), instance.getSDKVersionCode());
                jsonObject.put(StringDecoder.decode(""), AppUtils.getAppVersionName(context, context.getPackageName()));
                jsonObject.put(StringDecoder.decode(""), instance.getAppVersionCode());
                jsonObject.put(StringDecoder.decode(""), instance.getAppPversionCode());
                // Unlike the ids above, the OAID field is left out entirely when the value is
                // empty.
                try {
                    String oaid = instance.getOaId();
                    if(!TextUtils.isEmpty(oaid)) {
                        String aesOaid = AESUtils.encrypt(oaid);
                        jsonObject.put(StringDecoder.decode(""), aesOaid);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                //流量来源
                String startParams = instance.getStartFrom();
                String startFrom = "";
                // URL-encoded with the charset named by the decoded string; a null or empty start
                // value gives an empty field instead. An unsupported charset throws out to the
                // outer catch, so every field after this point is skipped.
                if(!TextUtils.isEmpty(startParams)){
                    startFrom = URLEncoder.encode(startParams, StringDecoder.decode(""));
                }
                jsonObject.put(StringDecoder.decode(""), startFrom);


                jsonObject.put(StringDecoder.decode(""), Build.BRAND);
                jsonObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
                jsonObject.put(StringDecoder.decode(""), Build.MODEL);
                jsonObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                jsonObject.put(StringDecoder.decode(""), context.getPackageName());

                // The cd id is read twice, once for the test and once for the value, and the field
                // is omitted when it is empty.
                if(!TextUtils.isEmpty(instance.getCdId())) {
                    jsonObject.put(StringDecoder.decode(""), instance.getCdId());
                }
                // The user id is added only when both the user service and its login result exist.
                if (userService != null){
                    WxUserLoginResult wxUserLoginResult = userService.getWxUserInfo();
                    if (wxUserLoginResult != null){
                        jsonObject.put(StringDecoder.decode(""), wxUserLoginResult.getUserId());
                    }
                }
                jsonObject.put(StringDecoder.decode(""), instance.getShumeiDeviceId());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static JSONObject getParamJsonObject(JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // On success the payload is nested under a single key and the wrapper is returned; if
            // put throws, the original object is returned unchanged.
            jsonObject.put(StringDecoder.decode(""), json);
            json = jsonObject;
        }catch (Exception e){

        }
        return json;
    }

    public static JSONObject getParamJsonArray(JSONArray json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the result is an empty object rather than the array, unlike
            // getParamJsonObject, which falls back to its input.
            jsonObject.put(StringDecoder.decode(""), json);
        }catch (Exception e){

        }
        return jsonObject;
    }

    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject json) {
        if(json==null)return null;
        // optJSONObject yields null when the key is absent or its value is not an object, so null
        // input, unwrapped input and a wrong type all give null.
        return json.optJSONObject(StringDecoder.decode(""));
    }

    public static String getUrl(String host, String params, String typeParams) {
        // Parts are joined as given, with nothing inserted between host, params and typeParams.
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        builder.append(params);
        builder.append(typeParams);
        // separator depends on whether the url already contains the marker, then a timestamp is appended
        if(builder.indexOf(StringDecoder.decode("")) == -1) {
            builder.append(StringDecoder.decode(""));
        }else {
            builder.append(StringDecoder.decode(""));
        }
        // The current time in milliseconds makes two urls built in different milliseconds differ
        // even when the inputs are identical.
        builder.append(StringDecoder.decode("")).append(System.currentTimeMillis());
        return builder.toString();
    }

    public static String getAndroidId(Context context) {
        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        // Same lookup order as getPheadJson, but isDisableAndroidId is not consulted here, so the
        // mid-info or system id is returned even when the header would use the fixed replacement.
        String androidId = moduleSceneAdService.getMidInfoDeviceId();
        if (TextUtils.isEmpty(androidId)) {
            androidId = Machine.getAndroidId(context);//从系统获取
        }
        return androidId;
    }
}
