/*
 * Reads and changes the Wi-Fi hotspot through WifiManager methods looked up by name with
 * reflection. Any exception from the lookup or the call is caught, so callers get state 4 or false
 * instead of an error.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

final class WifiApController {

    private final WifiManager wifiManager;

    public WifiApController(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public int getHotspotState() {
        int state;
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            state = (Integer) method.invoke(wifiManager);
        } catch (Exception e) {
            state = 4;
        }

        return state;
    }


    public boolean setHotspotEnabled(boolean enabled) {
        boolean success;
        try {
            // Station Wi-Fi is turned off first when enabling; disabling the hotspot leaves Wi-Fi
            // as it is.
            if (enabled) wifiManager.setWifiEnabled(false);
            Method wifiConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
            // The current hotspot configuration is passed back unchanged, so enabling keeps the
            // stored network settings.
            WifiConfiguration wifiConfig = (WifiConfiguration) wifiConfigMethod.invoke(wifiManager);
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            success = (Boolean) method.invoke(wifiManager, wifiConfig, enabled);
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

}
