// Stand-in for the risk SDK's device check: device properties, system files and root traces.
package com.misarel.everisk.checker.file;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.MessageSender;
import com.misarel.everisk.checker.ScanTask;
import com.misarel.everisk.core.Type;
import com.misarel.everisk.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileScanTask extends ScanTask {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    public FileScanTask() {
        super(Type.DEVINFO, 0);
    }

    @Override
    public void execute() {
        Context ctx = AppContext.getContext();
        if (ctx == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("device", Build.DEVICE);
            info.put("fingerprint", Build.FINGERPRINT);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("release", Build.VERSION.RELEASE);
            info.put("androidId", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            info.put("screen", dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
            info.put("kernel", firstLine("/proc/version"));
            JSONArray su = new JSONArray();
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    su.put(path);
                }
            }
            info.put("su", su);
            dispatch(MessageSender.getInstance().buildMessage("devinfo", info));
        } catch (Exception e) {
            Logger2.error("FileScanTask", e);
        }
    }

    private static String firstLine(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            String line = r.readLine();
            return line == null ? "" : line;
        } catch (Exception e) {
            return "";
        }
    }
}
