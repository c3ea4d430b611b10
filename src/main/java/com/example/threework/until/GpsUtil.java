/*
 * Answers two yes/no questions about location and Wi-Fi through system services, reading the
 * current setting on each call without caching.
 */
package com.example.threework.until;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class GpsUtil {

    /** Whether the GPS location provider is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Whether Wi-Fi is switched on. */
    public static boolean isWifiOpened(Context context) {
        // Looks up the Wi-Fi service through the application context instead of the given one.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }
}
