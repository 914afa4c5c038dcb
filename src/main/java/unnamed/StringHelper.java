package unnamed;

import android.text.TextUtils;

public class StringHelper {
    /** The prefix of the names of a pool's threads, to which each thread adds its number. */
    public static String formatThreadName(String prefix) {
        return (TextUtils.isEmpty(prefix) ? "pool" : prefix) + "-thread-";
    }
}
