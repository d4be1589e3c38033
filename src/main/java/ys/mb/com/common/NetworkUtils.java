/*
 * Reports whether the device's active network is Wi-Fi or mobile data and is connected. Both
 * public checks pass their ConnectivityManager type to one private test, so a connected network of
 * the other type answers false.
 */
package ys.mb.com.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * True when the active network is of the given type and connected.
     */
    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and the first test turns that
        // into false.
        return info != null && info.getType() == type && info.isConnected();
    }
}
