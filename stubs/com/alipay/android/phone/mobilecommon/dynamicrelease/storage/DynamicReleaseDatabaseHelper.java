// Stand-in for the dynamic-release core's store of applied release items (resource id -> version),
// kept in a private SharedPreferences file.
package com.alipay.android.phone.mobilecommon.dynamicrelease.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class DynamicReleaseDatabaseHelper {
    private static DynamicReleaseDatabaseHelper instance;
    private final SharedPreferences sp;

    private DynamicReleaseDatabaseHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("dynamic_release_applied", Context.MODE_PRIVATE);
    }

    public static synchronized DynamicReleaseDatabaseHelper getInstance(Context context) {
        if (instance == null || instance.sp != context.getApplicationContext()
                .getSharedPreferences("dynamic_release_applied", Context.MODE_PRIVATE)) {
            instance = new DynamicReleaseDatabaseHelper(context);
        }
        return instance;
    }

    public void saveApplied(String key, String version) {
        sp.edit().putString(key, version).commit();
    }

    public void removeApplied(String key) {
        sp.edit().remove(key).commit();
    }

    public Map<String, String> queryAppliedDynamicResourceItem() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }
}
