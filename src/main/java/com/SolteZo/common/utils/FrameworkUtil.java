/*
 * Launches one micro application from another through the launcher's micro application context,
 * always setting appClearTop to false in the arguments.
 */
package com.SolteZo.common.utils;

import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class FrameworkUtil {
	public FrameworkUtil() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static void startApp(String fromAppId, String toAppId, Bundle args) {
		// A null bundle is replaced so the flag can still be set, while a caller's bundle is
		// modified in place.
		if (args == null) {
			args = new Bundle();
		}
		args.putBoolean("appClearTop", false);
		LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(fromAppId, toAppId, args);
    }
}
