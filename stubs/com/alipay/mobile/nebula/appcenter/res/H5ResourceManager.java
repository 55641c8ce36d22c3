// Stand-in for the H5 container's resource manager: reads a raw resource as UTF-8 text.
package com.alipay.mobile.nebula.appcenter.res;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class H5ResourceManager {
    public static String readRawFromResource(int id, Resources resources) {
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
