// Stand-in for the upgrade SDK's SharePreferenceUtil: remembers the last offered version.
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SharePreferenceUtil {
    public static void setUpgradeVersion(String version) {
        LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("mpaas_upgrade", Context.MODE_PRIVATE).edit()
                .putString("upgrade_version", version).apply();
    }
}
