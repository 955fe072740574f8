/*
 * Stand-in for the maker's device register SDK (not fetched): only the member the project calls.
 */
package com.ss.android.deviceregister.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceInfoUtils {
    /** The Wi-Fi connection the device is on, or null when it can't be read. */
    public static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
