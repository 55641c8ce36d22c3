/*
 * Static file helpers: create a folder with its parents, test whether a path exists, and read a
 * whole app asset as UTF-8 text, logging any failure and returning "" instead of throwing.
 */
package com.SolteZo.common.utils;

import android.content.ContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** File helpers. */
public class FileUtils {

    /** Makes the folder and its parents. */
    public static void createSDDir(String path) {
        new File(path).mkdirs();
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /** The text of an asset file, "" when it cannot be read. */
    public static String getJsonDataFromAssets(String fileName, ContextWrapper context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // Decoding once after all reads keeps a multi-byte character that is split across two
            // 8192-byte chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            android.util.Log.w("FileUtils", "asset " + fileName + ": " + e);
            return "";
        }
    }
}
