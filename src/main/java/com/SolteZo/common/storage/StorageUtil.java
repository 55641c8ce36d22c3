/*
 * Keeps the app's settings, login state and cached base data as strings and booleans in one
 * private SharedPreferences file, each under a fixed key read back with a default. Encrypted
 * values go through encrypt and getDecryptValue, use the key that key() keeps in a second
 * preferences file, and sit under their key with an "enc_" prefix, so the plain getters never see
 * them. Setting writes use apply, and a missing string reads as "", which callers test with
 * isEmpty.
 */
package com.SolteZo.common.storage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's settings, kept in one private SharedPreferences file. Values saved with
 * {@link #encryptSave} are AES-GCM encrypted with a random key made on first use.
 */
public class StorageUtil {
    /**
     * Name of the settings file that every getter and setter below reads and writes.
     */
    private static final String SP_NAME = "ticket_storage";
    /**
     * A separate file holds only the Base64 AES key under "k", so clearing the settings file
     * leaves the key in place.
     */
    private static final String KEY_SP = "ticket_storage_key";

    /**
     * Each call fetches the file by name; Android returns the same cached instance for a given
     * name within a process.
     */
    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context c, String key, String value) {
        // apply() updates the values in memory at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        sp(c).edit().putString(key, value).apply();
    }

    private static String get(Context c, String key) {
        // Missing keys read as "", never null.
        return sp(c).getString(key, "");
    }

    private static void putBool(Context c, String key, boolean value) {
        sp(c).edit().putBoolean(key, value).apply();
    }

    // generic key/value
    public static void save(ContextWrapper c, String key, String value) { put(c, key, value); }
    /**
     * Plain values share the file with every named key below, so a caller key equal to one of
     * those names overwrites that setting.
     */
    public static String getValue(ContextWrapper c, String key) { return get(c, key); }

    // encrypted key/value
    private static SecretKeySpec key(Context c) {
        SharedPreferences ks = c.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        String k = ks.getString("k", null);
        // The first call makes 16 random bytes, an AES-128 key, and stores them as Base64 without
        // line breaks; later calls decode that same stored key.
        if (k == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            k = Base64.encodeToString(raw, Base64.NO_WRAP);
            // commit() writes synchronously, so the key is on disk before any value encrypted with
            // it is saved.
            ks.edit().putString("k", k).commit();
        }
        return new SecretKeySpec(Base64.decode(k, Base64.NO_WRAP), "AES");
    }

    public static void encryptSave(Activity c, String key, String value) {
        encrypt(c, key, value);
    }

    private static void encrypt(Context c, String key, String value) {
        try {
            byte[] iv = new byte[12];
            // Each save gets a fresh random 12-byte IV, as GCM requires that an IV never repeats
            // under the same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(c), new GCMParameterSpec(128, iv));
            byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The stored layout is the IV, then the ciphertext with its 16-byte tag: a 5-byte
            // value becomes 12 + 5 + 16 = 33 bytes before Base64.
            byte[] all = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(enc, 0, all, iv.length, enc.length);
            put(c, "enc_" + key, Base64.encodeToString(all, Base64.NO_WRAP));
        } catch (Exception e) {
            // Unlike the reads, a failed encryption is thrown as IllegalStateException; a null
            // value fails here too.
            throw new IllegalStateException(e);
        }
    }

    /** The decrypted value, or "" when nothing is stored or it does not decrypt. */
    public static String getDecryptValue(ContextWrapper c, String key) {
        String s = get(c, "enc_" + key);
        // When nothing is stored, "" comes back before any key is made or cipher built.
        if (s.isEmpty()) return "";
        try {
            byte[] all = Base64.decode(s, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read back from the first 12 bytes and doFinal checks the tag over the
            // rest, so altered data or a changed key makes it throw, and the answer is "".
            cipher.init(Cipher.DECRYPT_MODE, key(c), new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // app version, device, flags
    public static String getAppVersionName(Activity c) { return get(c, "appVersionName"); }
    public static void saveAppVersionName(Activity c, String v) { put(c, "appVersionName", v); }
    /**
     * Takes the model from Build.MODEL, not from the caller.
     */
    public static void saveDeviceModel(Activity c) { put(c, "deviceModel", Build.MODEL); }
    /**
     * Defaults when never saved: isFirst, isShowGuide and isPush start true, isVisible starts
     * false.
     */
    public static boolean getIsFirst(ContextWrapper c) { return sp(c).getBoolean("isFirst", true); }
    public static void saveIsFirst(Activity c, boolean v) { putBool(c, "isFirst", v); }
    public static boolean getIsShowGuide(Activity c) { return sp(c).getBoolean("isShowGuide", true); }
    public static void saveIsShowGuide(Activity c, boolean v) { putBool(c, "isShowGuide", v); }
    public static boolean getIsPush(ContextWrapper c) { return sp(c).getBoolean("isPush", true); }
    public static void saveIsPush(Activity c, boolean v) { putBool(c, "isPush", v); }
    public static boolean getIsVisible(ContextWrapper c) { return sp(c).getBoolean("isVisible", false); }
    public static void saveIsVisible(ContextWrapper c, boolean v) { putBool(c, "isVisible", v); }
    public static String getHttpDNSStr(Application c) { return get(c, "httpDNS"); }
    public static void saveHttpDNSStr(Application c, String v) { put(c, "httpDNS", v); }

    // user
    public static String getTK(ContextWrapper c) { return get(c, "tk"); }
    public static void saveTK(ContextWrapper c, String v) { put(c, "tk", v); }
    /**
     * Read through the encrypted path, under "enc_password".
     */
    public static String getPassword(Activity c) { return getDecryptValue(c, "password"); }
    public static void savePassword(ContextWrapper c, String v) {
        // A null password is stored as an encrypted empty string.
        encrypt(c, "password", v == null ? "" : v);
    }
    public static void savePassenger(ContextWrapper c, String v) { put(c, "passenger", v); }
    /**
     * Auto login holds exactly when a non-empty token string is stored.
     */
    public static boolean getAutoLogin(ContextWrapper c) { return !getTK(c).isEmpty(); }

    /** Stores the login answer and returns it parsed; null (and nothing stored) when it does not parse. */
    public static LoginBean saveLoginInfo(ContextWrapper c, String json) {
        LoginBean bean = null;
        try {
            bean = JSON.parseObject(json, LoginBean.class);
        } catch (Exception ignored) {
        }
        // A failed parse writes "", so an earlier login answer is cleared rather than kept.
        put(c, "loginInfo", bean == null ? "" : json);
        return bean;
    }

    /** The stored user, or null when nothing is stored. */
    public static LoginBean getUserInfo(ContextWrapper c) {
        String s = get(c, "loginInfo");
        // Only text that parsed in saveLoginInfo is stored, so it is parsed again here without a
        // catch.
        return s.isEmpty() ? null : JSON.parseObject(s, LoginBean.class);
    }

    public static SysNewCacheBean getSysNewCache(ContextWrapper c) {
        String s = get(c, "sysNewCache");
        return s.isEmpty() ? null : JSON.parseObject(s, SysNewCacheBean.class);
    }

    public static void saveSysNewCache(ContextWrapper c, SysNewCacheBean b) {
        // A null bean is stored as "", which getSysNewCache reads back as null.
        put(c, "sysNewCache", b == null ? "" : JSON.toJSONString(b));
    }

    // search, stations, location
    public static String getSearchDateFromSp(ContextWrapper c) { return get(c, "searchDate"); }
    public static void saveSearchDate2Sp(ContextWrapper c, String v) { put(c, "searchDate", v); }
    public static String getSearchRecordFromSp(ContextWrapper c) { return get(c, "searchRecord"); }
    public static void saveSearchRecord2Sp(ContextWrapper c, String v) { put(c, "searchRecord", v); }
    public static String getFromStation(Activity c) { return get(c, "fromStation"); }
    public static String getToStation(Activity c) { return get(c, "toStation"); }
    /**
     * String.valueOf stores a null city as the text "null".
     */
    public static void saveLocation(Activity c, Object city) { put(c, "location", String.valueOf(city)); }
    public static void saveLocationInfo(Activity c, Object city, String lat, String lon) {
        // Joined with commas in city, latitude, longitude order: city "A", lat "1.5" and lon "2.5"
        // give "A,1.5,2.5".
        put(c, "locationInfo", city + "," + lat + "," + lon);
    }

    // base data sets and their versions
    public static String getStation(ContextWrapper c) { return get(c, "station"); }
    /**
     * Each base data set is one string with a companion Version key beside it; both read as ""
     * until saved.
     */
    public static void saveStation(ContextWrapper c, String v) { put(c, "station", v); }
    public static String getStationVersion(ContextWrapper c) { return get(c, "stationVersion"); }
    public static void saveStationVersion(ContextWrapper c, String v) { put(c, "stationVersion", v); }
    public static String getCity(ContextWrapper c) { return get(c, "city"); }
    public static void saveCity(ContextWrapper c, String v) { put(c, "city", v); }
    public static String getCityVersion(ContextWrapper c) { return get(c, "cityVersion"); }
    public static void saveCityVersion(ContextWrapper c, String v) { put(c, "cityVersion", v); }
    public static String getProvince(ContextWrapper c) { return get(c, "province"); }
    public static void saveProvince(ContextWrapper c, String v) { put(c, "province", v); }
    public static String getProvinceVersion(ContextWrapper c) { return get(c, "provinceVersion"); }
    public static void saveProvinceVersion(ContextWrapper c, String v) { put(c, "provinceVersion", v); }
    public static String getCountry(ContextWrapper c) { return get(c, "country"); }
    public static void saveCountry(ContextWrapper c, String v) { put(c, "country", v); }
    public static String getCountryVersion(ContextWrapper c) { return get(c, "countryVersion"); }
    public static void saveCountryVersion(ContextWrapper c, String v) { put(c, "countryVersion", v); }
    public static String getUniversity(ContextWrapper c) { return get(c, "university"); }
    public static void saveUniversity(ContextWrapper c, String v) { put(c, "university", v); }
    public static String getUniversityVersion(ContextWrapper c) { return get(c, "universityVersion"); }
    public static void saveUniversityVersion(ContextWrapper c, String v) { put(c, "universityVersion", v); }
    public static String getAllKD(ContextWrapper c) { return get(c, "allKD"); }
    public static void saveAllKD(ContextWrapper c, String v) { put(c, "allKD", v); }
    public static String getExpressVersion(ContextWrapper c) { return get(c, "expressVersion"); }
    public static void saveExpressVersion(ContextWrapper c, String v) { put(c, "expressVersion", v); }
    public static String getStationServer(ContextWrapper c) { return get(c, "stationServer"); }
    public static void saveStationServer(ContextWrapper c, String v) { put(c, "stationServer", v); }
    public static String getStationServerVersion(ContextWrapper c) { return get(c, "stationServerVersion"); }
    public static void saveStationServerVersion(ContextWrapper c, String v) { put(c, "stationServerVersion", v); }
    public static String getADVersion(ContextWrapper c) { return get(c, "adVersion"); }
    public static void saveADVersion(ContextWrapper c, String v) { put(c, "adVersion", v); }
    public static String getCardType(ContextWrapper c) { return get(c, "cardType"); }
    public static void saveCardType(ContextWrapper c, String v) { put(c, "cardType", v); }
    public static String getCardTypeVersion(ContextWrapper c) { return get(c, "cardTypeVersion"); }
    public static void saveCardTypeVersion(ContextWrapper c, String v) { put(c, "cardTypeVersion", v); }
    public static String getOrderPara(ContextWrapper c) { return get(c, "orderPara"); }
    public static void saveOrderPara(ContextWrapper c, String v) { put(c, "orderPara", v); }
    public static String getOrderParaVersion(ContextWrapper c) { return get(c, "orderParaVersion"); }
    public static void saveOrderParaVersion(ContextWrapper c, String v) { put(c, "orderParaVersion", v); }
    public static String getSeatType(ContextWrapper c) { return get(c, "seatType"); }
    public static void saveSeatType(ContextWrapper c, String v) { put(c, "seatType", v); }
    public static String getSeatTypeVersion(ContextWrapper c) { return get(c, "seatTypeVersion"); }
    public static void saveSeatTypeVersion(ContextWrapper c, String v) { put(c, "seatTypeVersion", v); }
    public static String getSeatTypeList(ContextWrapper c) { return get(c, "seatTypeList"); }
    public static void saveSeatTypeList(ContextWrapper c, String v) { put(c, "seatTypeList", v); }
    public static String getSeatTypeListVersion(ContextWrapper c) { return get(c, "seatTypeListVersion"); }
    public static void saveSeatTypeListVersion(ContextWrapper c, String v) { put(c, "seatTypeListVersion", v); }
    public static String getTicketType(ContextWrapper c) { return get(c, "ticketType"); }
    public static void saveTicketType(ContextWrapper c, String v) { put(c, "ticketType", v); }
    public static String getTicketTypeVersion(ContextWrapper c) { return get(c, "ticketTypeVersion"); }
    public static void saveTicketTypeVersion(ContextWrapper c, String v) { put(c, "ticketTypeVersion", v); }
}
