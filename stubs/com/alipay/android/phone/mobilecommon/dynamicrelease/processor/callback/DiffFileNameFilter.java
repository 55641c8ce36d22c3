// Stand-in for the dynamic-release core's scan filter: accepts a file of the given name (an earlier download).
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback;

import java.io.File;
import java.io.FilenameFilter;

public class DiffFileNameFilter implements FilenameFilter {
    private final String name;

    public DiffFileNameFilter(DownloadProcessor processor, String name) {
        this.name = name;
    }

    @Override
    public boolean accept(File dir, String fileName) {
        return fileName.equals(name);
    }
}
