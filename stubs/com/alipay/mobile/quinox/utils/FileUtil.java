// Stand-in for the mobile framework's file utility: copy, delete, filtered listing.
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    public static void copySingleFile(File from, File to) throws IOException {
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void deleteFile(File f) {
        if (f == null || !f.exists()) return;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteFile(c);
        f.delete();
    }

    public static boolean deleteSingleFileImmediately(String path) {
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    public static void deleteSingleFile(String path) {
        File f = new File(path);
        if (!f.delete()) f.deleteOnExit();
    }

    /** Lists with a FileFilter or a FilenameFilter (whichever the filter is). */
    public static File[] listFiles(File dir, Object filter) {
        if (dir == null) return null;
        if (filter instanceof FileFilter) return dir.listFiles((FileFilter) filter);
        if (filter instanceof FilenameFilter) return dir.listFiles((FilenameFilter) filter);
        return dir.listFiles();
    }
}
