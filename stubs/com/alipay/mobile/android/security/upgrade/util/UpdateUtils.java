// Stand-in for the upgrade SDK's UpdateUtils: network, answer and package checks, and the install intent.
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;

public class UpdateUtils {
    /** Package states: 0 not downloaded, 1 download running (no prompt), 2 already downloaded. */
    public static int checkUpgradePackageState(ClientUpgradeRes res) {
        if (UpdateServices.downloading) return 1;
        return new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion)).isFile() ? 2 : 0;
    }

    /** "WIFI" needs a Wi-Fi connection; anything else any connection. */
    public static boolean checkNetWorkCondition(String netType) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return false;
        return !"WIFI".equalsIgnoreCase(netType) || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkRPCDataIsValid(ClientUpgradeRes res) {
        return res != null && !TextUtils.isEmpty(res.downloadURL) && !TextUtils.isEmpty(res.upgradeVersion);
    }

    public static void installApk(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    private static Context app() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
