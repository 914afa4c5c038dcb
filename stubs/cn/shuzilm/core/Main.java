// Stand-in for shuzilm's OAID SDK (cn.shuzilm.core.Main). No OAID service is reached: the OAID is
// a name-based UUID of this device's own Android id, build and the app's key, given on a work thread.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Main {
    private static String appKey = "";
    private static final Map<String, String> CONFIG = new HashMap<>();

    public static void init(Context context, String key) {
        appKey = key == null ? "" : key;
    }

    public static void setConfig(String name, String value) {
        CONFIG.put(name, value);
    }

    public static void getOpenAnmsID(final Context context, final Listener listener) {
        new Thread(() -> {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String source = androidId + "|" + Build.FINGERPRINT + "|" + appKey;
            listener.handler(UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString());
        }, "shuzilm-oaid").start();
    }
}
