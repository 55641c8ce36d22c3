// Stand-in for the risk SDK's app label lookup.
package com.misarel.everisk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppLabelUtil {
    /** The app's label, or the package name when it has none or is not installed. */
    public static String getLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            return label == null ? packageName : label.toString();
        } catch (Exception e) {
            return packageName;
        }
    }
}
