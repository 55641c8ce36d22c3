// Stand-in for the upgrade SDK's UpdatePackageManager: where a downloaded upgrade package lives.
package com.alipay.mobile.android.security.upgrade.service;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class UpdatePackageManager {
    private static final UpdatePackageManager INSTANCE = new UpdatePackageManager();

    public static UpdatePackageManager getInstance() {
        return INSTANCE;
    }

    public String getUpgradeApkFilePath(String version) {
        File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "upgrade");
        return new File(dir, "upgrade_" + version + ".apk").getAbsolutePath();
    }
}
