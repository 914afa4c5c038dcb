package com.telmeno.core.base.common;

import android.os.Environment;

public class BaseConstants {
    /** Where the SDK keeps its files on the device's storage. */
    public static class Path {
        public static final String SDK_PATH = Environment.getExternalStorageDirectory() + "/telmeno/";
        public static final String IMAGE_CACHE_PATH = SDK_PATH + "image_cache/";
        public static final String LOG_TEST_FILE = SDK_PATH + "log/log_test.txt";
        /** A public folder of the external storage, where downloaded apps go. */
        public static final String DOWNLOAD_APP_PATH = Environment.DIRECTORY_DOWNLOADS;
    }
}
