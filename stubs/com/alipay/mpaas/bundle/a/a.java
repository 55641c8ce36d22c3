// Stand-in for the bundle-patch library's bundle patcher: patches the old bundle into the new one through
// the zip patcher (host APK and native-library folders are not needed by this stand-in).
package com.alipay.mpaas.bundle.a;

import java.io.File;

public class a {
    private final c zipPatcher;

    public a(c zipPatcher) {
        this.zipPatcher = zipPatcher;
    }

    public boolean a(File hostApk, File[] soDirs, File oldFile, File newFile, File patchFile) {
        return zipPatcher.a(oldFile, newFile, patchFile);
    }
}
