/*
 * Routes a JSON message to a page and copies links into Intents. openFromJson first reads an
 * optional nested object to set a link, record the entry source and optionally start the activity
 * class given by v.N().Z(). It then offers the raw message to up to two static handler methods
 * found by reflection when the class loads. FallbackLauncher opens the message when neither
 * handler accepts it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 通用跳转协议类
 */
public class PageRouter {

    private static Method openMethod = null;
    private static Method openFallbackMethod = null;
    static {
        try {
            Class cls = Class.forName(StringHelper.decode(""));
            openMethod = cls.getMethod(StringHelper.decode(""), Context.class, String.class);
        } catch (Exception e) {

        }

        try {
            Class cls = Class.forName(StringHelper.decode(""));
            openFallbackMethod = cls.getMethod(StringHelper.decode(""), Context.class, String.class);
        } catch (Exception e) {

        }
    }
    public static void putJsonExtras(Intent intent, JSONObject jsonObject) {
        if (intent == null || jsonObject == null) {
            return;
        }
        // With org.json, a missing key gives an empty string from optString, and that value is
        // still put as the extra.
        String link = jsonObject.optString(StringHelper.decode(""));
        intent.putExtra(StringHelper.decode(""), link);
    }
    public static void putPageExtras(Intent intent, String link, String fallbackLink) {
        // Nothing is added when link is empty; the fallback link is added only when it is
        // non-empty.
        if (intent == null || TextUtils.isEmpty(link)) {
            return;
        }
        intent.putExtra(StringHelper.decode(""), link);
        if (!TextUtils.isEmpty(fallbackLink)) {
            intent.putExtra(StringHelper.decode(""), fallbackLink);
        }
    }

    // 解析跳转参数后，依次交给反射取得的处理方法，都未处理时再走兜底
    public static void openFromJson(Context context, String msgContent) {
        // Parse or launch errors are swallowed here, so the handlers below still receive the raw
        // msgContent.
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            JSONObject customJO = jsonObject.optJSONObject(StringHelper.decode(""));
            if (customJO != null) {
                String link = customJO.optString(StringHelper.decode(""));
                if (!TextUtils.isEmpty(link)) {
                    com.telmeno.core.adcore.core.v.y0(link);
                }
                StatisticsManager.recordPageEnterFrom(customJO.optString(StringHelper.decode("")));

                // A missing flag defaults to false, so the extra activity starts only when
                // requested and the class is available.
                boolean shouldFinish = customJO.optBoolean(StringHelper.decode(""), false);
                if ( shouldFinish &&
                        com.telmeno.core.adcore.core.v.N() != null &&
                        com.telmeno.core.adcore.core.v.N().Z() != null) {
                    Intent splashIntent = new Intent(context, com.telmeno.core.adcore.core.v.N().Z());
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(splashIntent);
                }

            }

        } catch (Exception e) {

        }

        // Each handler returns whether it accepted the message. An exception, including a null
        // result failing the boolean cast, counts as not accepted.
        boolean isTransAccept = false;
        try {
            if (openMethod != null) {
                isTransAccept = (boolean) openMethod.invoke(null, context, msgContent);
            }
        } catch (Exception e) {

        }
        if (!isTransAccept) {
            try {
                if (openFallbackMethod != null) {
                    isTransAccept = (boolean) openFallbackMethod.invoke(null, context, msgContent);
                }
            } catch (Exception e) {

            }
        }
        // FallbackLauncher runs only when no reflected handler exists or none returned true.
        if (!isTransAccept){
            FallbackLauncher.open(
                    context,
                    msgContent
            );
        }
    }

}
