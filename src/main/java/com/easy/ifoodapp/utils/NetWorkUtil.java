/*
 * Both checks ask ConnectivityManager for the active network. A missing manager, no active
 * network, or a network that is not yet connected all count as offline.
 */
package com.easy.ifoodapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 -1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Offline returns -1 even when a NetworkInfo exists but is still connecting.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is turned into a null NetworkInfo, so both public checks fall through to
        // offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
