package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseConnection;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.c.c;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public final class ZipExtractor extends c implements com.alipay.mpaas.bundle.c.a {
    private Context context;

    public ZipExtractor(Context context) {
        this.context = context;
    }

    @Override
    public boolean a() {
        throw new RuntimeException("Method Stub!");
    }

    /**
     * Creates tarPath when it is missing. A failed mkdirs is only logged, and unzip is still
     * attempted. Returns the record of what was extracted where, or null when unzip fails.
     */
    @Override
    public ZipFileRecord a(File zipFile, File tarPath) {
        // Every acquire must be paired with release. The finally block releases the connection
        // even when unzip throws.
        DynamicReleaseConnection connection = DynamicReleaseConnection.acquire(context);
        try {
            if (!tarPath.exists()) {
                boolean bRet = tarPath.mkdirs();
                TraceLogger.d("DynamicRelease", "mkdirs(" + tarPath + "), bRet=" + bRet);
            }

            boolean bRet = connection.getService().unzip(zipFile.getAbsolutePath(), tarPath.getAbsolutePath());
            TraceLogger.d("DynamicRelease","unzip(zipFile=" + zipFile + ", tarPath=" + tarPath + "), bRet=" + bRet);
            return bRet ? new ZipFileRecord(zipFile, tarPath) : null;
        } finally {
            DynamicReleaseConnection.release(context, connection);
        }
    }
}
