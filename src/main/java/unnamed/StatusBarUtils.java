/*
 * Provides static helpers for status bar size and styling. getStatusBarHeight works through three
 * sources in turn: a reflected dimension resource, a named resource lookup, and finally a 36dp
 * default. The result is cached in a static field. setStatusBarStyle chooses its behaviour by API
 * level: colour plus optional dark icons on API 23+, a fallback colour on API 21–22, and a
 * translucent bar with a tint manager on API 19–20. setLightStatusBarMode and
 * setViewHeightToStatusBar build on these two helpers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Field;

public class StatusBarUtils {

    /**
     * Cached height in pixels. A value of 0 or less means it is not resolved yet, and once
     * positive it is never recomputed.
     */
    private static int statusBarHeight;

    // 寻找不到state_bar_height时用36dp作为默认值。
    private static int getDefaultStatusBarHeight() {
        // dp2px depends on screen density; at density 3, for example, this is 108 px.
        return SizeUtils.dp2px(36);
    }

    private static int getStatusBarHeightRes(Resources resources) {
        int resourceId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // getIdentifier returns 0 when the resource is not found. That case maps to -1 so the
        // caller moves on to the next fallback.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : -1;
    }

    public static void setLightStatusBar(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int uiFlag = decor.getSystemUiVisibility();
            // OR-ing keeps any flags already set. Below API 23 this method does nothing.
            uiFlag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(uiFlag);
        }
    }

    public static int getStatusBarHeight(Resources resources){
        if(resources == null){
            // Null resources return the default without reading or filling the cache.
            return getDefaultStatusBarHeight();
        }
        if (statusBarHeight <= 0) {
            // Reads a resource id from a public field of a class loaded by name, then resolves it
            // to pixels. Any failure is printed and swallowed, leaving the cache at 0 or less so
            // the fallbacks below still run.
            try {
                Class<?> c = Class.forName(StringDecoder.decode(""));
                Object instance = c.newInstance();
                Field field = c.getField(StringDecoder.decode(""));
                int resourceId = Integer.parseInt(field.get(instance).toString());
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (statusBarHeight <= 0) {
            statusBarHeight = StatusBarUtils.getStatusBarHeightRes(resources);
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = getDefaultStatusBarHeight();
        }
        return statusBarHeight;
    }

    public static void setViewHeightToStatusBar(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Nothing changes below API 19, or when the view has no layout params.
            ViewGroup.LayoutParams params = view.getLayoutParams();


            int defaultHeight = getStatusBarHeight(context.getResources());
            if (params != null) {
                params.height = defaultHeight;
                view.setLayoutParams(params);
            }
        }
    }

    public static void setStatusBarStyle(@NonNull Activity activity, boolean isLight, int color, int transColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView =  window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // This replaces all existing system UI flags. That is why the dark-icon flag is OR-ed
            // in afterwards by setLightStatusBar rather than set first.
            decorView.setSystemUiVisibility(option);

            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(color);

                if(isLight){
                    // 设置状态栏黑字
                    StatusBarUtils.setLightStatusBar(activity);
                }
            }else{
                //6.0以下使用备用颜色
                window.setStatusBarColor(transColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                // Any exception from the tint manager is swallowed, leaving only the translucent
                // flag applied.
                SystemBarTintManager tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarVisible(true);
                tintManager.setTintColor(transColor);
            } catch (Exception e) {
            }
        }
    }

    //fullscreen 沉浸式状态栏
    public static void setLightStatusBarMode(Activity activity, boolean useTransculentMode) {
        if (activity == null) {
            return;
        }
        // When useTransculentMode is false, the text is made dark and the fallback colour below
        // API 23 is 0x33000000, which is black at about 20% alpha. When it is true, every colour
        // is transparent and no dark-icon flag is set.
        boolean isTextBlacked = !useTransculentMode;
        int windowColor = isTextBlacked ? 0x33000000 : Color.TRANSPARENT;
        setStatusBarStyle(activity, isTextBlacked, Color.TRANSPARENT, windowColor);
    }

    public static void setTranslucentWindow(Window window) {
        // Below API 19 the window goes fullscreen; from API 19 onward it gets a translucent status
        // bar instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
