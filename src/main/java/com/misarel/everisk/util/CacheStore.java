/*
 * Stores values as encoded strings in the private "everisk_cache" shared preferences. Longs and
 * JSON objects are turned into strings and go through putString2 and getString, which pass them
 * through CacheCodec encode and decode. A stored value that fails to decode or parse is removed,
 * so later reads return the caller's default.
 */
package com.misarel.everisk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.CacheCodec;

import org.json.JSONObject;

public class CacheStore {

	/**
	 * Stays null if the static initializer failed; reads then return their defaults and writes
	 * return false.
	 */
	private static SharedPreferences prefs = null;

	static {
		try {
			prefs = AppContext.getContext().getSharedPreferences("everisk_cache", Context.MODE_PRIVATE);
			Logger2.debug(CacheStore.class.getName() + "RiskStub cache init finish");
		} catch (Exception e) {
			Logger2.error(CacheStore.class.getName() + "RiskStub cache init Exception " + e.getMessage());
		}
	}

	public static boolean putLong(String key, long value) {
		return CacheStore.putString2(key, String.valueOf(value));
	}

	/**
	 * If the key holds text such as "abc", the parse fails, the key is removed and defVal is
	 * returned.
	 */
	public static long getLong(String key, long defVal) {
		long v = defVal;
		String s = CacheStore.getString(key, null);
		if (s != null) {
			try {
				v = Long.parseLong(s);
			} catch (Exception e) {
				CacheStore.remove2(key);
			}
		}
		return v;
	}

	public static boolean putJson(String key, JSONObject value) {
		return CacheStore.putString2(key, value.toString());
	}

	public static JSONObject getJson(String key, JSONObject defVal) {
		JSONObject v = defVal;
		String s = CacheStore.getString(key, null);
		if (s != null) {
			try {
				v = new JSONObject(s);
			} catch (Exception e) {
				CacheStore.remove2(key);
			}
		}
		return v;
	}

	public static String getString(String key, String defVal) {
		String v = defVal;
		try {
			synchronized (CacheStore.class) {
				if (prefs != null) {
					String s = prefs.getString(key, "");
					// A missing key and a stored empty string both give defVal without calling the
					// decoder.
					if (s.length() != 0) {
						v = CacheCodec.decode(s);
					}
				}
			}
		} catch (Exception e) {
			Logger2.error(e);
			CacheStore.remove2(key);
		}
		return v;
	}

	public static boolean putString2(String key, String val) {
		boolean ok = false;
		try {
			String s;
			synchronized (CacheStore.class) {
				if (prefs == null) {
					return ok;
				}
				s = CacheCodec.encode(val);
			}
			// apply writes in the background, so true only means the edit was queued.
			prefs.edit().putString(key, s).apply();
			ok = true;
		} catch (Exception e) {
			Logger2.error(e);
		}
		return ok;
	}

	public static void remove2(String key) {
		if (AppContext.getContext() == null) {
			return;
		}
		prefs.edit().remove(key).apply();
	}
}
