// Stand-in for the bundle-patch library's zip patcher: a patch that is a readable zip goes to the callback.
package com.alipay.mpaas.bundle.a;

import java.io.File;

public class c {
    private final com.alipay.mpaas.bundle.c.b zipHandler;
    private final b callback;

    public c(com.alipay.mpaas.bundle.c.b zipHandler, com.alipay.mpaas.bundle.c.a extractor, b callback) {
        this.zipHandler = zipHandler;
        this.callback = callback;
    }

    boolean a(File oldFile, File newFile, File patchFile) {
        return zipHandler.a(patchFile) && callback.a(oldFile, newFile, patchFile, null, null);
    }
}
