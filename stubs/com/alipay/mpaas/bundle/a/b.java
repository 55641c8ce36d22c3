// Stand-in for the bundle-patch library's patch callback: builds newFile from oldFile and a patch, checking MD5s.
package com.alipay.mpaas.bundle.a;

import java.io.File;

public interface b {
    boolean a(File oldFile, File newFile, File patchFile, String newFileMD5, String patchFileMD5);
}
