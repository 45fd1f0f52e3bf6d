/*
 * Classifies connectivity as 2 when Wi-Fi is available, 1 when only mobile is available, and 0
 * otherwise, including when no ConnectivityManager exists.
 */
package com.torlero.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkType {

   
    public static int getNetworkType(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        int type = 0;

        if (connectivityManager == null) {
            return type;
        }

        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo2 = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is checked first, so a device with both networks available returns 2. This tests
        // availability, not whether the network is connected.
        if ((networkInfo != null) && networkInfo.isAvailable()) {
            type = 2;
        } else if ((networkInfo2 != null) && networkInfo2.isAvailable()) {
            type = 1;
        }

        return type;
    }
}
