// Stand-in for the bundle-patch library's record of an extracted zip (what was written where).
package com.alipay.mpaas.bundle.record;

import java.io.File;

public class ZipFileRecord {
    public final File zipFile;
    public final File tarPath;

    public ZipFileRecord(File zipFile, File tarPath) {
        this.zipFile = zipFile;
        this.tarPath = tarPath;
    }
}
