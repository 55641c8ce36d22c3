// Stand-in for the mobile framework's device info: a device id kept in the app's preferences, the network type.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class DeviceInfo {
    private final Context context;
    private final String did;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = this.context.getSharedPreferences("framework_device", Context.MODE_PRIVATE);
        String id = sp.getString("did", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("did", id).apply();
        }
        did = id;
    }

    public static DeviceInfo createInstance(Context context) { return new DeviceInfo(context); }

    public String getmDid() { return did; }

    public String getClientId() { return did.substring(0, 16) + "|" + did.substring(16); }

    public String getAccessPoint() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getTypeName() == null ? "none" : info.getTypeName().toLowerCase();
    }
}
