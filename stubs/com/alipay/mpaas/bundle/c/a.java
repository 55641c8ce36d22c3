// Stand-in for the bundle-patch library's zip extractor interface.
package com.alipay.mpaas.bundle.c;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public interface a {
    boolean a();

    ZipFileRecord a(File zipFile, File tarPath);
}
