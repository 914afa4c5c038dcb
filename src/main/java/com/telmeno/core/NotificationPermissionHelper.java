/*
 * Reports whether this app may post notifications, and opens a system screen where the user can
 * change that, choosing the approach by API level and device model. isNotificationEnabled treats
 * KITKAT and older as enabled, uses reflection on AppOpsManager up to but not including N, and
 * uses NotificationManagerCompat from N on. openNotificationSettings builds an Intent whose
 * action, data and extras depend on isSpecialModel and the SDK level, then starts it from the
 * given context.
 */
package com.telmeno.core;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionHelper {
    private static final String CHECK_OP_METHOD = unnamed.StringDecoder.decode("");
    private static final String OP_FIELD = unnamed.StringDecoder.decode("");

    /**
     * An exact, case-sensitive match of Build.MODEL against one decoded string; a null model gives
     * false.
     */
    public static boolean isSpecialModel() {
        String model = Build.MODEL;
        return unnamed.StringDecoder.decode("").equals(model);
    }


    /**
     * 是否启用通知权限
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Below KITKAT no per-app check is attempted, so the result is always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(unnamed.StringDecoder.decode(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // The method is looked up by name with an (int, int, String) signature, filled
                // below with the op value, the app uid and the package name.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_FIELD);

                // Passing Integer.class works only if the field is static, since the object
                // argument is then ignored; otherwise get throws and the catch returns false.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // The Integer result is unboxed, so == compares numbers, not references.
                return ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg)
                        == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                // Any reflection failure is logged and reported as disabled.
                e.printStackTrace();
            }
            return false;

        } else {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            return notification.areNotificationsEnabled();
        }

    }


    /**
     * 跳转到通知设置页
     */
    public static void openNotificationSettings(Context context) {
        Intent localIntent = new Intent();
        // Needed because context may not be an Activity, for example an application context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model check wins over every SDK branch.
        if (isSpecialModel()) {
            localIntent.setAction(unnamed.StringDecoder.decode(""));
            localIntent.setData(Uri.fromParts(unnamed.StringDecoder.decode(""), context.getPackageName(), null));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0及以上
                localIntent.setAction(unnamed.StringDecoder.decode(""));
                localIntent.putExtra(unnamed.StringDecoder.decode(""), context.getPackageName());
                localIntent.putExtra(unnamed.StringDecoder.decode(""), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                //5.1-7.1
                localIntent.setAction(unnamed.StringDecoder.decode(""));
                localIntent.putExtra(unnamed.StringDecoder.decode(""), context.getPackageName());
                localIntent.putExtra(unnamed.StringDecoder.decode(""), context.getApplicationInfo().uid);
            } else {
                //5.0及以下
                localIntent.setAction(unnamed.StringDecoder.decode(""));
                localIntent.setData(Uri.fromParts(unnamed.StringDecoder.decode(""), context.getPackageName(), null));
            }
        }
        context.startActivity(localIntent);
    }




}
