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
    public final static int MAX_LOG_CHAR_COUNT = 4000;
    private static String withTagPrefix(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return StringDecoder.decode("");
        }
        if(tag.startsWith(tagPrefix)) {
            return tag;
        }

        return StringDecoder.decode("") + tag;
    }
    private static boolean debugEnabled = false;

    private static boolean isLoggable(String str) {
        if(isLogEnable()) {
            return !LogManagement.getInstance().isDisEnable(str);
        }
        return false;
    }

    /**
     * 当前是否为debug状态
     */
    public static boolean isLogEnable() {
        return debugEnabled;
    }

    public static void logd(String str, String str2) {
        if (isLoggable(str)) {
            str = withTagPrefix(str);
            if (str2 == null) {
                return;
            }
            if(str2.length() > MAX_LOG_CHAR_COUNT) {
                while ( str2.length() > MAX_LOG_CHAR_COUNT) {
                    android.util.Log.d(str, str2.substring(0, MAX_LOG_CHAR_COUNT));
                    str2 = str2.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            android.util.Log.d(str, str2);

        }
    }

    public static void logd(String str, String str2, Throwable th) {
        if (isLoggable(str)) {
            str = withTagPrefix(str);
            if (str2 == null) {
                return;
            }
            android.util.Log.d(str, str2, th);
        }
    }

    public static void loge(String str, String str2) {
        loge(str, str2, false);
    }

    public static void loge(String str, Throwable th) {
        if (isLoggable(str)) {
            String message = th.getMessage();
            if (message == null) {
                th.printStackTrace();
                return;
            }
            loge(str, message);
        }
    }

    public static void loge(String str, String str2, boolean z) {
        if (isLoggable(str)) {
            String withTagPrefix = withTagPrefix(str);
            if (str2 == null) {
                return;
            }
            android.util.Log.e(withTagPrefix, str2);

            if (z) {
                str2 = StringDecoder.decode("") + withTagPrefix + StringDecoder.decode("") + str2 + "\r\n";
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, str2);
            }
        }
    }

    public static void logi(String str, String str2) {
        logi(str, str2, false);
    }

    public static void logi(String str, String str2, boolean z) {
        if (isLoggable(str)) {
            str = withTagPrefix(str);
            if (str2 == null) {
                return;
            }
            if(str2.length() > MAX_LOG_CHAR_COUNT) {
                while ( str2.length() > MAX_LOG_CHAR_COUNT) {
                    android.util.Log.i(str, str2.substring(0, MAX_LOG_CHAR_COUNT));
                    str2 = str2.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            android.util.Log.i(str, str2);

            if (z) {
                str2 = StringDecoder.decode("") + str + StringDecoder.decode("") + str2 + "\r\n";
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, str2);
            }
        }
    }

    public static void logv(String str, String str2) {
        if (isLoggable(str)) {
            str = withTagPrefix(str);
            if (str2 == null) {
                return;
            }
            if(str2.length() > MAX_LOG_CHAR_COUNT) {
                while ( str2.length() > MAX_LOG_CHAR_COUNT) {
                    android.util.Log.v(str, str2.substring(0, MAX_LOG_CHAR_COUNT));
                    str2 = str2.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            android.util.Log.v(str, str2);

        }
    }

    public static void logw(String str, String str2) {
        if (isLoggable(str)) {
            String withTagPrefix = withTagPrefix(str);
            if (str2 == null) {
                return;
            }
            android.util.Log.w(withTagPrefix, str2);
        }
    }

    /**
     * 返回一个把内容写入本地文件的记录器，写入为异步
     * @param fileName 本地文件名，为空时使用默认文件名
     */
    public static WriteLogger saveLocal(@Nullable String fileName) {
        return new WriteLogger(fileName);
    }


    public static void setDebug(boolean open) {
        debugEnabled = open;
    }
}
