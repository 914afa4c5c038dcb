package com.quavonex.hongbao.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    /** A content Uri for the file that other apps may read, given by the app's FileProvider. */
    public static Uri getUriForFile(Context context, String filePath, String authority) {
        return FileProvider.getUriForFile(context, authority, new File(filePath));
    }
}
