/*
 * Keeps a device id, the wall-clock time it was saved and a wait timeout in one private
 * preferences file. The file is opened through AppCore's context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.adcore.core.AppCore;

/** Keeps the last device id with the time it was saved, and how long a request may wait for one. */
public class DeviceIdCache {
    /**
     * saveDeviceId writes the id and its save time in one edit so they change together; apply()
     * writes them to disk in the background.
     */
    private static final String FILE = "device_id_cache";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SAVE_TIME = "save_time";
    private static final String KEY_TIMEOUT = "timeout";

    private static SharedPreferences prefs() {
        return AppCore.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setTimeout(long timeout) {
        prefs().edit().putLong(KEY_TIMEOUT, timeout).apply();
    }

    public static long getTimeout() {
        // Returns 0 until a timeout has been set.
        return prefs().getLong(KEY_TIMEOUT, 0L);
    }

    public static void saveDeviceId(String deviceId) {
        prefs().edit().putString(KEY_DEVICE_ID, deviceId).putLong(KEY_SAVE_TIME, System.currentTimeMillis()).apply();
    }

    public static String getDeviceId() {
        // Returns an empty string until an id is saved; getSaveTime returns 0 until then as well.
        return prefs().getString(KEY_DEVICE_ID, "");
    }

    public static long getSaveTime() {
        return prefs().getLong(KEY_SAVE_TIME, 0L);
    }
}
