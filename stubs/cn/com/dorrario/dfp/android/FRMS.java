// Stand-in for the device-fingerprint SDK: after startup, computes a fingerprint (SHA-256) from
// the device's properties and the customer id, and keeps it; the script URL is only parsed for
// its channel (nothing is fetched).
package cn.com.dorrario.dfp.android;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.com.dorrario.dfp.android.obj.RequestInfo;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class FRMS {
    private static final FRMS instance = new FRMS();
    private Application app;
    private String custID = "default";
    private String channel = "AND";
    private String fingerprint;

    public static FRMS instance() {
        return instance;
    }

    public void startup(Application application) {
        app = application;
    }

    public void setCustID(String id) {
        custID = id;
        fingerprint = null;
    }

    /** Takes the channel from the URL's query. */
    public void setURL(String url) {
        int q = url.indexOf('?');
        RequestInfo info = new RequestInfo();
        info.setUrl(url);
        info.setQuery(q < 0 ? "" : url.substring(q + 1));
        Map<String, String> params = RequestInfo.parseQuery(info);
        if (params.containsKey("channel")) {
            channel = params.get("channel");
        }
    }

    public void getFingerPrint(int timeoutMs, DFPCallback callback) {
        getFingerPrint(timeoutMs, callback, false);
    }

    /** Answers on a worker thread; refresh recomputes instead of using the kept fingerprint. */
    public void getFingerPrint(final int timeoutMs, final DFPCallback callback, final boolean refresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (app == null) {
                    callback.onFailed("FRMS not started");
                    return;
                }
                try {
                    callback.onSuccess(compute(refresh));
                } catch (Exception e) {
                    callback.onFailed(String.valueOf(e));
                }
            }
        }, "FRMS").start();
    }

    private synchronized String compute(boolean refresh) throws Exception {
        if (fingerprint != null && !refresh) {
            return fingerprint;
        }
        Map<String, String> props = new TreeMap<>();
        props.put("custID", custID);
        props.put("channel", channel);
        props.put("pkg", app.getPackageName());
        props.put("brand", Build.BRAND);
        props.put("model", Build.MODEL);
        props.put("device", Build.DEVICE);
        props.put("board", Build.BOARD);
        props.put("hardware", Build.HARDWARE);
        props.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        props.put("androidId", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        props.put("screen", dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(props.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        fingerprint = sb.toString();
        return fingerprint;
    }
}
