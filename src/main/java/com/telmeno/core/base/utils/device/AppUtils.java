/*
 * Static helpers around PackageManager and activity launching: listing installed packages, reading
 * their icons, names and versions, finding the current process name, and building and starting
 * intents for install, browser, store, camera, dialer and settings screens. Most queries catch
 * exceptions and return null, 0 or an empty string instead of throwing. Several launchers go
 * through startActivitySafely, which reports success as a boolean. Only this app's install time is
 * cached.
 */
package com.telmeno.core.base.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class AppUtils {

    /**
     * Zero means not read yet or the lookup failed, so a failed read is retried on the next call.
     */
    private static long installTime;

    /**
     * @param file    安装的apk文件对象
     */
    public static Intent createInstallIntent(Context context, File file) {
        // The intent is returned even when context is null or the file is missing; it then carries
        // flags but no data.
        Intent intent = new Intent(StringDecoder.decode(""));
        // The read permission lets the installer open the content URI handed out by the
        // FileProvider.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null && file.exists() && file.isFile()) {
            Uri apkURI = null;
            // A content URI is used only when both the device and the app's target SDK are at
            // least N; otherwise a plain file URI is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                // The authority is the package name plus a fixed suffix and must match a
                // FileProvider declared by the app, or getUriForFile throws.
                apkURI = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), file);
            } else {
                apkURI = Uri.fromFile(file);
            }
            intent.setDataAndType(apkURI, StringDecoder.decode(""));
        }
        return intent;
    }

    /**
     * 获取已安装的用户类(非系统)
     */
    public static List<String> getAllInstallPackage(Context context) {
        // A null context gives null rather than an empty list.
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        ArrayList<String> apps = new ArrayList<String>();
        for (PackageInfo pi : packageInfos) {
            // 判断是否为非系统预装的应用程序
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(pi.packageName);
            }
        }
        return apps;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if (context != null && packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                // Loading the icon can allocate a large bitmap, hence the separate
                // OutOfMemoryError branch; an unknown package falls through to null.
                return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取app的icon资源id,如果有些app获取不到，可以用name
     */
    public static int getAppIconRes(Context context, String packageName) {
        if (context != null && packageName != null) {
            try {
                // The ID refers to the other package's resources, not this app's; 0 means no icon
                // or a failed lookup.
                return context.getPackageManager().getApplicationInfo(packageName, 0).icon;
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError e) {
                return 0;
            }
        }
        return 0;
    }


    /**
     * 获取应用名称
     */
    public static String getAppName(Context context, String packageName) {
        // There is no null check here; a null context or an unknown package is caught and yields
        // the empty string.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo packageinfo = pm.getApplicationInfo(packageName, 0);
            CharSequence c = pm.getApplicationLabel(packageinfo);
            appName = c.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appName;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            // 0 signals a failed lookup, not a real version.
            versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // The field can itself be null when the package declares no version name.
            versionName = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionName;
    }

    public static Drawable getComponentIcon(Context context, ComponentName componentName) {
        if (context != null && componentName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                return pm.getActivityIcon(componentName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (OutOfMemoryError e) {
                return null;
            }
        } else {
            return null;
        }
    }


    public static String getCurProcessName(Context context) {
        // Tries four sources in order: Application.getProcessName on API 28 and up, a file whose
        // path is built from this pid, the running-process list, and the activity-thread
        // reflection only when that list is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName))
                return processName;
        }

        try {
            File file = new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""));
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // An empty file makes readLine return null; the resulting exception is caught and the
            // next source is tried.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            if (!TextUtils.isEmpty(processName)) return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();

        if (pids != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : pids) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } else {

            String processName = getCurrentProcessNameByActivityThread();
            return processName;
        }

        // Reached when a non-null process list has no entry for this pid.
        return null;
    }


    /**
     * Get the current process name by accessing the current activity thread
     * invocation
     *
     * @return String Current process name
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        Class<?> activityThread = null;
        try {
            // Loads the class without initializing it and invokes the method statically with a
            // null receiver; any Throwable is swallowed and gives null.
            activityThread = Class.forName(StringDecoder.decode(""), false,
                    Application.class.getClassLoader());
            Method getProcessName = activityThread.getDeclaredMethod(StringDecoder.decode(""));
            getProcessName.setAccessible(true);
            Object res = getProcessName.invoke(null);
            if (res instanceof String) {
                processName = (String) res;
            }
        } catch (Throwable e) {
        }
        return processName;
    }


    public static Intent getIntentForPkgname(String packagename, Context context) {
        if (packagename != null && context != null) {
            PackageManager pm = context.getPackageManager();
            // The package manager returns null for a package with no launcher activity.
            return pm.getLaunchIntentForPackage(packagename);
        } else {
            return null;
        }
    }

    /**
     * 获取sdcard目录
     */
    public static String getSdcardDir() {
        // The storage state is compared case-insensitively; any other state gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    public static long getUserInstallTime(Context context) {
        if (installTime != 0) return installTime;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            // Both the first install and last update times are logged, but only the first is
            // cached.
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime + StringDecoder.decode("") + packageInfo.lastUpdateTime);
            installTime = firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;
    }


    /*
     * 使用外部浏览器打开指定网页链接
     */
    public static boolean gotoBrowser(Context mcontext, String url) {
        // A null URL returns false; a failed start, such as no handling activity, is caught and
        // also returns false.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        boolean ret = false;
        try {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intent);
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * 跳转到手机内置的应用商店
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        // The first URI is tried, then a second prefix with the same package if nothing resolves
        // it; if neither resolves, nothing happens and nothing is reported.
        Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) { //可以接收
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) { //可以接收
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * 跳转到手机内置的应用商店
     */
    public static void gotoMarketRate(Context context) {
        // Same two-step resolution as gotoGooglePlay, applied to this app's own package.
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) { //可以接收
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) { //可以接收
                startActivitySafely(context, intent);
            }
        }
    }

    public static void gotoCamera(Context context) {
        // With the permission granted, the intent is started without a guard. Without it, a
        // request with code 1001 is made only when context is an Activity; the Activity's result
        // callback must check that code. Otherwise the call does nothing.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{StringDecoder.decode("")}, 1001);
            }
        }
    }

    public static void gotoPhoneCall(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Not wrapped in a try, so a missing handler throws to the caller.
        context.startActivity(intent);
    }

    /**
     * 作用：调起安装界面
     * <p>参数：apkFile 安装包文件
     */
    public static boolean gotoInstall(Context context, File apkFile) {
        Intent intent = AppUtils.createInstallIntent(context, apkFile);
        // Started from the application context, which works only because the install intent
        // already carries NEW_TASK.
        return AppUtils.startActivitySafely(context.getApplicationContext(), intent);
    }

    public static boolean isActivity(Context context, ComponentName componentName) {
        if (context != null && componentName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent();
                intent.setComponent(componentName);
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
                // True when the component resolves to at least one activity; a component that is,
                // say, a service gives an empty list and false.
                return resolves != null && !resolves.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstall(Context context, String packagename) {
        boolean installed = false;
        if (context != null && packagename != null) {
            PackageInfo packageInfo = null;
            try {
                // Any exception, typically NameNotFoundException, leaves packageInfo null and
                // counts as not installed.
                packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } else {
            installed = false;
        }
        return installed;
    }

    /**
     * 判断手机是否安装支付宝
     */
    public static boolean isInstallAlipay(Context context) {
        // Detection checks whether any activity handles a fixed URI with a fixed action, not
        // whether a package name is present.
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        return true;
    }

    /**
     * 启动目标应用程序
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean bRet = false;
        try {
            PackageManager pm = context.getPackageManager();
            // A package without a launcher gives a null intent; startActivity then throws, which
            // is caught and returns false.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static void gotoUsageSetting(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.startActivitySafely(context, intent);
    }

    /**
     * 安全地启动activity
     *
     * @return true表示成功启动activity, false表示没有成功启动
     */
    public static boolean startActivitySafely(Context context, Intent startIntent) {
        boolean bRet = false;
        try {
            // Catches exceptions such as ActivityNotFoundException when nothing handles the
            // intent; errors are not caught.
            context.startActivity(startIntent);
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    public static Drawable getAppIcon(Context context, ApplicationInfo appInfo) {
        if (context != null && appInfo != null) {
            PackageManager pm = context.getPackageManager();
            // Unlike the package-name overload, an OutOfMemoryError while loading is not caught
            // here.
            return appInfo.loadIcon(pm);
        } else {
            return null;
        }
    }

    public static String getAppName(Context context, ApplicationInfo applicationInfo) {
        String appName = "";
        if (context != null && applicationInfo != null) {
            PackageManager pm = context.getPackageManager();
            // loadLabel falls back to the package name when no label is set, so the empty result
            // mainly covers null arguments.
            CharSequence c = applicationInfo.loadLabel(pm);
            if (c != null) {
                appName = c.toString();
            }
        }
        return appName;
    }


}
