/*
 * Reads device identity: build model, OS release and maker, a device identifier, the Wi-Fi IP
 * address and a MAC address. The MAC lookup falls back step by step, from the wlan0 interface to
 * WifiManager and finally to the device identifier, so getMacAddress can return a string that is
 * not a MAC.
 */
package com.caldalor.yyfqandroid.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean hasTelephony(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        return (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    public static String getDeviceId2(Context context) {
        if (context == null) {
            return null;
        }

        // Devices with a phone radio report the telephony device ID, which needs the phone-state
        // permission. Others fall back to the secure ANDROID_ID setting.
        if (hasTelephony(context)) {
            return ((TelephonyManager)context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
        }

        return Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getIpAddress2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // Wi-Fi is switched on if it is off, which changes device state as a side effect of
            // reading the address.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * The address int holds the first octet in its lowest byte, so 0x0101A8C0 becomes 192.168.1.1.
     */
    private static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return getWifiMacAddress(context);
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, and the
                        // trailing colon is then removed, so the bytes 0x0A and 0x1B give 0A:1B.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
        }

        // Reached when enumeration throws or when no interface is named wlan0.
        return getWifiMacAddress(context);
    }

    private static String getWifiMacAddress(Context context) {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String macStr = info.getMacAddress();
        if (TextUtils.isEmpty(macStr)) {
            return getDeviceId2(context);
        }
        // Newer Android versions hide the real MAC behind this fixed placeholder, so it is treated
        // like an empty value.
        if ("02:00:00:00:00:00".equals(macStr)) {
            return getDeviceId2(context);
        }
        return info.getMacAddress();
    }
}
