/*
 * Adds an ad path's activity entrance and source either to a nested object in a launch-parameter
 * JSON string or to a URL's query string, and returns the resulting string.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsUtil {
    /***
     * 将广告路径写入启动参数json的子对象中，解析失败时返回原字符串
     */
    public static String insertAdPathToLaunchJson(String input, SceneAdPath path){
        // Invalid JSON makes the original input come back unchanged; path must be non-null,
        // because the NullPointerException is not caught.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(input);
            JSONObject subObj = jsonObject.optJSONObject(StringDecoder.decode(""));
            if(subObj==null){
                subObj = new JSONObject();
            }
            subObj.put(StringDecoder.decode(""),path.getActivityEntrance());
            subObj.put(StringDecoder.decode(""),path.getActivitySource());
            // Written back every time, so a newly created nested object is attached and an
            // existing one stays in place.
            jsonObject.put(StringDecoder.decode(""), subObj);
            input = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return input;
    }
    public static String insertAdPathToUrl(String input,SceneAdPath path){
        // Empty or null input comes back unchanged; otherwise both values are appended as query
        // parameters.
        if(TextUtils.isEmpty(input)) return input;
        Uri.Builder builder = Uri.parse(input).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""),path.getActivityEntrance());
        builder.appendQueryParameter(StringDecoder.decode(""),path.getActivitySource());
        return builder.toString();
    }
}
