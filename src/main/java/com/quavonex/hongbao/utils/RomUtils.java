package com.quavonex.hongbao.utils;

import com.blankj.utilcode.util.AppUtils;

/** Which system this is, for the wallpaper screen that it offers. */
public class RomUtils {
    /** The system's gallery has its own wallpaper screen. */
    public static boolean isGallery3dRom() {
        return AppUtils.isAppInstalled("com.android.gallery3d");
    }

    public static boolean isMiui() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi();
    }
}
