/*
 * Bridges the bundle patching code to BasePatcher: one call rebuilds newFile from oldFile plus
 * patchFile, logs the outcome with both MD5 strings, and returns the patcher's boolean unchanged.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

public final class BundlePatchCallback implements com.alipay.mpaas.bundle.a.b {
    @Override
    public boolean a(File oldFile, File newFile, File patchFile, String newFileMD5, String patchFileMD5) {
        // BasePatcher.patcher takes the output path first, then the old file and the patch,
        // followed by the MD5 strings of the new file and of the patch.
        boolean bRet = BasePatcher.patcher(newFile.getAbsolutePath(), oldFile.getAbsolutePath(), patchFile.getAbsolutePath(), newFileMD5, patchFileMD5);
        TraceLogger.d("DynamicRelease", "AndroidBSPatch.patch(oldFile=" + oldFile + ", newFile=" + newFile + "[" + newFileMD5 + "], patchFile=" + patchFile + "[" + patchFileMD5
                + "]): bRet=" + bRet);
        return bRet;
    }
}
