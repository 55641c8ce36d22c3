// Stand-in for the upgrade SDK's UpdateServices: downloads the offered package, checks its md5 and starts the install.
package com.alipay.mobile.android.security.upgrade.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public class UpdateServices extends ExternalService {
    public static volatile boolean downloading;

    public boolean isUpdating() {
        return downloading;
    }

    public void update(final String url, final String md5, final boolean forced, final Bundle extras) {
        if (downloading) return;
        downloading = true;
        new Thread(new Runnable() {
            public void run() {
                String path = UpdatePackageManager.getInstance().getUpgradeApkFilePath(extras.getString("update_version"));
                File tmp = new File(path + ".part");
                try {
                    tmp.getParentFile().mkdirs();
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    InputStream in = new URL(url).openStream();
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                        digest.update(b, 0, n);
                    }
                    in.close();
                    out.close();
                    StringBuilder hex = new StringBuilder();
                    for (byte x : digest.digest()) hex.append(String.format("%02x", x));
                    if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(hex.toString())) {
                        Log.w("UpdateServices", "md5 mismatch, package dropped");
                        tmp.delete();
                    } else if (tmp.renameTo(new File(path))) {
                        UpdateUtils.installApk(path);
                    }
                } catch (Exception e) {
                    Log.w("UpdateServices", "download failed (forced=" + forced + "): " + e);
                    tmp.delete();
                } finally {
                    downloading = false;
                }
            }
        }).start();
    }

    public void updateCacheJustForRetry(ClientUpgradeRes res) {
        prefs("retry", res);
    }

    public void updateUpgradeInfoCacheForSilent(ClientUpgradeRes res) {
        prefs("silent", res);
    }

    /** The stand-in draws no dialog of its own, so there is nothing to rebuild. */
    public void reInitUpdateDialog() {
    }

    private void prefs(String key, ClientUpgradeRes res) {
        LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("mpaas_upgrade", Context.MODE_PRIVATE).edit()
                .putString(key, JSON.toJSONString(res)).apply();
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
