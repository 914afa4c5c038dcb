/*
 * Handles a destination given as a JSON string by opening an in-app web page. canHandle parses the
 * string. When its protocol type matches and an extra object is present, it copies that object's
 * fields into an Intent, adds a URL with the ad scene and slot path inserted, and starts either
 * CommonWebViewStyle1Activity or CommonWebViewActivity. It returns true once the activity is
 * started. It returns false otherwise, including when parsing or launching throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.web.CommonWebViewActivity;
import com.telmeno.core.adcore.web.CommonWebViewStyle1Activity;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.statistics.StatisticsUtil;

import org.json.JSONObject;

/**
 * 打开WebView页面
 */
public class WebLinkHandler extends ChainedHandler {
    @Override
    public boolean canHandle(Context context, String dest) {
        try{
            // A dest that is not valid JSON throws JSONException, which is caught below, so the
            // method returns false.
            JSONObject jsonObject = new JSONObject(dest);
            String protocolType = jsonObject.optString(StringDecoder.decode(""));
            JSONObject jsonExtra = jsonObject.optJSONObject(StringDecoder.decode(""));
            // All three checks must pass: a non-empty protocol type, equal to the expected value,
            // with an extra object present. Otherwise nothing is started and false is returned.
            if(!TextUtils.isEmpty(protocolType) && protocolType.equals(StringDecoder.decode("")) && jsonExtra != null){
                // optInt yields 0 when the style key is missing, which selects the default
                // activity below.
                int style = jsonExtra.optInt(StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), style);
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                final String url = jsonExtra.optString(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), url);
                // Missing booleans take the default given in each call, true here and for a few
                // later keys and false for the others. Missing strings become empty strings
                // through optString.
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode("") , false));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode("") , jsonExtra.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode("") , false));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode("") , jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode("") , jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode(""), true));
                String adSceneId = jsonExtra.optString(StringDecoder.decode(""));
                String adSlotId = jsonExtra.optString(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode("") , adSceneId);
                intent.putExtra(StringDecoder.decode(""), adSlotId);
                // The URL with scene and slot inserted is stored as its own extra; the raw url is
                // also kept in the earlier extra.
                String adPathUrl = StatisticsUtil.insertAdPathToUrl(url, new SceneAdPath(adSceneId, adSlotId));
                intent.putExtra(StringDecoder.decode(""), adPathUrl);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), jsonExtra.optBoolean(StringDecoder.decode("")));
                // The whole extra object is handed to PageRouter after the individual fields are
                // set, followed by a page extra with the raw url.
                PageRouter.putJsonExtras(intent, jsonExtra);
                PageRouter.putPageExtras(intent, StringDecoder.decode("") , url);
                // Style 1 picks CommonWebViewStyle1Activity and sets two more boolean extras to
                // false. Any other value, including a missing style (0), picks
                // CommonWebViewActivity.
                if (style == 1) {
                    intent.setClass(context, CommonWebViewStyle1Activity.class);
                    intent.putExtra(StringDecoder.decode(""), false);
                    intent.putExtra(StringDecoder.decode(""), false);
                } else {
                    jsonExtra.optString(StringDecoder.decode(""));
                    intent.setClass(context, CommonWebViewActivity.class);
                }
                context.startActivity(intent);
                return true;
            }
        }catch (Exception e) {
            // Exceptions from parsing, URL building or startActivity are only printed, and the
            // method falls through to return false.
            e.printStackTrace();
        }
        return false;
    }
}
