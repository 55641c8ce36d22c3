// Stand-in for the dynamic-release core's connection to its worker service. The service runs in
// this process here: acquire hands out a local processor, release drops it.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.os.IBinder;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DynamicReleaseConnection {
    private IDynamicReleaseProcessor service = new IDynamicReleaseProcessor() {
        @Override
        public DynamicReleaseProcessResult processDynamicRelease(String biz, List<DynamicReleaseEntity> rb, List<DynamicReleaseEntity> ap) {
            return DynamicReleaseProcessResult.FAILED; // no processor runs behind this connection
        }

        @Override
        public void processRpcLimit(long waitMillis) {
        }

        @Override
        public boolean unzip(String zipFile, String desDir) {
            return unzipSafely(zipFile, desDir);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    public static DynamicReleaseConnection acquire(Context context) {
        return new DynamicReleaseConnection();
    }

    public static void release(Context context, DynamicReleaseConnection connection) {
        connection.service = null;
    }

    public IDynamicReleaseProcessor getService() {
        return service;
    }

    /** Unzips into desDir; false (and stops) on an entry that would land outside desDir, or on an error. */
    public static boolean unzipSafely(String zipFile, String desDir) {
        try {
            File dest = new File(desDir);
            String root = dest.getCanonicalPath() + File.separator;
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    File target = new File(dest, e.getName());
                    if (!target.getCanonicalPath().startsWith(root)) {
                        return false;
                    }
                    if (e.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = zin.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
