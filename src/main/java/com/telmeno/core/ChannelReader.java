/*
 * Finds the app's channel string, first from ChannelHelper and otherwise from the name of a marker
 * entry inside the installed APK, and keeps the result in a static field. The APK is scanned at
 * most once per process. The entry name is split on a separator, and the second piece is kept only
 * if it parses as an int.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.channel.library.ChannelHelper;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.StringDecoder;

public class ChannelReader {
    private static String channelCache;
    private static final String channelPrefix = StringDecoder.decode("");

    public static String channel;

    public static String getChannel(Context context) {
        // A non-empty result is cached for good. An empty one makes the next call ask
        // ChannelHelper again, but the APK is not scanned again.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ChannelHelper.getChannel(context);
        if (TextUtils.isEmpty(channel)){
            // fall back to the channel marker entry inside the APK
            if(channelCache == null){
                readChannelFromApk(context);
            }

            // For example, an entry name "prefix<sep>123<sep>x" gives "123". A name with no
            // separator gives one piece and so an empty channel.
            String[] temp = channelCache.split(StringDecoder.decode(""));
            channel = "";
            if(temp.length>=2){channel = temp[1];}

            try {
                // Integer.parseInt also accepts a leading sign, so "-12" passes. "abc" or a value
                // beyond int range leaves the channel empty.
                Integer.parseInt(channel);
            }catch (Exception e){
                // only numeric channels are accepted
                channel = "";
            }
        }
        return channel;
    }

    private static synchronized void readChannelFromApk(Context context) {

        String sourceDir = context.getApplicationInfo().sourceDir;
        String prefix = StringDecoder.decode("");

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // If several entries match, the last one in the archive's order wins.
                if(entryName.startsWith(prefix)){
                    channelCache = entryName;
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            //关闭zip文件
            if (zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // This is set even when reading failed, so the scan is not retried and the split in
            // getChannel never sees null.
            if(channelCache == null){
                channelCache = "";
            }
        }
    }

}
