/*
 * Gives a WebView page methods through @JavascriptInterface and runs their work on the main thread
 * via mainHandler, because bridge calls arrive on a background thread. Setting a wallpaper goes
 * through requestWallpaper, which checks or asks for storage write permission, then
 * downloadWallpaper, which fetches the file into a WallPaper folder and hands it to setWallpaper.
 * The other calls open agreements, feedback, video or web pages, show toasts, and start login or
 * logout, with login results sent back to the page by LoginCallback. Most of them use
 * PassCheckActivity.instance, which must be live.
 */
package com.quavonex.hongbao.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telmeno.core.support.functions.SupportFunctions;
import com.quavonex.hongbao.utils.AppLogger;
import com.quavonex.hongbao.utils.BitmapUtils;
import com.quavonex.hongbao.utils.FileUriUtils;
import com.quavonex.hongbao.utils.RomUtils;

import java.io.File;
import java.io.IOException;

import com.tbruyelle.rxpermissions3.RxPermissions;

import okhttp3.Call;

import unnamed.FileDownloadCallback;
import unnamed.HttpUtils;
import unnamed.XmAccountManager;

public class WallpaperBridge {

    /**
     * Static, so every bridge instance and the static methods post to the same main-looper queue.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());



    /**
     * Without mounted external storage it only logs; an empty url logs and returns before any
     * dialog appears.
     */
    private void downloadWallpaper(String url) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();

            if (TextUtils.isEmpty(url)) {
                AppLogger.error("请传入下载地址！！！！");
                return;
            }
            // The last segment becomes the file name: img/2/a.jpg gives a.jpg, and since split
            // drops trailing empty strings, img/2/ gives 2; a query string stays in the name.
            String[] pathArg = url.split("/");//根据/分割图片地址
            final String fileName = pathArg[pathArg.length - 1];//取最后一段为文件名
            final String targetFilePath = sdDir + File.separator + "WallPaper";
            final ProgressDialog progressDialog = new ProgressDialog(PassCheckActivity.instance);
            progressDialog.setTitle("壁纸下载中");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is dismissed in both callbacks, so it closes on success or failure.
            progressDialog.show();

