// Stand-in for the bundle-patch library's file checker: a(File) says whether the file is a readable zip.
package com.alipay.mpaas.bundle.c;

import java.io.File;
import java.util.zip.ZipFile;

public class b {
    public boolean a(File file) {
        try (ZipFile z = new ZipFile(file)) {
            return z.size() >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
