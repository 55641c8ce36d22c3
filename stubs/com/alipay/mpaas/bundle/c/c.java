// Stand-in for the bundle-patch library's default zip extractor (unzips in process, refusing entries
// that would land outside the target folder).
package com.alipay.mpaas.bundle.c;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseConnection;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public class c extends b implements a {
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public ZipFileRecord a(File zipFile, File tarPath) {
        return DynamicReleaseConnection.unzipSafely(zipFile.getAbsolutePath(), tarPath.getAbsolutePath())
                ? new ZipFileRecord(zipFile, tarPath) : null;
    }
}
