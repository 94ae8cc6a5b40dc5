package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network.
 */
public final class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The same test as isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private NetworkUtils() {
    }
}
