/*
 * Formats epoch milliseconds as text, keeping one SimpleDateFormat per pattern per thread, since a
 * SimpleDateFormat instance is not safe to share across threads. format picks the pattern, using
 * DEFAULT_PATTERN when the given one is empty. getCachedFormat then looks up or creates the
 * ThreadLocal in a shared map while holding the class lock.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatCache {
    public static final String PATTERN_ALT = StringDecoder.decode("");
    public static final String DEFAULT_PATTERN = StringDecoder.decode("");
    /**
     * Maps a pattern to its per-thread formatter holder. It is read and written only inside the
     * synchronized getCachedFormat.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    /**
     * @return 返回格式化后的时间字符串
     **/
    public static String format(long timeInMillis, String pattern) {
        String tempPattern;
        if (TextUtils.isEmpty(pattern)) {
            tempPattern = DEFAULT_PATTERN;
        }else{
            tempPattern = pattern;
        }
        // The default locale is always passed here, so the null-locale branch below is not reached
        // from format.
        SimpleDateFormat formater = getCachedFormat(tempPattern, Locale.getDefault());
        // A pattern that SimpleDateFormat rejects yields null, and the result is then an empty
        // string.
        if(formater == null){
            return "";
        }
        try {
            //get() 可能会返回 null，必须进行空指针判断
            return formater.format(timeInMillis);
        } catch (IllegalArgumentException ex) {
            //format error
            return "";
        }

    }

    private synchronized static SimpleDateFormat getCachedFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> tl = formatCache.get(pattern);
        if (tl == null) {
            tl = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat tmp = null;
                    try {
                        if(locale == null) {
                            tmp = new SimpleDateFormat(pattern, Locale.getDefault());
                        }else {
                            tmp = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {
                    }
                    return tmp;
                }
            };
            // The holder is stored only if the calling thread gets a formatter, so a bad pattern
            // is never cached and is rebuilt, failing again, on every call.
            if(tl.get() != null) {
                formatCache.put(pattern, tl);
            }
        }
        return tl.get();
        }
}
