// Stand-in for the H5 container's utilities: service lookup through the framework, providers,
// executors, main-thread posting and JSON helpers.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5ProviderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5Utils {
    private static final Map<String, ExecutorService> EXECUTORS = new ConcurrentHashMap<String, ExecutorService>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Object findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static Object getExtServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(name);
    }

    public static void setProvider(String name, Object provider) {
        H5ProviderManager.get().setProvider(name, provider);
    }

    public static Object getProvider(String name) {
        return H5ProviderManager.get().getProvider(name);
    }

    /** One executor per kind ("URGENT", "IO", ...). */
    public static Executor getExecutor(String type) {
        ExecutorService e = EXECUTORS.get(type);
        if (e == null) {
            synchronized (EXECUTORS) {
                e = EXECUTORS.get(type);
                if (e == null) {
                    e = Executors.newCachedThreadPool();
                    EXECUTORS.put(type, e);
                }
            }
        }
        return e;
    }

    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        Object v = json.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Copies the JSON's top-level values into the bundle (strings, booleans, ints, longs, doubles; others as text). */
    public static void toBundle(Bundle bundle, JSONObject json) {
        if (bundle == null || json == null) {
            return;
        }
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                bundle.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Number) {
                bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            } else if (v != null) {
                bundle.putString(e.getKey(), v.toString());
            }
        }
    }
}
