// Stand-in for the ad SDK's AppHelp: its local ad store, files and network state.
package com.meldedex.mobiads.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.DbUtils;

import java.io.File;

public class AppHelp {

    /** The ad store: what the ad SDK has saved on this device (no ad unless it holds one). */
    public static DbUtils getDb(Context context) {
        return DbUtils.create(context, "ads");
    }

    public static boolean isFileExit(String path) {
        return path != null && new File(path).isFile();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }
}
