/*
 * Reports whether the device has a connected active network, as seen by ConnectivityManager.
 */
package com.telvolor.speed.advanced.gamebooster.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

public class NetworkUtils {
    private static KeyguardManager.KeyguardLock keyguardLock;
    private static PowerManager.WakeLock wakeLock;

    // 检测网络是否正常
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and then the answer is false.
        if (connectivityManager != null)
        {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // No active network gives false, and so does a network that exists but is not
            // connected.
            return info == null ? false : info.isConnected();
        }

        return false;
    }
}
