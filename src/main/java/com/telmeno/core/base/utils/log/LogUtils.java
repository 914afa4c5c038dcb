/*
 * Wraps android.util.Log behind a global debug switch and a per-tag filter. Each logging method
 * first calls isLoggable, then adds the tag prefix, drops null messages and writes. The debug,
 * info and verbose methods split long messages into pieces of 4000 characters. The error and info
 * methods can also append a line to the test log file in the background, and saveLocal hands out a
 * WriteLogger for asynchronous writes to a named file.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

import unnamed.StringDecoder;

public class LogUtils {
    private static final String tagPrefix = StringDecoder.decode("");
    /**
     * Upper bound on the text passed to one Log call; logd, logi and logv cut longer messages into
     * pieces of this size, while loge and logw never split.
     */
    public final static int MAX_LOG_CHAR_COUNT = 4000;
    /**
     * A tag that already starts with tagPrefix comes back unchanged, so a tag is never prefixed
     * twice; a null or empty tag is replaced by a fixed default.
     */
    private static String withTagPrefix(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return StringDecoder.decode("");
        }
        if(tag.startsWith(tagPrefix)) {
            return tag;
        }

        return StringDecoder.decode("") + tag;
    }
    /**
     * Off by default, so nothing is logged until setDebug(true) is called.
     */
    private static boolean debugEnabled = false;

    /**
     * Receives the raw tag, not the prefixed one; LogManagement is consulted only while the global
     * switch is on.
     */
    private static boolean isLoggable(String tag) {
        if(isLogEnable()) {
            return !LogManagement.getInstance().isDisEnable(tag);
        }
        return false;
    }

    /**
     * 当前是否为debug状态
     */
    public static boolean isLogEnable() {
        return debugEnabled;
    }

    public static void logd(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = withTagPrefix(tag);
            if (msg == null) {
                return;
            }
            // For a 9000-character message the loop prints characters 0–3999 and then 4000–7999,
            // leaving 1000 for the final Log.d; a message of exactly 4000 characters goes out in
            // one call.
            if(msg.length() > MAX_LOG_CHAR_COUNT) {
                while ( msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.d(tag, msg.substring(0, MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.d(tag, msg);

        }
    }

    public static void logd(String tag, String msg, Throwable throwable) {
        if (isLoggable(tag)) {
            tag = withTagPrefix(tag);
            if (msg == null) {
                return;
            }
            Log.d(tag, msg, throwable);
        }
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, false);
    }

    /**
     * When the throwable has no message its stack trace is printed instead; otherwise the message
     * is routed through loge(tag, msg), which checks isLoggable again.
     */
    public static void loge(String tag, Throwable throwable) {
        if (isLoggable(tag)) {
            String message = throwable.getMessage();
            if (message == null) {
                throwable.printStackTrace();
                return;
            }
            loge(tag, message);
        }
    }

    public static void loge(String tag, String msg, boolean writeToFile) {
        if (isLoggable(tag)) {
            String prefixedTag = withTagPrefix(tag);
            if (msg == null) {
                return;
            }
            Log.e(prefixedTag, msg);

            // The file line uses the prefixed tag and ends with CRLF, and the write happens off
            // the calling thread.
            if (writeToFile) {
                msg = StringDecoder.decode("") + prefixedTag + StringDecoder.decode("") + msg + "\r\n";
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, msg);
            }
        }
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, false);
    }

    public static void logi(String tag, String msg, boolean writeToFile) {
        if (isLoggable(tag)) {
            tag = withTagPrefix(tag);
            if (msg == null) {
                return;
            }
            if(msg.length() > MAX_LOG_CHAR_COUNT) {
                while ( msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.i(tag, msg.substring(0, MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.i(tag, msg);

            if (writeToFile) {
                msg = StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n";
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, msg);
            }
        }
    }

    public static void logv(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = withTagPrefix(tag);
            if (msg == null) {
                return;
            }
            if(msg.length() > MAX_LOG_CHAR_COUNT) {
                while ( msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.v(tag, msg.substring(0, MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.v(tag, msg);

        }
    }

    public static void logw(String tag, String msg) {
        if (isLoggable(tag)) {
            String prefixedTag = withTagPrefix(tag);
            if (msg == null) {
                return;
            }
            Log.w(prefixedTag, msg);
        }
    }

    /**
     * 返回一个把内容写入本地文件的记录器，写入为异步
     * @param fileName 本地文件名，为空时使用默认文件名
     */
    public static WriteLogger saveLocal(@Nullable String fileName) {
        return new WriteLogger(fileName);
    }


    /**
     * Sets the switch that every log method reads through isLogEnable.
     */
    public static void setDebug(boolean open) {
        debugEnabled = open;
    }
}
