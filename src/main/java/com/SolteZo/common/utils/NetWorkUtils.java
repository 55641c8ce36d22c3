package com.SolteZo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network facts for the network-error screen. */
public class NetWorkUtils {

    private static NetworkInfo active(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifi(Activity c) {
        NetworkInfo info = active(c);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connected network's type name and state, or null when there is none. */
    public static String getNetWorkInfo(Activity c) {
        NetworkInfo info = active(c);
        if (info == null) return null;
        // Example: a mobile network with subtype LTE gives "MOBILE/LTE CONNECTED"; a null or empty
        // subtype drops the slash part.
        return info.getTypeName() + (info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? "" : "/" + info.getSubtypeName())
                + " " + info.getState();
    }

    /** The Wi-Fi gateway address, "0.0.0.0" when there is none. */
    public static String getGateWay(Activity c) {
        WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        return dhcp == null || dhcp.gateway == 0 ? "0.0.0.0" : ip(dhcp.gateway);
    }

    /** The first non-loopback IPv4 address of the device, "0.0.0.0" when there is none or no network. */
    public static String getIpAddress(Activity c) {
        if (active(c) == null) return "0.0.0.0";
        try {
            // Interfaces are taken in the order the platform lists them, so the first IPv4 match
            // wins even if it is not the active network.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "0.0.0.0";
    }

    private static String ip(int i) {
        // DhcpInfo keeps the first octet in the low byte, so bytes are read from the lowest up;
        // 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xff) + "." + (i >> 8 & 0xff) + "." + (i >> 16 & 0xff) + "." + (i >> 24 & 0xff);
    }
}
