/*
 * Paints colored views over translucent status and navigation bars by adding plain Views to the
 * activity's decor view. The constructor finds which bars are translucent from the theme and
 * window flags, then measures the bars through SystemBarConfig. It adds a view only for each
 * translucent bar, and the setters later change that view's color or visibility. A navigation bar
 * that SystemBarConfig reports as absent counts as not translucent, so no view is added for it.
 * Setters for a bar that is not translucent do nothing, so they never touch a view that was never
 * created.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Tints translucent system bars by adding colored views to the activity's decor view.
 */
public class SystemBarTintManager {

    static {
        // Resolved reflectively; stays null when the lookup fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static block runs before the field declaration below, which has no initializer,
            // so the value stored here is kept.
            try {
                Class c = Class.forName(StringDecoder.decode(""));
                Method m = c.getDeclaredMethod(StringDecoder.decode(""), String.class);
                m.setAccessible(true);
                // Invokes a static method found by reflection with one string argument; any
                // failure leaves the override null.
                navBarOverride = (String) m.invoke(null, StringDecoder.decode(""));
            } catch (Throwable e) {
                navBarOverride = null;
            }
        }
    }

    /**
     * Read only by checkHasNavBar, where null means no override applies.
     */
    private static String navBarOverride;
    private View statusBarView;
    private View navBarView;
    /**
     * Records the last value given to setStatusBarVisible, even when there is no status bar view.
     */
    private boolean visible;
    private SystemBarTintManager.SystemBarConfig config;
    private boolean translucentNavigation;
    private boolean translucentStatus;

    /**
     * Adds tint views for the translucent status and navigation bars of the activity.
     *
     * @param activity The host activity.
     */
    @TargetApi(19)
    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // Below API 19 both flags stay false, so no tint views are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //Check windowTranslucentStatus & windowTranslucentNavigation
            TypedArray typedArray = activity.obtainStyledAttributes(
                    new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
            // The try-finally recycles the TypedArray even when reading it fails.
            try {
                translucentStatus = typedArray.getBoolean(0, false);
                translucentNavigation = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }

            //Check window flags
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Either the theme attribute or the window flag is enough to count a bar as
            // translucent.
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNavigation = true;
            }
        }

        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
                // This runs after config is built and before the views are added, because both add
                // methods read config and translucentNavigation.
                if (!config.hasNavBar()) {
            translucentNavigation = false;
        }
        // The status view is added after translucentNavigation is final, since its right margin
        // depends on it.
        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (translucentNavigation) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    /**
     * Add navigation bar view
     */

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // When isTablet is true the bar is a full-width strip along the bottom. Otherwise it is a
        // full-height strip on the right edge, as wide as the navigation bar.
        if(config.isTablet()) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        // The default tint is semi-transparent black, alpha 0x99, and the view stays hidden until
        // a color or visibility is set.
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    /**
     * Add status bar view
     */

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // In landscape on a phone, the status view stops short of the side navigation bar; for
        // example, a nav bar width of 126 px gives a right margin of 126 px.
        if (translucentNavigation && !config.isTablet()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    /**
     * 设置导航栏颜色（ARGB）
     */

    public void setNavBarColor(int color) {
        // Setting a color also makes the navigation view visible, while the status view's
        // visibility is set only through setStatusBarVisible.
        if (translucentNavigation) {
            this.navBarView.setBackgroundColor(color);
            this.navBarView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 设置状态栏颜色（ARGB）
     */
    public void setStatusBarColor(int color) {
        // Unlike setNavBarColor, this leaves the view hidden until setStatusBarVisible(true) is
        // called.
        if (translucentStatus) {
            this.statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Set status bar visibility.
     */
    public void setStatusBarVisible(boolean visible) {
        this.visible = visible;
        if (translucentStatus) {
            this.statusBarView.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
    /**
     * Set  tint color  for both navigation bar and status bar.
     * @param color The tint color of the system bar.  ARGB
     */
    public void setTintColor(int color) {
        // Each setter still checks its own translucent flag, so only views that exist are changed.
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    /**
     * Class to wraps all the System bar properties.
     */
    public static class SystemBarConfig {
        /**
         * Resource names for the dimension and boolean lookups, each decoded once when the class
         * loads.
         */
        private static final String statusBarHeightRes = StringDecoder.decode("");
        private static final String navBarHeightRes = StringDecoder.decode("");
        private static final String navBarHeightLandRes = StringDecoder.decode("");
        private static final String navBarWidthRes = StringDecoder.decode("");
        private static final String showNavBarRes = StringDecoder.decode("");
        private final boolean translucentStatusFlag;
        private final boolean translucentNavFlag;
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean hasNavBar;
        private final int navBarHeightPx;
        private final int navBarWidthPx;
        private final float smallestWidthDp;
        private final boolean isPortrait;

        @SuppressLint("NewApi")
        private float getSmallestWidthDp(Activity activity) {
            // get the screen size w/ the nav bar and status bar
            DisplayMetrics metrics = new DisplayMetrics();
            float widthDp;
            float heightDp;
            // Measures the whole display so that the system bars do not shrink the width being
            // measured.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            // Converting to dp and taking the smaller side makes the value the same in either
            // orientation; for example, 1080x1920 px at density 3.0 gives 360x640 dp and returns
            // 360.
            widthDp = metrics.widthPixels / metrics.density;
            heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        @TargetApi(14)
        private int getActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                // Resolves the theme's actionBarSize to pixels; the result stays 0 below API 14.
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }

        private int getDimenByName(Resources res, String name) {
            int resourceId = res.getIdentifier(name, StringDecoder.decode(""), StringDecoder.decode(""));
            // A missing resource yields id 0 and a result of 0 rather than an exception.
            return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        @TargetApi(14)
        private int readNavBarHeightRes(Context context) {
            int result = 0;
            Resources res = context.getResources();
            // Without a navigation bar the height stays 0, which the constructor turns into
            // hasNavBar false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && checkHasNavBar(context)) {
                // Portrait and landscape read different height resources.
                result = isPortrait ? getDimenByName(res, navBarHeightRes) : getDimenByName(res, navBarHeightLandRes);
            }
            return result;
        }

        @TargetApi(14)
        private int readNavBarWidthRes(Context context) {
            int result = 0;
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && checkHasNavBar(context)) {
                result = getDimenByName(res, navBarWidthRes);
            }
            return result;
        }

        @TargetApi(14)
        private boolean checkHasNavBar(Context context) {
            boolean hasNavBar = false;
            Resources res = context.getResources();
            int id = res.getIdentifier(showNavBarRes, StringDecoder.decode(""), StringDecoder.decode(""));
            // A zero id means the platform resource is absent, and the menu-key check then
            // decides: a device without a permanent menu key counts as having a navigation bar.
            if (id != 0) {
                hasNavBar = res.getBoolean(id);
                // known override values force the result
                if (StringDecoder.decode("").equals(navBarOverride)) {
                    hasNavBar = false;
                } else if (StringDecoder.decode("").equals(navBarOverride)) {
                    hasNavBar = true;
                }
            } else {
                // fallback
                hasNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
            return hasNavBar;
        }

        /**
         * @return True if the navigation bar has a height greater than zero.
         */
        public boolean hasNavBar() {
            return hasNavBar;
        }

        /**
         * Get the height of the status bar in pixels.
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Get the height of the system navigation bar.
         */
        public int getNavBarHeight() {
            return navBarHeightPx;
        }

        /**
         * Get the width of the system navigation bar.
         */
        public int getNavBarWidth() {
            return navBarWidthPx;
        }

        /**
         * True when the navigation bar sits at the bottom of the screen:
         * the smallest width is at least 600dp or the device is in portrait.
         */
        public boolean isTablet() {
            // For example, a 360 dp phone in landscape returns false, so the navigation view goes
            // on the right edge.
            return smallestWidthDp >= 600 || isPortrait;
        }

        private SystemBarConfig(Activity activity, boolean translucentStatusBar,
                                boolean traslucentNavBar) {
            Resources res = activity.getResources();
            // isPortrait is set before readNavBarHeightRes runs, because that method picks the
            // portrait or landscape resource from it.
            isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = getSmallestWidthDp(activity);
            statusBarHeight = getDimenByName(res, StringDecoder.decode(""));
            actionBarHeight = getActionBarHeight(activity);
            navBarHeightPx = readNavBarHeightRes(activity);
            navBarWidthPx = readNavBarWidthRes(activity);
            // hasNavBar comes from the height alone, so a bar whose height resource is missing
            // counts as absent even when checkHasNavBar returned true.
            hasNavBar = (navBarHeightPx > 0);
            this.translucentStatusFlag = translucentStatusBar;
            this.translucentNavFlag = traslucentNavBar;
        }
    }

}
