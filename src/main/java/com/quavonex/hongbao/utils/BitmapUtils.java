package com.quavonex.hongbao.utils;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class BitmapUtils {
    /** The image file as a bitmap; null when it can't be read. */
    public static Bitmap decodeFile(String filePath) {
        return ImageUtils.getBitmap(filePath);
    }
}
