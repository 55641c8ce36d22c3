// Stand-in for the risk SDK's entry point: starts the checkers, keeps the device id and hands
// each checker's result to the callbacks registered for its type.
package com.misarel.everisk.core;

import android.app.Application;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.checker.EventDispatcher;
import com.misarel.everisk.util.CacheStore;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RiskStubAPI {
    private static final Map<Type, List<CallBack>> callbacks = new ConcurrentHashMap<>();
    private static final Map<Type, JSONObject> lastResults = new ConcurrentHashMap<>();
    private static String appKey;
    private static String udid;

    public static synchronized void initMisarelEverisk(Application app, String key) {
        if (appKey != null && AppContext.getContext() == app.getApplicationContext()) {
            return;
        }
        appKey = key;
        udid = null;
        callbacks.clear();
        lastResults.clear();
        AppContext.setContext(app);
        EventDispatcher.startAll();
    }

    public static String getAppKey() {
        return appKey;
    }

    /** A random id made once per installation and kept in the SDK's cache; "" before init. */
    public static synchronized String getEveriskUdid() {
        if (udid == null && AppContext.getContext() != null) {
            String stored = CacheStore.getString("K_UDID", null);
            if (stored == null) {
                stored = UUID.randomUUID().toString().replace("-", "");
                CacheStore.putString2("K_UDID", stored);
            }
            udid = stored;
        }
        return udid == null ? "" : udid;
    }

    /** A callback also gets the latest result of its type that arrived before it registered. */
    public static void registerService(CallBack callBack, Type type) {
        List<CallBack> list = callbacks.get(type);
        if (list == null) {
            callbacks.putIfAbsent(type, new CopyOnWriteArrayList<CallBack>());
            list = callbacks.get(type);
        }
        list.add(callBack);
        JSONObject last = lastResults.get(type);
        if (last != null) {
            callBack.onResult(type, last);
        }
    }

    public static void dispatchMessage(Type type, JSONObject msg) {
        lastResults.put(type, msg);
        List<CallBack> list = callbacks.get(type);
        if (list != null) {
            for (CallBack callBack : list) {
                callBack.onResult(type, msg);
            }
        }
    }
}
