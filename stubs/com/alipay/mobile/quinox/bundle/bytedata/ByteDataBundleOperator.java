// Stand-in for the mobile framework's bundle config reader: bundle locations from "bundles.cfg" (name=path lines) in the
// plugins dir; this program ships no separate bundles, so an absent entry answers the default.
package com.alipay.mobile.quinox.bundle.bytedata;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ByteDataBundleOperator {
    private final File dir;

    public ByteDataBundleOperator(File dir) { this.dir = dir; }

    public String getBundleLocationFromCfg(String bundleName, Object def) {
        File cfg = new File(dir, "bundles.cfg");
        if (cfg.exists()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(cfg)) {
                p.load(in);
                String v = p.getProperty(bundleName);
                if (v != null) return v;
            } catch (Exception ignored) {
            }
        }
        return def == null ? null : def.toString();
    }
}
