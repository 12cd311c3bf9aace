/*
 * Reads Wi-Fi state from the system WifiManager through the application context. The MAC address
 * is cached in a static field, and enableWifi refreshes that cache from a background thread. The
 * enabled-state, connection and IP queries ask the manager again on each call. The getter and the
 * background writer both lock on the WifiUtils class object, so the cache is never read and
 * written at the same time.
 */
package com.galtarix.library.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.galtarix.library.android.GlobalContextHolder;

public class WifiUtils {
    private static String s_WifiMacAddress;

    /**
     * When the manager or the connection info is missing, this returns an empty string and caches
     * nothing, so a later call tries again. Once a value is stored, it is returned without asking
     * the system.
     */
    public static synchronized String getWifiMacAddress() {
        if(s_WifiMacAddress == null) {
            WifiManager wifiManager = (WifiManager) GlobalContextHolder.getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);

            if(wifiManager == null) {
                return "";
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if(wifiInfo == null) {
                return "";
            }

            s_WifiMacAddress = wifiInfo.getMacAddress();
        }

        return s_WifiMacAddress;
    }

    public interface EnableWifiCallback {
        void onFinished(final boolean enabled, final String macAddress);
    }

    /**
     * The callback runs on the new worker thread, not on the caller's thread. It receives a second
     * getConnectionInfo read rather than the cached field.
     */
    public static void enableWifi(final EnableWifiCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean enabled;
                WifiManager wifiManager = (WifiManager) GlobalContextHolder.getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);

                enabled = wifiManager.setWifiEnabled(true);
                // Overwrites the cached address used by getWifiMacAddress.
                synchronized (WifiUtils.class) {
                    s_WifiMacAddress = wifiManager.getConnectionInfo().getMacAddress();
                }

                if (callback != null) {
                    callback.onFinished(enabled, wifiManager.getConnectionInfo().getMacAddress());
                }
            }
        };

        thread.start();
    }

    public static boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) GlobalContextHolder.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        return wifiManager.isWifiEnabled();
    }

    public static boolean isConnected() {
        WifiManager wifiManager = (WifiManager) GlobalContextHolder.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        // WifiInfo reports a network id of -1 when it is not associated with any network.
        return wifiManager.getConnectionInfo().getNetworkId() != -1;
    }

    public static String getIpAddress() {
        WifiManager wifiManager = (WifiManager) GlobalContextHolder.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        // Formatter.formatIpAddress turns the int address into dotted IPv4 text.
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }
}
