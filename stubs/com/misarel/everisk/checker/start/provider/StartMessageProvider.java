// Stand-in for the risk SDK's start report: what app started, in which process, how often.
package com.misarel.everisk.checker.start.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.util.CacheStore;
import com.misarel.everisk.util.Logger2;

import org.json.JSONObject;

public class StartMessageProvider {
    private static final StartMessageProvider instance = new StartMessageProvider();

    public static StartMessageProvider getInstance() {
        return instance;
    }

    /** Empty when there is no context; each call counts one start. */
    public JSONObject getStartMsg() {
        JSONObject msg = new JSONObject();
        Context ctx = AppContext.getContext();
        if (ctx == null) {
            return msg;
        }
        try {
            long count = CacheStore.getLong("K_START_COUNT", 0) + 1;
            CacheStore.putLong("K_START_COUNT", count);
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            msg.put("pkg", ctx.getPackageName());
            msg.put("version", info.versionName);
            msg.put("firstInstall", info.firstInstallTime);
            msg.put("lastUpdate", info.lastUpdateTime);
            msg.put("pid", Process.myPid());
            msg.put("startTime", System.currentTimeMillis());
            msg.put("startCount", count);
        } catch (Exception e) {
            Logger2.error("StartMessageProvider", e);
        }
        return msg;
    }
}