            HttpUtils.request().setUrl(url).build().execute(new FileDownloadCallback(targetFilePath, fileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PassCheckActivity.instance, "下载失败，请检查网络", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }


                @Override
                public void onResponse(final File response, int id) {
                    AppLogger.debug("JSKit path:" + response.getAbsolutePath());
                    progressDialog.dismiss();
                    setWallpaper(PassCheckActivity.instance, response.getPath());
                }
            });

        } else {
            AppLogger.error("没有SD卡");
        }
    }


    public static void setWallpaper(Context context, String filePath) {
        // Content Uri under the <package>.fileprovider authority, which the intents below grant
        // other apps read access to.
        Uri uri = FileUriUtils.getUriForFile(context, filePath, context.getPackageName() + ".fileprovider");

        // Three routes: the gallery app's wallpaper screen, the theme manager's wallpaper detail
        // screen, or the platform crop-and-set intent; the first two fall back to decoding the
        // file and setting it directly if starting the activity throws.
        if (RomUtils.isGallery3dRom()) {
            try {
                ComponentName cn = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(cn);
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(BitmapUtils.decodeFile(filePath));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (RomUtils.isMiui()) {
            try {
                ComponentName cn = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");

                Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(cn);
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(BitmapUtils.decodeFile(filePath));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // getCropAndSetWallpaperIntent exists only from API 19, so older devices set the
            // decoded bitmap straight away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                try {
                    WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(BitmapUtils.decodeFile(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent intent = WallpaperManager.getInstance(context.getApplicationContext()).getCropAndSetWallpaperIntent(uri);
                    // Started from the application context, which is not an activity, so the new
                    // task flag is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);

                } catch (IllegalArgumentException iae) {
                    Bitmap bitmap;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getApplicationContext().getContentResolver(), uri);

                        if (bitmap != null)
                            WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(bitmap);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 登录监听
     */
    private void registerLoginCallback() {
        // The callback holds this bridge and reports completion to the page.
        XmAccountManager.getInstance().login(new LoginCallback(this));
    }



    /**
     * If permission is granted the download continues; if denied, a toast is shown through the
     * bridge's own toast method.
     */
    private void handleStoragePermission(String url, Boolean granted) throws Throwable {
        if(granted){
            AppLogger.debug( "JSKit, url: " + url);
            downloadWallpaper(url);
        }else {
            xm_jsbridge_showtoast("需要读写权限才能下载壁纸哦");
        }
    }

    /**
     * If permission is already granted the prompt is skipped and the download starts at once;
     * otherwise the download waits for the user's answer in handleStoragePermission.
     */
    private void requestWallpaper(String url) {
        AppLogger.debug( "JSKitxm_jsbridge_setwallpaper , url: " + url);

        RxPermissions rxPermissions = new RxPermissions(PassCheckActivity.instance);

        if(!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> handleStoragePermission(url, granted));
        }else {
            AppLogger.debug( "JSKit, url: " + url);
            downloadWallpaper(url);
        }
    }

    @JavascriptInterface
    public static void xm_jsbridge_openAgreement(String agreement){
        // "1" opens the user agreement and "2" the privacy policy; any other value does nothing.
        mainHandler.post(() -> {
            AppLogger.debug( "xm_jsbridge_openAgreement:" + agreement);

            if (agreement.equals("1")) {
                SupportFunctions.openUserAgreement(PassCheckActivity.instance);
            } else if (agreement.equals("2")) {
                SupportFunctions.openPrivacyPolicy(PassCheckActivity.instance);
            }
        });

    }

    @JavascriptInterface
    public void xm_jsbridge_enterGame() {
        AppLogger.debug( "run step: xm_jsbridge_enterGame");

        // Enters the game half a second after the call, on the main thread.
        mainHandler.postDelayed(() -> PassCheckActivity.instance.enterGame(), 500);
    }

    @JavascriptInterface
    public void xm_jsbridge_feedback() {
        mainHandler.post(() -> {
            AppLogger.debug( "run step: xm_jsbridge_feedback");
            if (PassCheckActivity.instance != null) {

                RxPermissions rxPermissions = new RxPermissions(PassCheckActivity.instance);

                if(!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    // Opens feedback once the request resolves, whatever the answer, so feedback
                    // is reachable even without the permission.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> SupportFunctions.openFeedback(PassCheckActivity.instance));
                }else {
                    SupportFunctions.openFeedback(PassCheckActivity.instance);
                }

            }
        });
    }

    @JavascriptInterface
    public void xm_jsbridge_login() {
        AppLogger.debug( "run step: xm_jsbridge_login");
        mainHandler.post(this::registerLoginCallback);
    }

    @JavascriptInterface
    public void xm_jsbridge_logout() {
        mainHandler.post(() -> {
            AppLogger.debug( "run step: xm_jsbridge_logout");
            XmAccountManager.getInstance().logout();
        });
    }

    @JavascriptInterface
    public void xm_jsbridge_setwallpaper(String url) {
        // Posted so the permission prompt and the progress dialog are created on the main thread.
        mainHandler.post(() -> requestWallpaper(url));
    }

    @JavascriptInterface
    public void xm_jsbridge_showWeb(String url) {
        mainHandler.post(() -> {
            // A case-sensitive .mp4 suffix sends the url to VideoActivity; everything else goes to
            // WebActivity, and both read the "url" extra.
            if (url.endsWith(".mp4")) {
                PassCheckActivity.instance.startActivity(new Intent(PassCheckActivity.instance, VideoActivity.class).putExtra("url", url));
            } else {
                PassCheckActivity.instance.startActivity(new Intent(PassCheckActivity.instance, WebActivity.class).putExtra("url", url));
            }
        });
    }


    @JavascriptInterface
    public void xm_jsbridge_showtoast(String msg) {
        // Logs on the calling thread; nothing is shown if the message is null or empty or no
        // PassCheckActivity exists.
        AppLogger.debug("showToast message: " + msg);
        mainHandler.post(() -> {
            if (PassCheckActivity.instance != null && !TextUtils.isEmpty(msg)) {
                Toast.makeText(PassCheckActivity.instance, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
