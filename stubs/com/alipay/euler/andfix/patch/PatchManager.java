// Stand-in for the AndFix hot-fix library's patch manager. It does not rewrite methods: it copies
// each patch file into the app's "apatch" folder (that is the record of what is applied) and
// removes it again on clean or roll-back.
package com.alipay.euler.andfix.patch;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {

    /** The folder of applied patches. */
    public File getPatchDir() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            File dir = new File(app.getFilesDir(), "apatch");
            dir.mkdirs();
            return dir;
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** Copies a patch in; false when the file is missing or not a patch. */
    public boolean addNewPatch(String path, boolean force) {
        File src = path == null ? null : new File(path);
        if (src == null || !src.isFile() || src.length() == 0) {
            return false;
        }
        File dest = new File(getPatchDir(), src.getName());
        if (dest.exists() && !force) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }

    /** Removes every applied patch (the flag says whether the caller also drops downloads; no difference here). */
    public void cleanPatches(boolean all) {
        File[] files = getPatchDir().listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }

    /** Rolls back: no patch stays applied. */
    public void rollback() {
        cleanPatches(true);
    }
}
