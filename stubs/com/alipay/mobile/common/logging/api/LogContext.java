// Stand-in for the mobile framework's log context: keeps the ids callers set and read (the hot-patch version
// in the app's preferences, so it outlasts a start); uploads are logged.
package com.alipay.mobile.common.logging.api;

import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LogContext {
    private static final String TAG = "LogContext";
    private volatile String deviceId, userId, clientId;
    private volatile String productVersion, productId, channelId, releaseCode;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(Object v) { deviceId = v == null ? null : v.toString(); }
    public void setClientId(Object v) { clientId = v == null ? null : v.toString(); }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getHotpatchVersion() { return prefs().getString("hotpatchVersion", null); }
    public void setHotpatchVersion(String v) { prefs().edit().putString("hotpatchVersion", v).apply(); }
    public String getProductId() { return productId; }
    public String getChannelId() { return channelId; }
    public String getReleaseCode() { return releaseCode; }

    public String getProductVersion() {
        if (productVersion == null) {
            try {
                android.app.Application app = com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getApplicationContext();
                productVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                productId = app.getPackageName();
            } catch (Throwable e) {
                Log.w(TAG, e);
            }
        }
        return productVersion;
    }

    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("LogContext", 0);
    }

    public void notifyClientEvent(String event, Object data) { Log.i(TAG, "event " + event + " " + data); }
    public void traceNativeCrash(Object path, Object callback, boolean b) { Log.i(TAG, "traceNativeCrash " + b); }
    public void flush(String type, boolean sync) { Log.i(TAG, "flush " + type); }
    public void upload(String type) { Log.i(TAG, "upload " + type); }
    public void uploadAfterSync(String type) { Log.i(TAG, "uploadAfterSync " + type); }
}
