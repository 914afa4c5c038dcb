/*
 * Formats millisecond timestamps with cached SimpleDateFormat instances. formatDate falls back to
 * DEFAULT_PATTERN when the pattern is empty. obtainFormat returns a per-thread formatter from a
 * map of ThreadLocals keyed by pattern, so each thread reuses its own formatter instead of sharing
 * one.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtil {

    /**
     * Keyed by pattern only. The locale given when an entry is first created is captured in its
     * ThreadLocal, so later calls with another locale reuse that first locale.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static final String ALT_PATTERN = StringDecoder.decode("");

    public static final String DEFAULT_PATTERN = StringDecoder.decode("");

    /**
     * 格式化时间
     *
     * @param date 时间毫秒数
     * @param pattern 格式
     */
    public static String formatDate(long date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        Locale locale = Locale.getDefault();
        SimpleDateFormat format = obtainFormat(pattern, locale);
        // Null when SimpleDateFormat rejects the pattern; the caller then gets an empty string.
        if (format == null) {
            return "";
        }
        String dataTime = "";
        // A format failure also yields an empty string rather than an exception.
        try {
            dataTime = format.format(date);
        } catch (IllegalArgumentException e) {

        }
        return dataTime;
    }

    /**
     * 创建或获取format缓存
     */
    private static synchronized SimpleDateFormat obtainFormat(final String pattern, final Locale locale) {
        // synchronized guards this shared HashMap; each ThreadLocal then gives every thread its
        // own formatter instance.
        ThreadLocal<SimpleDateFormat> tlFormat = formatCache.get(pattern);
        if (tlFormat == null) {
            tlFormat = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat format = null;
                    try {
                        if (locale == null) {
                            format = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            format = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {

                    }
                    return format;
                }
            };

            // get() here builds the formatter for the current thread. A pattern that fails to
            // construct is never cached, so it is tried again on each call.
            if (tlFormat.get() != null) {
                formatCache.put(pattern, tlFormat);
            }
        }
        // For an entry that is already cached, a thread's first get() runs initialValue with the
        // captured locale.
        return tlFormat.get();
    }
}
