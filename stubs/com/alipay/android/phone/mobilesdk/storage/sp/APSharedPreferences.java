// Stand-in for the mobile framework's storage wrapper over SharedPreferences (edits are batched until commit).
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

public class APSharedPreferences {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences sp) { this.sp = sp; }

    public long getLong(String key, long def) { return sp.getLong(key, def); }

    public void putLong(String key, long value) {
        if (editor == null) editor = sp.edit();
        editor.putLong(key, value);
    }

    public void commit() {
        if (editor != null) editor.commit();
        editor = null;
    }
}
