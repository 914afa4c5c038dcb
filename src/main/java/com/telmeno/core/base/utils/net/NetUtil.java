/*
 * Two static network checks. isNetworkConnected returns false at the first missing piece (null
 * context, no ConnectivityManager or no active network) and otherwise reports whether the active
 * network is available. isVPN scans every network interface and reports true when any name equals
 * one of two fixed names.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import unnamed.StringDecoder;

public class NetUtil {

    /**
     * check if network is connected.
     *
     * @param context The context of the application.
     * @return true if network is connected, false otherwise.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        }
        // The result is decided by availability, not by the connected state.
        return mNetworkInfo.isAvailable();
    }

    public static boolean isVPN() {
        boolean vpnInUse = false;
        // Any exception, including one from listing a null interface enumeration, is printed and
        // leaves the result false.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equals(StringDecoder.decode("")) || networkInterface.getName().equals(StringDecoder.decode(""))) {
                    vpnInUse = true;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
            return vpnInUse;
    }
}
