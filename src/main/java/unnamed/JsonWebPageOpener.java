/*
 * Parses a JSON launch config and, when the string read into packageVersion equals an expected
 * value and a nested config object is present, starts an in-app web view activity filled with
 * extras from that object. Each extra copies one field with an opt getter, so a missing field
 * becomes an empty string, 0, or the given boolean default instead of failing. The nested page
 * type chooses the activity: 1 selects CommonWebViewStyle1Activity, and any other value selects
 * CommonWebViewActivity. The method returns true only after startActivity; a non-matching config
 * returns false, and any exception is printed and also returns false.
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

public class JsonWebPageOpener extends BaseLaunchHandler {
    @Override
    public boolean openWebPage(Context context, String configJson) {
        try {
            // Malformed text makes this throw, and the catch below turns that into false.
            JSONObject configuration = new JSONObject(configJson);
            String packageVersion = configuration.optString(StringDecoder.decode(""));
            JSONObject configJsonObj = configuration.optJSONObject(StringDecoder.decode(""));

            if (!TextUtils.isEmpty(packageVersion)
                    && packageVersion.equals(StringDecoder.decode(""))
                    && configJsonObj != null) {

                // A missing page type reads as 0, which leads to the CommonWebViewActivity branch.
                int pageType = configJsonObj.optInt(StringDecoder.decode(""));

                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), pageType);

                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                String originalUrl = configJsonObj.optString(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), originalUrl);

                // Boolean defaults differ from field to field: some fall back to true and others
                // to false when the key is absent.
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), false));

                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode(""), true));

                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optBoolean(StringDecoder.decode(""), false));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optString(StringDecoder.decode("")));

                intent.putExtra(StringDecoder.decode(""), configJsonObj.optBoolean(StringDecoder.decode(""), true));
                intent.putExtra(StringDecoder.decode(""), configJsonObj.optBoolean(StringDecoder.decode(""), true));

                String recordId = configJsonObj.optString(StringDecoder.decode(""));
                String posId = configJsonObj.optString(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), recordId);
                intent.putExtra(StringDecoder.decode(""), posId);
                // The record and position ids are inserted into the original URL. Either id is an
                // empty string if its field is missing.
                String adUrl = StatisticsUtil.insertAdPathToUrl(originalUrl, new SceneAdPath(recordId, posId));
                intent.putExtra(StringDecoder.decode(""), adUrl);
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity,
                // and starting an activity from a non-Activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // With no default given, a missing key reads as false.
                intent.putExtra(StringDecoder.decode(""),
                        configJsonObj.optBoolean(StringDecoder.decode("")));
                // These calls run after the explicit extras above, so any key they write with the
                // same name replaces the earlier value.
                AdIntentRouter.putExtrasFromJson(intent, configJsonObj);
                AdIntentRouter.putExtras(intent, StringDecoder.decode(""), originalUrl);
                if (pageType == 1) {
                    intent.setClass(context, CommonWebViewStyle1Activity.class);
                    // The style-1 page additionally receives two boolean extras fixed to false.
                    intent.putExtra(StringDecoder.decode(""), false);
                    intent.putExtra(StringDecoder.decode(""), false);
                } else {
                    configJsonObj.optString(StringDecoder.decode(""));
                    intent.setClass(context, CommonWebViewActivity.class);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // Any failure while parsing or launching, including an activity that cannot be
            // started, ends with false.
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
