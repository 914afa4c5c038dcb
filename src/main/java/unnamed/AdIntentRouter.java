/*
 * Opens a route given as a JSON string and copies route data into intent extras. openRoute first
 * reads a nested object to update the core route parameter, record the page source for statistics
 * and optionally start the main activity. It then tries two reflectively resolved static openers
 * in turn and finally FallbackRouter, stopping at the first that reports success. Both openers are
 * looked up once in the static initializer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.CoreContext;
import com.telmeno.core.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class AdIntentRouter {
    /**
     * Both are static methods taking (Context, String) and returning Boolean; each stays null when
     * its class or method cannot be found, and that step is then skipped.
     */
    private static Method openMethod;
    private static Method openFallbackMethod;

    static {

        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            openMethod = cls.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {
        }

        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            openFallbackMethod = cls.getMethod(methodName, Context.class, String.class);
        } catch (Exception ignored) {
        }

    }

    /**
     * Copies one string field of the JSON into an intent extra; a missing field gives an empty
     * string, and a null intent or JSON does nothing.
     */
    public static void putExtrasFromJson(Intent intent, JSONObject json) {
        if (intent != null && json != null) {
            String value = json.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), value);
        }
    }

    public static void putExtras(Intent intent, String str, String type) {
        if (intent != null && !TextUtils.isEmpty(str)) {
            intent.putExtra(StringDecoder.decode(""), str);
            // The type extra is only added when str is also non-empty.
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra(StringDecoder.decode(""), type);
            }
        }
    }

    public static void openRoute(Context context, String route) {
        boolean opened = false;

        // Any parse failure here is swallowed, so malformed JSON still reaches the openers below.
        try {
            JSONObject json = new JSONObject(route).optJSONObject(StringDecoder.decode(""));
            if (json != null) {
                String intentUri = json.optString(StringDecoder.decode(""));

                if (!TextUtils.isEmpty(intentUri)) {
                    CoreContext.updateRouteParam(intentUri);
                }
                String scId = json.optString(StringDecoder.decode(""));
                StatisticsManager.recordPageEnterFrom(scId);
                boolean enter = json.optBoolean(StringDecoder.decode(""), false);
                if (enter && CoreContext.getParams() != null && CoreContext.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, CoreContext.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }

        try {
            if (openMethod != null) {
                opened = (Boolean) openMethod.invoke(null, context, route);
            }
        } catch (Exception e) {
        }

        if (!opened) {
            try {
                if (openFallbackMethod != null) {
                    opened = (Boolean) openFallbackMethod.invoke(null, context, route);
                }
            } catch (Exception e) {
            }
        }

        if (!opened) {
            FallbackRouter.open(context, route);
        }

    }
}
