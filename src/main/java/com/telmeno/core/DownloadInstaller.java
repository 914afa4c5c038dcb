package com.telmeno.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.device.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecoder;

public class DownloadInstaller {
    private DownloadManager downloadManager;
    private List<String> autoLaunchPackages;
    private List<String> pendingDownloads;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;
    private ConcurrentHashMap<Long,String> downloadNames;
    private Context context;
    private static volatile DownloadInstaller instance = null;

    public static DownloadInstaller getInstance( Context context) {
        if(instance == null){
            synchronized (DownloadInstaller.class){
                if(instance == null) {
                    instance = new DownloadInstaller(context);
                }
            }
        }
        return instance;
    }

    private DownloadInstaller(Context context){
        this.context = context.getApplicationContext();
        pendingDownloads = Collections.synchronizedList(new ArrayList<>());
        autoLaunchPackages = Collections.synchronizedList(new ArrayList<>());
        downloadNames = new ConcurrentHashMap<>();
        registerReceivers();
    }

    private void releaseIfIdle(){
        if(pendingDownloads.isEmpty() && autoLaunchPackages.isEmpty()){
            unregisterReceivers();
        }
    }

    private void enqueueDownload(String fileName, String downloadUrl, String packageName, boolean autoLaunch) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(StringDecoder.decode(""));
        }

        try {
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            String baseName = fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName;
            if (!baseName.endsWith(StringDecoder.decode(""))) baseName += StringDecoder.decode("");

            request.setDestinationInExternalPublicDir(
                    BaseConstants.Path.DOWNLOAD_APP_PATH, baseName);
            request.setDescription((fileName == null ? "" : fileName) + StringDecoder.decode(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setMimeType(StringDecoder.decode(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);

            long downId = downloadManager.enqueue(request);
            if(!TextUtils.isEmpty(packageName)) {
                downloadNames.put(downId, packageName);
                pendingDownloads.add(packageName);
                if(autoLaunch) {
                    autoLaunchPackages.add(packageName);
                }
            }
        } catch (Exception ex) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, fileName + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void registerReceivers() {
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(StringDecoder.decode(""))) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (autoLaunchPackages.contains(packageName)) {
                        AppUtils.launchApp(context, packageName);
                        autoLaunchPackages.remove(packageName);
                        releaseIfIdle();
                    }
                }
            }
        };
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(StringDecoder.decode(""));
        packageFilter.addDataScheme(StringDecoder.decode(""));
        context.registerReceiver(packageReceiver, packageFilter);

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    long completedDownloadId = intent.getLongExtra(StringDecoder.decode(""), -1);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(completedDownloadId);
                    Cursor cursor = null;
                    String localFile = null;
                    try {
                        cursor = downloadManager.query(query);
                        if(cursor.moveToFirst()){
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                                String localUri = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                                if(localUri != null) {
                                    Uri fileUri = Uri.parse(localUri);
                                    localFile = fileUri.getPath();
                                }
                            }else {
                                localFile = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }finally {
                        if(cursor!=null){
                            cursor.close();
                        }
                    }

                    if(localFile != null) {
                        AppUtils.gotoInstall(DownloadInstaller.this.context, new File(localFile));
                    }
                    String appPackage = downloadNames.get(completedDownloadId);
                    pendingDownloads.remove(appPackage);
                    if(localFile == null) autoLaunchPackages.remove(appPackage);
                    releaseIfIdle();
                }
            }
        };
        context.registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode("")));
    }

    private void unregisterReceivers(){
        context.unregisterReceiver(packageReceiver);
        context.unregisterReceiver(downloadReceiver);
        pendingDownloads.clear();
        autoLaunchPackages.clear();
        downloadNames.clear();
        instance = null;
    }

    public void downloadApk(final String fileName, final String downloadUrl, final String packageName, final boolean autoLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(fileName, downloadUrl, packageName, autoLaunch);
            }
        }).start();
    }
}
